/*
 * Builds the home "today" tab: one POST fetches the discovery data, which fills a banner carousel,
 * a recommended-loan list, a scattered-loan list, a high-rate image and a horizontal row of
 * activity images, and may show a popup reminder. A second request chain fetches server time,
 * prunes old stored notices, fetches the latest notices and shows or hides the unread badge.
 * onStop records when the app went to the background, and onResume compares that time to decide
 * whether to require gesture unlock or force a new login. Every resume, pull-to-refresh and retry
 * tap reruns the discovery request. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.brivatix.chaoaicai.home.today;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.home.discover.DiscoverLoanOverActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.message.MainMessageActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.model.BaseTime;
import com.brivatix.chaoaicai.phasetwo.model.NoticeListResp;
import com.brivatix.chaoaicai.setup.activity.UnlockActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantUtils;
import com.brivatix.common.custome.ExpandListView;
import com.brivatix.common.custome.banner.BannerView;
import com.brivatix.common.custome.banner.Banners;
import com.brivatix.common.custome.banner.imageloader.LeonImageLoader;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshBase;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshScrollView;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.dialog.LoadingView;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.todaymodel.ActivityImg;
import com.brivatix.model.todaymodel.Banner;
import com.brivatix.model.todaymodel.DiscoveryInfoResp;
import com.brivatix.model.todaymodel.ImgLoanInfo;
import com.brivatix.model.todaymodel.IndexReminder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 发现
 *
 */

public class TodayFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    private Context mContext;
    LinearLayout llTodayBanner;
    LinearLayout llHorizontalIv;
    private RequestTaskManager manager;
    private DiscoveryInfoResp discoveryInfo;
    ExpandListView recommendLv;
    ExpandListView sanbiaoLv;
    private RecommendAdapter recommendAdapter;
    private SanBiaoAdapter sanBiaoAdapter;
    PullToRefreshScrollView pullToRefreshScrollView;
    ImageView todayHighRates;
    TextView tvMassage;
    private LoadingView loadingImage;
    private LinearLayout loadingToday;
    TextView tvRecommendforyou, tvHotActivity, tvSanbiao;
    ImageButton btnTopRight;
    private BannerView bannerView;
    /**
     * True while the app has not been backgrounded. onStop clears it only when the app has left
     * the foreground, which makes the next onResume run the timeout check. That check then sets it
     * back to true.
     */
    public boolean isActivitis = true;
    /**
     * Wall-clock millis at the moment onStop saw the app leave the foreground. onResume subtracts
     * it from the current time to measure idle time.
     */
    private long getTime;
    /**
     * Cached "Y"/"N" login flag, read from preferences on each resume. The popup rules and the
     * click handlers that open target pages read it later.
     */
    private String isLogin;
    private BaseActivity mBaseActivity;
    private List<Banner> bannerList;
    private List<ActivityImg> activityList;
    private ImgLoanInfo imgLoanInfo;
    //图片加载失败重试
    ImageView imError;
    //banner加载失败重新加载
    LinearLayout errorLnear;
    private boolean showActivity = true;//是否显示活动的弹框

    /**
     * Handles message 1, which onResume posts on every resume. If the "intentLogin" preference
     * holds a value, it opens the login screen and clears the preference, so one stored request
     * opens login only once.
     */
    public Handler intent = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String intentLongin = SharePrefUtil.getString(mContext, "intentLogin", "");
                    if (StringUtils.isNotEmpty(intentLongin)) {
                        mBaseActivity.openActivity(LoginActivity.class);
                        SharePrefUtil.saveString(mContext, "intentLogin", "");
                    }
                    break;
            }
        }

    };

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.today_fragment, container, false);
        initView(rootView);
        return rootView;

    }

    /**
     * Fetches the discovery payload with the stored userId and loginToken, which default to empty
     * strings when absent. On success it rebuilds every section of the page. Both callbacks stop
     * the pull-to-refresh and loading indicators, so a failed request leaves neither spinning.
     */
    private void initData() {
        loadingImage.load(loadingToday);
        HashMap<String, Object> param = new HashMap<>();
        //发送请求,获取用户今日头条
        param.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
        param.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
        manager.requestDataByPost(mContext,  false, ConstantData.GET_DISCOVERINFO, "discoverinfo", param, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String msg) {
                // Ends the pull-to-refresh gesture before parsing, so the spinner stops even if
                // the payload turns out empty.
                pullToRefreshScrollView.onRefreshComplete();
                /*解析返回的数据*/
                discoveryInfo = JSON.parseObject(result.toString(), DiscoveryInfoResp.class);
                // If parsing yields null, no view is touched and only the loading indicator is
                // stopped at the end.
                if (discoveryInfo != null) {
                    showActivityDialog();
                    //刷新成功,隐藏错误提示,显示刷新数据
                    errorLnear.setVisibility(View.GONE);
                    pullToRefreshScrollView.setVisibility(View.VISIBLE);
                    //推荐列表
                    recommendAdapter = new RecommendAdapter(mContext, discoveryInfo.getRecommendLoanList());
                    recommendLv.setAdapter(recommendAdapter);

                    // The header shows 0 when the server omits the recommended list, because the
                    // adapter accepts a null list but size() would throw.
                    int recommedCount;
                    if (discoveryInfo.getRecommendLoanList() == null) {
                        recommedCount = 0;
                    } else {
                        recommedCount = discoveryInfo.getRecommendLoanList().size();
                    }
                    tvRecommendforyou.setText("为您推荐 (" + recommedCount + ")");
                    //散标列表
                    if (discoveryInfo.getLoaninfoList() != null && discoveryInfo.getLoaninfoList().size() > 0) {
                        tvSanbiao.setVisibility(View.VISIBLE);
                    } else {
                        tvSanbiao.setVisibility(View.GONE);
                    }
                    sanBiaoAdapter = new SanBiaoAdapter(mContext, discoveryInfo.getLoaninfoList());
                    sanbiaoLv.setAdapter(sanBiaoAdapter);
                    // A null banner list is swapped for an empty list first, because getBannerList
                    // appends a placeholder in place and cannot add to null.
                    bannerList = discoveryInfo.getBannerList();
                    if (bannerList == null) {
                        bannerList = new ArrayList<>();
                    }
                    //如果没有数据，显示默认的banner图片
                    getBannerList(bannerList);

                    // Converts each server Banner into the carousel's Banners type, tagging its
                    // source as "today" and prefixing the info text used for view tracking.
                    ArrayList<Banners> banners = new ArrayList<>();
                    for (Banner mBanner : bannerList) {
                        Banners mbanners = new Banners();
                        mbanners.setImage(mBanner.getImage());
                        mbanners.setTarget_url(mBanner.getTarget());
                        mbanners.setUrlType(mBanner.getUrlType());
                        mbanners.setFrom("today");
                        mbanners.setInfo("首页banner--" + mBanner.getInfo());
                        banners.add(mbanners);

                    }
                    // When there are exactly two banners, the loop below appends a second copy of
                    // each, so [A, B] becomes [A, B, A, B]. The flag tells BannerView that only
                    // two distinct images exist. One banner, or three and more, pass through
                    // unchanged.
                    boolean isOnlyTwoDatas = false;
                    if (banners.size() == 2) {
                        isOnlyTwoDatas = true;
                    }
                    if (banners.size() == 2) {
                        for (Banner mBanner : bannerList) {
                            Banners mbanners = new Banners();
                            mbanners.setImage(mBanner.getImage());
                            mbanners.setTarget_url(mBanner.getTarget());
                            mbanners.setUrlType(mBanner.getUrlType());
                            mbanners.setFrom("today");
                            mbanners.setInfo("首页banner--" + mBanner.getInfo());
                            banners.add(mbanners);

                        }
                    }

                    // A new BannerView is built on each refresh, and the container is cleared
                    // first, so repeated refreshes replace the carousel and do not stack new ones
                    // on top.
                    bannerView = new BannerView(mContext, null, banners, isOnlyTwoDatas, false);
                    llTodayBanner.removeAllViews();
                    llTodayBanner.addView(bannerView.getBannerLayout());
                    imgLoanInfo = discoveryInfo.getLoaninfo();

                    // The high-rate image is hidden when the loan-info object counts as empty.
                    // Otherwise it loads the server image URL, or falls back to a bundled drawable
                    // when that URL is empty, with ic_high_rate shown while loading.
                    if (CommonFunctionUtils.isEmpty(imgLoanInfo)) {
                        todayHighRates.setVisibility(View.GONE);

                    } else {
                        LeonImageLoader.displayImageWithLoadingListener(imgLoanInfo != null && !CommonFunctionUtils.isEmpty(imgLoanInfo.getImageUrl()) ? imgLoanInfo.getImageUrl() : "drawable://2130837814", todayHighRates, R.drawable.ic_high_rate);
                        todayHighRates.setVisibility(View.VISIBLE);
                    }

                    activityList = discoveryInfo.getActivityList();
                    if (activityList == null) {
                        activityList = new ArrayList<>();
                    }
                    // Sets the activity header count and, for an empty list, adds placeholder
                    // entries. It must run before the views are built, so the loop below sees the
                    // placeholders.
                    getActivityList(activityList);
                    llHorizontalIv.removeAllViews();
                    ImageView[] imageViews = new ImageView[activityList.size()];
                    ImageView imageView;
                    for (int i = 0; i < activityList.size(); i++) {
                        final ActivityImg activityImg = activityList.get(i);
                        imageView = new ImageView(mContext);
                        // Each activity image is 144dp wide and fills the row's height. The 10px
                        // side padding spaces neighbouring images in the horizontal row.
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(144), ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setPadding(10, 0, 10, 0);
                        imageViews[i] = imageView;
                        LeonImageLoader.displayImageWithLoadingListener(activityList.get(i).getImg(), imageViews[i], R.drawable.banner1);
                        llHorizontalIv.addView(imageViews[i]);
                        imageViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                GrowingIO.setViewInfo(v, "热门展示--" + activityImg.getInfo());
                                // Uses the login flag as it stands at click time, and the entry's
                                // own URL type and target, to choose which page to open.
                                new ConstantUtils(mContext).inIntentPage(isLogin, activityImg.getUrlType(), activityImg.getTarget(), true);

                            }
                        });
                    }
                }
                loadingImage.stop(loadingToday);
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                pullToRefreshScrollView.onRefreshComplete();
                // For that specific error code, the message is stored in a shared static field and
                // handed to checkErrorCode. Every other failure just shows the server text as a
                // toast.
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    mBaseActivity.showToast(result.toString());
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
                // Every failure swaps the content for the retry layout, whose image tap calls
                // initData again.
                errorLnear.setVisibility(View.VISIBLE);
                pullToRefreshScrollView.setVisibility(View.GONE);
                loadingImage.stop(loadingToday);
            }
        });
    }

    /**
     * Decides whether to show the reminder popup, and does nothing while showActivity is false,
     * which happens during the login-timeout dialog. A logged-in user sees it when the reminder's
     * show field is "0". A logged-out user sees it when the stored reminderId (default "0")
     * differs from the reminder's picId. Otherwise, or when the payload has no reminder, any open
     * popup is dismissed.
     */
    private void showActivityDialog() {
        if (showActivity) {
            String reminderId = SharePrefUtil.getString(getActivity(), "reminderId", "0");
            if (discoveryInfo != null) {
                final IndexReminder tempIndexReminder = discoveryInfo.getIndexReminder();
                if (tempIndexReminder != null) {
                    if ("Y".equals(isLogin)) {
                        if ("0".equals(tempIndexReminder.getShow())) {
                            showDialog(tempIndexReminder);
                        }
                    } else {
                        if (!(reminderId.equals(tempIndexReminder.getPicId()))) {
                            showDialog(tempIndexReminder);
                        } else {
                            SelectRedbagDialog.dissRedDialog(getActivity().getFragmentManager());
                        }
                    }
                } else {
                    SelectRedbagDialog.dissRedDialog(getActivity().getFragmentManager());
                }

            }
        }
    }

    /**
     * Adds one placeholder banner holding only a bundled image when the list is empty. The list
     * must be non-null, since the add mutates it in place; initData substitutes an empty list for
     * null before calling.
     */
    private void getBannerList(List<Banner> bannerList) {
        if (bannerList == null || bannerList.size() == 0) {
            Banner banner = new Banner();
            banner.setImage("drawable://2130837801");
            bannerList.add(banner);
        }

    }

    /**
     * Shows the popup only when the main tab pager is on page 0 at call time. The image loads
     * asynchronously, and the dialog opens only once a bitmap arrives and the host activity's
     * showActivity flag is set. A null bitmap dismisses any open popup, and a reminder with no
     * image URL exits at once.
     */
    private void showDialog(final IndexReminder mIndexReminder) {
        if (mIndexReminder == null || CommonFunctionUtils.isEmpty(mIndexReminder.getImg())) {
            return;
        }
        int currentPagePos = MainTabActivity.currentPagePos;
        final int pageNumber = currentPagePos;

        if (pageNumber == 0) {
            String imagePath = mIndexReminder.getImg();
            ImageLoader.getInstance().loadImage(imagePath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (null != loadedImage) {
                        // 显示图片
                        if (mIndexReminder != null && !CommonFunctionUtils.isEmpty(mIndexReminder.getImg())) {
                            if (((BaseActivity) context).showActivity) {
                                if (pageNumber == 0) {
                                    SelectRedbagDialog.showRedDialog(getActivity().getFragmentManager(), mIndexReminder, loadedImage);
                                }
                            }

                        }

                    } else {
                        SelectRedbagDialog.dissRedDialog(getActivity().getFragmentManager());
                    }
                }

            });

        }
    }

    /**
     * Non-empty lists just set the header count. Empty lists get three placeholder entries that
     * share one bundled image, and the header still reads 0. The placeholders make the row render,
     * while the count reflects real data.
     */
    private void getActivityList(List<ActivityImg> activityList) {
        if (activityList != null && activityList.size() != 0) {
            tvHotActivity.setText("热门展示(" + discoveryInfo.getActivityList().size() + ")");
        } else {
            for (int i = 0; i < 3; i++) {
                ActivityImg activityImg = new ActivityImg();
                activityImg.setImg("drawable://2130837800");
                activityList.add(activityImg);
            }
            tvHotActivity.setText("热门展示 (0)");
        }
    }

    /**
     * Binds the views and wires every click listener once per view creation. Data is loaded later,
     * by onResume, not here.
     */
    private void initView(View view) {
        tvMassage = (TextView) view.findViewById(R.id.tv_message);
        tvMassage.setVisibility(View.GONE);
        errorLnear = (LinearLayout) view.findViewById(R.id.error_retry_llayouttoday);
        imError = (ImageView) view.findViewById(R.id.img_error_retry);
        loadingToday = (LinearLayout) view.findViewById(R.id.loadingToday);
        todayHighRates = (ImageView) view.findViewById(R.id.iv_today_highrates);
        recommendLv = (ExpandListView) view.findViewById(R.id.recommend_lv);
        sanbiaoLv = (ExpandListView) view.findViewById(R.id.sanbiao_lv);
        llTodayBanner = (LinearLayout) view.findViewById(R.id.ll_today_banner);
        llHorizontalIv = (LinearLayout) view.findViewById(R.id.ll_horizontal_iv);

        // Makes the horizontal activity row at least as wide as the display.
        llHorizontalIv.setMinimumWidth(((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth());
        tvRecommendforyou = (TextView) view.findViewById(R.id.tv_Recommend_for_you);
        tvHotActivity = (TextView) view.findViewById(R.id.tv_hot_activity);
        tvSanbiao = (TextView) view.findViewById(R.id.sanbiao_tv);
        btnTopRight = (ImageButton) view.findViewById(R.id.btnTopRight);
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.sl_pullDownScrollView);
        pullToRefreshScrollView.setOnRefreshListener(this);
        ConstantData.PRESENT_TIANTION = "";
        //设置listView无焦点
        recommendLv.setFocusable(false);
        sanbiaoLv.setFocusable(false);
        //listview点击进入起投页面
        recommendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                LoanInfoData loanInfo = new LoanInfoData();
                loanInfo = (LoanInfoData) recommendLv.getItemAtPosition(position);
                if (loanInfo != null) {
                    // Recommended items open the invest page with the money unit "万元".
                    // Scattered-loan items below pass an empty unit.
                    switchInfoTo(loanInfo, "万元");
                }
            }
        });
        //listview点击进入起投页面
        sanbiaoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                LoanInfoData loanInfo = new LoanInfoData();
                loanInfo = (LoanInfoData) sanbiaoLv.getItemAtPosition(position);
                if (loanInfo != null) {
                    switchInfoTo(loanInfo, "");
                }

            }
        });
        //高利率点击进入散标投标页面
        todayHighRates.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps do nothing until a successful load has set imgLoanInfo. Embedded loan data
                // goes to the loan pages, and otherwise the info's type and activity URL choose
                // the target page.
                if (imgLoanInfo != null) {
                    if (imgLoanInfo.getLoanInfoData() != null) {
                        switchInfoTo(imgLoanInfo.getLoanInfoData(), "");
                    } else {
                        new ConstantUtils(mContext).inIntentPage(isLogin, imgLoanInfo.getType(), imgLoanInfo.getActivityUrl());

                    }
                }

            }
        });
        //图片加载错误进行重试
        imError.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                initData();
            }
        });
        //右上角小喇叭
        btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, MainMessageActivity.class);
                // The message screen gets "unPush" = "0" as an extra.
                intent.putExtra("unPush", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and mBaseActivity are both the host activity. Later code casts it to
        // BaseActivity, so the host must extend it.
        mContext = getActivity();
        mBaseActivity = (BaseActivity) mContext;
        manager = new RequestTaskManager();
        loadingImage = new LoadingView(mContext);
        // Paired with the unregister in onDestroy, so onEventMainThread receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isLogin = SharePrefUtil.getString(mContext, "isLogin", "N");
        if (mBaseActivity == null) {
            if (mContext != null) {
                mBaseActivity = (BaseActivity) mContext;
            } else {
                mBaseActivity = (BaseActivity) getActivity();
            }
        }

        // Posts the stored-login check to the handler, so it runs after onResume returns.
        if (intent != null) {
            intent.sendEmptyMessage(1);
        }
        isLogin = SharePrefUtil.getString(mContext, "isLogin", "N");
        long lastClickTime = System.currentTimeMillis();
        //大于五分钟不做任何操作
        if (!isActivitis) {
            // The timeout rule uses a strict comparison against 1000 * 60 * 5 = 300000 ms. For
            // example, backgrounded at getTime = 0 and resumed at 301000 gives 301000 > 300000,
            // which triggers the check, while exactly 300000 does not.
            if ((lastClickTime - getTime) > 1000 * 60 * 5) {
                // A logged-in user with a stored gesture password is sent to UnlockActivity,
                // unless CAMERA_TIANTION equals "TURE".
                if ("Y".equals(isLogin) && StringUtils.isNotEmpty(GesturePwdUtil.getGesturePwd(mContext))) {
                    if (!ConstantData.CAMERA_TIANTION.equals("TURE")) {
                        Intent tent = new Intent(mContext, UnlockActivity.class);
                        mContext.startActivity(tent);
                        isActivitis = false;
                    }
                    //如果没有设置手势密码使用账号密码登录
                } else {
                    // A logged-in user without a gesture password has the stored login cleared and
                    // sees a timeout dialog. showActivity stays false until that dialog is
                    // dismissed. The dismiss listener then re-enables it and re-evaluates the
                    // popup, so the popup cannot appear on top of the timeout notice.
                    if ("Y".equals(isLogin)) {
                        new LoginOut(context).clearPreferences();
                        ConstantData.FORGOT_GESTURE_TURE = "ture";
                        showActivity = false;
                        DialogUtils.getInstance(mContext).showDialog("温馨提示", "登录超时，请重新登录!", "确定", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                Intent tents = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(tents);
                                DialogUtils.getInstance(mContext).dismiss();
                            }
                        }, "", null, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showActivity = true;
                                showActivityDialog();
                            }
                        });
                    }
                }
            }
            isActivitis = true;
        }
        // Each resume reloads the discovery data and restarts the notice badge chain.
        initData();
        getValidateTime();

    }


    /**
     * Gets the server time and passes it to exitUnread. A failure passes an empty time, so the
     * badge refresh still runs without the pruning step.
     */
    private void getValidateTime() {
        manager.requestDataByPost(mContext, true, ConstantData.GET_VALIDATE_TIME, "basetime", null, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String tag) {
                super.onSuccess(result, tag);
                BaseTime baseTime = JsonUtil.toBean(result.toString(), BaseTime.class);
                String time = baseTime.getTime();
                exitUnread(time);

            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                exitUnread("");
            }
        });

    }

    private void resetReadFlag(boolean isNotRead) {
        if (isNotRead) {
            tvMassage.setVisibility(View.VISIBLE);
        } else {
            tvMassage.setVisibility(View.GONE);
        }
    }

    /**
     * With a non-empty time, it first deletes stored Notice rows judged outdated against that
     * time. It then requests page 0 of size 10 with the same maxTime. On a "Y" success flag, the
     * returned notices go to DBHelper, and the badge shows only if the database then reports an
     * unread notice. A failed request hides the badge.
     */
    private void exitUnread(String maxTime) {
        if (!"".equals(maxTime)) {
            DBHelper.deleteOutDateData(Notice.class,
                    maxTime);
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", "0");
        param.put("pageSize", "10");
        param.put("maxTime", maxTime);
        manager.requestDataByPost(mContext, true, ConstantData.NOTICE_LIST, "noticelist", param, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String msg) {
                super.onSuccess(result, msg);
                NoticeListResp resp = JsonUtil.toBean(result.toString(), NoticeListResp.class);
                if (resp.getSuccessFlag().equals("Y")) {
                    LinkedList<Notice> dataList = resp.getNoticeList();
                    DBHelper.getNoticesWithState(dataList);
                    if (DBHelper.hasUnReadMsg(Notice.class)) {
                        resetReadFlag(true);
                    } else {
                        resetReadFlag(false);
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                resetReadFlag(false);
            }
        });
    }

    /**
     * Called when the Fragment is no longer started. This is generally tied to
     * {@link Activity#onStop() Activity.onStop} of the containing Activity's
     * lifecycle.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Records the time only when the whole app has left the foreground. A stop caused by
        // opening another screen of this app keeps isActivitis true and skips the timeout check on
        // return.
        if (!isAppOnForeground()) {
            getTime = System.currentTimeMillis();
            isActivitis = false;
        }
    }

    /**
     * Routes by loan status. "0" opens the invest page with the loan fields copied into a bundle
     * and whereTo "0". "1", "3", "4", "5" and "7" open the loan-over page with the whole object as
     * a serializable extra. Any other status opens nothing. The status must not be null, because a
     * switch on a null String throws NullPointerException.
     */
    private void switchInfoTo(LoanInfoData mLoanInfoData, String moneyUnit) {
        LoanInfoData selectData = new LoanInfoData();
        Bundle bundle = new Bundle();
        selectData = mLoanInfoData;
        switch (selectData.getLoanStatus()) {
            case "0":
                bundle.putString("title", selectData.getTitle());
                bundle.putString("type", selectData.getIsDayLoan());
                bundle.putString("loanId", selectData.getLoanId());
                bundle.putString("loanType", selectData.getLoanType());
                bundle.putString("loanStatus", selectData.getLoanStatus());
                bundle.putString("amount", selectData.getTotalAmount());
                bundle.putString("deadLine", selectData.getDeadline());
                bundle.putString("unit", selectData.getTimeUnit());
                bundle.putString("earnings", selectData.getEarnings());
                bundle.putString("repayMethod", selectData.getRepayMethod());
                bundle.putString("moneyUnit", moneyUnit);
                bundle.putString("whereTo", "0");
                ((BaseActivity) context).openActivity(MainInvestActivity.class, bundle);
                break;
            case "1":
            case "3":
            case "4":
            case "5":
            case "7":
                bundle.putSerializable("repayData", selectData);
                mBaseActivity.openActivity(DiscoverLoanOverActivity.class, bundle);
                break;
        }
    }


    /**
     * 判断当前应用程序处于前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) mContext
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        // Compares process names with the package name, so only this app's own process counts.
        String packageName = mContext.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as background.
        if (appProcesses == null)
            return false;

        // Returns true only when this app's process entry is marked IMPORTANCE_FOREGROUND. No
        // matching entry, or any lower importance, gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }

    /**
     * EventBus calls this on the main thread for each posted event. Only an event equal to the
     * string "REFRESH_NOTICE_ACTION" triggers the refresh, and all other events are ignored.
     */
    public void onEventMainThread(Object event) {
        if ("REFRESH_NOTICE_ACTION".equals(event)) {
            refreshNoticeView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull gesture reruns the full discovery request. Its callbacks call onRefreshComplete
        // to release the gesture.
        initData();
    }
}
