/*
 * Shows a paged list of loan listings under three tabs (loanType "2", "1" and "0"), each with a
 * bottom row of five filter buttons that works in one of two modes (conditionType "1" or "2").
 * Each tab keeps its filter, mode and page in its own LoanFlag, and loanFlag points at the active
 * one, which initData and addMoreData read for every request. initData loads page 1 of 10 and
 * replaces the adapter; addMoreData appends the next page. A one-second Handler loop redraws the
 * rows, and onResume reloads the current tab when isOver is false. After more than a minute in the
 * background, onResume sends a logged-in user to the unlock screen or to a re-login dialog.
 */
package com.brivatix.chaoaicai.home.discover;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.HomeActivity;
import com.brivatix.chaoaicai.home.discover.adapter.NewDiscoverAdapter;
import com.brivatix.chaoaicai.home.discover.model.LoanFlag;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.setup.activity.UnlockActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.circleprogressbar.CircleProgressBar;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.dialog.LoadingView;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoListResq;

import java.lang.reflect.Field;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.discover_fragment)
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in both onAttach and onCreate. It is used for service calls, toasts and opening
     * detail screens, so the host must be a BaseActivity or the cast throws ClassCastException.
     */
    private BaseActivity mBaseActivity;
    @ViewInject(R.id.lv_discover)
    private XListView mListview;
    /**
     * A new adapter is built on each successful page-1 load, and the old one's countdown is
     * stopped before it is replaced.
     */
    private NewDiscoverAdapter mDiscoverAdapter;
    /**
     * Created in onViewCreated and cleared of its self-reposting runnable in onDestroyView.
     */
    private Handler timerHandler;
    private Runnable timerRunnable;
    @ViewInject(R.id.loadingView)
    private FrameLayout loadingView;
    @ViewInject(R.id.topTitle_radioG)
    private RadioGroup topTitle_radioG;//选项卡
    @ViewInject(R.id.topTitle_radioG_newPro)
    private RadioButton topRadBtn_new;//新手
    @ViewInject(R.id.topTitle_radioG_preferPlan)
    private RadioButton topRadBtn_preferPlan;//智能理财
    @ViewInject(R.id.topTitle_radioG_dispersal)
    private RadioButton topRadBtn_dispersal;//散标投资
    @ViewInject(R.id.rdBtn01)
    private Button rdBtn01;
    @ViewInject(R.id.rdBtn02)
    private Button rdBtn02;
    @ViewInject(R.id.rdBtn03)
    private Button rdBtn03;
    @ViewInject(R.id.rdBtn04)
    private Button rdBtn04;
    @ViewInject(R.id.rdBtn05)
    private Button rdBtn05;
    @ViewInject(R.id.error_retry_llayout)
    private LinearLayout errorRetryLlayout;
    @ViewInject(R.id.relativeLay_bottom)
    private RelativeLayout relativeLay_bottom;

    @ViewInject(R.id.bottomBtn)
    private Button bottomBtn;
    @ViewInject(R.id.bottom_btnS)
    private LinearLayout bottom_btnS_linLayout;
    @ViewInject(R.id.nodata_image_discover)
    private ImageView noDataImg;
    //保存数据参数
    private String[] deadlineArrayStr;
    /**
     * Each array must hold at least five labels, because initBottomRG reads indexes 0 to 4. The
     * income labels are used in mode "2", where rdBtn05 is hidden.
     */
    private String[] inComeArrayStr;
    /**
     * The rows of the shown tab. Load-more appends to it, and item clicks index it with position
     * minus 2.
     */
    private List<LoanInfoData> mListData;
    /**
     * "0", "1" and "2" pick loanFlag_san, loanFlag_ai and loanFlag_new, the same values those
     * flags send as loanType.
     */
    private String topSelect = "1";// 当前选中哪个标（最新，理财，散标）
    /**
     * Mode shown by the bottom row. It can differ from loanFlag's conditionType until a filter
     * button is pressed, and onClick then copies it into the flag.
     */
    private String bottomSelect = "2"; //当前取得收益期限 （期限:1,收益:2）
    /**
     * loanFlag starts as loanFlag_ai and is repointed on each tab change. setLoanFlag stores it
     * back into the slot chosen by topSelect.
     */
    private LoanFlag loanFlag, loanFlag_new, loanFlag_ai, loanFlag_san;
    private LoadingView loadingImage;
    /**
     * When true, initData and addMoreData show the loading overlay. Tab changes, pull-to-refresh
     * and load-more clear it for one call, and every callback sets it back to true.
     */
    private boolean isOpenLoadingImg = true;

    private String isLogin;
    /**
     * Time recorded by onStop when the whole app left the foreground. onResume compares it against
     * the current time.
     */
    private long getTime;
    /**
     * False from a background onStop until the next onResume, so the timeout check runs once per
     * stay in the background.
     */
    public boolean isActivitis = true;
    //引入浮动的头布局
    private Button xuanfu_new_btn;
    private Button xuanfu_plan_btn;
    private Button xuanfu_dispersal_btn;
    /**
     * Top of the inflated header inside the list. A value of 0 or less means the header has
     * reached or passed the list's top edge.
     */
    private int headerTopPadding;
    /**
     * Set on ACTION_DOWN. On ACTION_MOVE the vertical drag direction is measured from this point.
     */
    private PointF startPoint;
    @ViewInject(R.id.discover_item_circleProgressBar)
    private CircleProgressBar mCircleProgressBar;

    /**
     * Flips the bottom row between "1" and "2", then redraws the labels with nothing highlighted.
     * Only if the new mode equals the flag's stored conditionType is the saved filter highlighted
     * again. Example: the flag holds type "2" with status "3". Pressing once gives mode "1" with
     * no highlight; pressing again gives "2", which matches, so rdBtn03 is lit. No data is
     * requested here.
     */
    @Event(value = R.id.bottomBtn)
    private void bottomBtnOnClick(View view) {
        // 收益期限点击事件
        if ("1".equals(bottomSelect)) {
            bottomSelect = "2";
        } else {
            bottomSelect = "1";
        }
        initBottomDefView();
        if (bottomSelect.equals(loanFlag.getConditionType())) {
            doBottomView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, otherwise this cast throws.
        mBaseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be created before initData, which shows and stops this overlay.
        loadingImage = new LoadingView(getActivity());
        ConstantData.PRESENT_TIANTION = "BANKCARDSHOYYI";
        // initLoanFlag has to run before initData, which reads loanFlag's condition fields. The
        // first load asks for type "1", matching the default loanFlag_ai.
        initLoanFlag();
        initData("1");//初始化智能理财列表
        initView();

        // 定时器，设置标的剩余时间不断减少
        timerHandler = new Handler();
        // Posts itself again after each run, so it ticks every 1000 ms until removed. It only
        // triggers a redraw; the adapter supplies the remaining-time values shown.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDiscoverAdapter != null) {
                    mDiscoverAdapter.notifyDataSetChanged();
                }
                timerHandler.postDelayed(this, 1000);
            }
        };
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    @Override
    public void onDestroyView() {
        // Removing the callback is the only thing that ends the loop. Without it the runnable
        // would keep redrawing an adapter whose views are gone.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        if (mDiscoverAdapter != null) {
            mDiscoverAdapter.stopCountTime();
        }
        super.onDestroyView();
    }

    /**
     * 初始化各类标的筛选状态
     */
    private void initLoanFlag() {
        // 初始化新手
        loanFlag_new = new LoanFlag();
        // All three tabs start with no filter and in mode "2". Their loanType values "2", "1" and
        // "0" are what the requests send.
        loanFlag_new.setConditionStatus(null);
        loanFlag_new.setConditionType("2");
        loanFlag_new.setLoanType("2");
        loanFlag_new.setChangeBottom(false);
        // 初始化智能理财列表
        loanFlag_ai = new LoanFlag();
        loanFlag_ai.setConditionStatus(null);
        loanFlag_ai.setConditionType("2");
        loanFlag_ai.setLoanType("1");
        loanFlag_ai.setChangeBottom(false);
        // 初始化散标列表
        loanFlag_san = new LoanFlag();
        loanFlag_san.setConditionStatus(null);
        loanFlag_san.setConditionType("2");
        loanFlag_san.setLoanType("0");
        loanFlag_san.setChangeBottom(false);
        // 默认标内容
        loanFlag = loanFlag_ai;
    }

    /**
     * 获取当前选择的理财项目状态
     */
    private LoanFlag getLoanFlag() {
        // Any topSelect other than "0", "1" or "2" yields null.
        return topSelect.equals("0") ? loanFlag_san : topSelect.equals("1") ? loanFlag_ai
                : (topSelect.equals("2") ? loanFlag_new : null);
    }

    /**
     * A flag with no filter selected is reset to mode "2", so an unfiltered tab always returns to
     * the income mode. The flag is stored under the tab named by the current topSelect, and it
     * must not be null.
     */
    private void setLoanFlag(LoanFlag flag) {
        if (StringUtils.isEmpty(flag.getConditionStatus()))
            flag.setConditionType("2");
        if (topSelect.equals("0")) {
            this.loanFlag_san = flag;
        } else if (topSelect.equals("1")) {
            this.loanFlag_ai = flag;
        } else if (topSelect.equals("2")) {
            this.loanFlag_new = flag;
        }
    }

    /**
     * Positions 0, 1 and 2 check the tabs that set topSelect to "0", "1" and "2". Checking a tab
     * fires onCheckedChanged, which does the actual switch. Other positions do nothing.
     */
    public void setItem(int position) {
        switch (position) {
            case 0:
                topRadBtn_dispersal.setChecked(true);
                break;
            case 1:
                topRadBtn_preferPlan.setChecked(true);
                break;
            case 2:
                topRadBtn_new.setChecked(true);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving only for another screen of this app does not start the timeout.
        if (!isAppOnForeground()) {
            getTime = System.currentTimeMillis();
            isActivitis = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isLogin = SharePrefUtil.getString(getActivity(), "isLogin", "N");
        long lastClickTime = System.currentTimeMillis();
        if (!isActivitis) {
            // 60000 ms is one minute. Example: stopped at t and resumed at t + 61000 ms gives
            // 61000 > 60000, so the lock branch runs, while 59000 ms does not.
            if (lastClickTime - getTime > (1 * 60000)) {// 在后台停留超过一分钟
                // Logged in with a gesture password set: open UnlockActivity unless
                // CAMERA_TIANTION equals "TURE". Logged in without one: log out through
                // HomeActivity (so the host must be a HomeActivity) and show a dialog whose button
                // opens LoginActivity.
                if ("Y".equals(isLogin)
                        && StringUtils.isNotEmpty(GesturePwdUtil.getGesturePwd(getActivity()))) {
                    if (!ConstantData.CAMERA_TIANTION.equals("TURE")) {
                        Intent tent = new Intent(getActivity(),
                                UnlockActivity.class);
                        getActivity().startActivity(tent);
                        isActivitis = false;
                    }
                } else if ("Y".equals(isLogin)) {
                    ConstantData.FORGOT_GESTURE_TURE = "ture";
                    ((HomeActivity) getActivity()).deleteLongin();
                    DialogUtils.getInstance(getActivity()).showDialog("温馨提示",
                            "登录超时，请重新登录!", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent tents = new Intent(
                                            getActivity(),
                                            LoginActivity.class);
                                    getActivity().startActivity(tents);
                                    DialogUtils.getInstance(getActivity())
                                            .dismiss();
                                }
                            }, "", null);
                }
            }
            // Reset so a later onResume without a new background onStop skips the timeout check.
            isActivitis = true;
        }
        // 当页面重新显示时回到刚才的状态
        if (!isOver) {
            switch (topSelect) {
                case "0":
                    initData("0");
                    break;
                case "1":
                    initData("1");
                    break;
                case "2":
                    initData("2");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化界面
     */
    public void initView() {
        inComeArrayStr = getResources().getStringArray(R.array.inconmeArray);//初始化收益选项
        deadlineArrayStr = getResources().getStringArray(R.array.deadlineArray);//初始化期限选项
        // The row starts in income mode with rdBtn05 hidden, matching the mode "2" every flag
        // starts with.
        initBottomRG(inComeArrayStr);//初始化列表底部导航栏，此时是收益选项
        rdBtn05.setVisibility(View.GONE);
        // Inflated with no parent, then added as a list header whose tab buttons are recolored by
        // setXuanFuBtnColor.
        final View headerView = getLayoutInflater(getArguments()).inflate(
                R.layout.discover_radiogroup_xuanfu, null);
        xuanfu_new_btn = (Button) headerView
                .findViewById(R.id.discover_xuanfu_newPro);
        xuanfu_plan_btn = (Button) headerView
                .findViewById(R.id.discover_xuanfu_preferPlan);
        xuanfu_dispersal_btn = (Button) headerView
                .findViewById(R.id.discover_xuanfu_dispersal);

        // Adds this header only if at most one header is present, so the item-click offset of 2
        // keeps matching.
        if (mListview.getHeaderViewsCount() <= 1) {
            mListview.addHeaderView(headerView);//填充头布局
        }
        /*
         * 标识radioG的控件切换radioButton下面标识
         */
        topTitle_radioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The list is shown again by showListView only after a successful page-1 load.
                mListview.setVisibility(View.GONE);
                // Resets and stores the outgoing tab's flag. This happens before topSelect
                // changes, so setLoanFlag files it under the old tab.
                loanFlag.setPageNo(1);
                setLoanFlag(loanFlag);
                // Re-enables load-more in case the previous tab had reached its last page.
                mListview.setPullLoadEnable(true);
                switch (checkedId) {
                    case R.id.topTitle_radioG_newPro://根据选择值，改变界面
                        setXuanFuBtnColor(R.id.topTitle_radioG_newPro);
                        loanFlag = loanFlag_new;
                        topSelect = "2";
                        mListData = loanFlag.getListData();
                        // A tab is fetched only when its flag holds no list, and that fetch skips
                        // the loading overlay.
                        if (mListData == null) {
                            isOpenLoadingImg = false;
                            initData("2");//初始化列表数据
                        }
                        break;
                    case R.id.topTitle_radioG_preferPlan:
                        setXuanFuBtnColor(R.id.topTitle_radioG_preferPlan);
                        topSelect = "1";
                        loanFlag = loanFlag_ai;
                        mListData = loanFlag.getListData();
                        if (mListData == null) {
                            isOpenLoadingImg = false;
                            initData("1");
                        }
                        break;
                    case R.id.topTitle_radioG_dispersal:
                        setXuanFuBtnColor(R.id.topTitle_radioG_dispersal);
                        topSelect = "0";
                        loanFlag = loanFlag_san;
                        mListData = loanFlag.getListData();
                        if (mListData == null) {
                            isOpenLoadingImg = false;
                            initData("0");
                        }
                        break;
                }
                if (mDiscoverAdapter != null) {
                    mDiscoverAdapter.notifyDataSetChanged();
                }
                // The bottom row adopts the new tab's mode and its saved filter highlight.
                bottomSelect = loanFlag.getConditionType();
                doBottomView();
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 前两项为列表头
                if (position >= 2) {
                    // Positions 0 and 1 are header rows, so position 2 maps to mListData index 0.
                    LoanInfoData selectData = mListData.get(position - 2);
                    switchInfoTo(selectData);
                }
            }
        });

        /**
         * 根据头布局的位置显示或隐藏顶部选项卡
         */

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Once scrolling stops the fixed tab bar is always shown, whatever the
                        // header position.
                        topTitle_radioG.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: a header top of 120 hides the fixed tab bar, because the header copy is
                // still on screen. A top of -5 shows the bar, because the header has scrolled off.
                headerTopPadding = headerView.getTop();
                if (headerTopPadding <= 0) {
                    topTitle_radioG.setVisibility(View.VISIBLE);
                } else {
                    topTitle_radioG.setVisibility(View.GONE);
                }
            }
        });

        mListview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with ACTION_MASK keeps pointer-index bits out of the action comparison.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下的坐标，作为起始坐标
                        startPoint = new PointF();
                        startPoint.x = event.getX();
                        startPoint.y = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动的时候当前坐标点
                        float distanceY = event.getY() - startPoint.y;
                        // A downward finger drag fades the bottom bar in and an upward drag fades
                        // it out. moveDown and moveUp make each animation run once per change of
                        // direction, not on every move event. Returning false leaves the scroll
                        // itself to the list.
                        if (distanceY >= 0) {// 当ListView向下滚动的时候出现导航栏
                            if (!moveDown)
                                DiscoverAnimation.BottomFadeIn(relativeLay_bottom);
                            moveDown = true;
                            moveUp = false;
                        } else {
                            if (!moveUp)
                                DiscoverAnimation.BottomFadeOut(relativeLay_bottom);
                            moveDown = false;
                            moveUp = true;
                        }
                        break;
                }
                return false;
            }
        });

        mListview.setPullLoadEnable(true);//上拉加载更多
        mListview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 下拉刷新
                loanFlag.setPageNo(1);
                mListview.setPullLoadEnable(true);
                isOpenLoadingImg = false;
                //刷新时重新加载数据
                if (loanFlag != null)
                    initData(loanFlag.getLoanType());
                isOpenLoadingImg = true;
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                isOpenLoadingImg = false;
                if (loanFlag != null) {
                    // The page is advanced before the request. Example: page 1 becomes 2, and page
                    // "2" of size "10" is requested.
                    loanFlag.setPageNo(loanFlag.getPageNo() + 1);
                    addMoreData(loanFlag.getLoanType(),
                            loanFlag.getConditionType(),
                            loanFlag.getConditionStatus(), loanFlag.getPageNo());
                }
                isOpenLoadingImg = true;
            }
        });

        rdBtn01.setOnClickListener(this);
        rdBtn02.setOnClickListener(this);
        rdBtn03.setOnClickListener(this);
        rdBtn04.setOnClickListener(this);
        rdBtn05.setOnClickListener(this);
        errorRetryLlayout.setOnClickListener(this);
    }

    public void initBottomRG(String[] strs) {
        // Fewer than five labels throws ArrayIndexOutOfBoundsException.
        rdBtn01.setText(strs[0]);
        rdBtn02.setText(strs[1]);
        rdBtn03.setText(strs[2]);
        rdBtn04.setText(strs[3]);
        rdBtn05.setText(strs[4]);
    }

    private void initData(String loanType) {
        if (isOpenLoadingImg) {
            loadingImage.load(loadingView);
        }
        // Always requests page "1" with 10 rows. The loanType comes from the caller, while the
        // mode and filter come from loanFlag, so callers pass the active tab's type.
        mBaseActivity.getAppService().getAllLoanInfo(loanType,
                loanFlag.getConditionType(), loanFlag.getConditionStatus(),
                "1", "10", new CoreCallbackListener<ApiResponse<LoanInfoListResq>>() {
                    @Override
                    public void onSuccess(ApiResponse<LoanInfoListResq> data) {
                        LoanInfoListResq loanInfoListResq = data.getObj();
                        // Replaced before the success flag is checked, so a refused response also
                        // clears or replaces the current rows.
                        mListData = loanInfoListResq.getList();
                        if ("Y".equals(loanInfoListResq
                                .getSuccessFlag())) {
                            if (mListData != null && mListData.size() > 0) {
                                if (mDiscoverAdapter != null) {
                                    mDiscoverAdapter.stopCountTime();
                                }
                                mDiscoverAdapter = new NewDiscoverAdapter(
                                        getActivity(), mListData);
                                mListview.setAdapter(mDiscoverAdapter);
                                showListView();
                                // Example: 7 rows, which is under 10, so the list shows no more
                                // data. Exactly 10 leaves load-more on, and the next page may come
                                // back empty.
                                if (mListData.size() < 10) {
                                    mListview.stopLoadMoreNoData();//并且显示没有更多数据
                                }
                            } else {
                                showNoData();
                            }

                        } else {
                            showNoData();
                        }
                        // Runs on both the data and the no-data paths, so the overlay and the
                        // pull-to-refresh spinner always end.
                        loadingImage.stop(loadingView);
                        isOpenLoadingImg = true;
                        setLoanFlag(loanFlag);
                        mListview.stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Shows the retry layout. Tapping it goes through onClick, which reloads
                        // page 1 with the current filter.
                        checkErrorCode(errorCode);
                        showErrorRetry();
                        loadingImage.stop(loadingView);
                        isOpenLoadingImg = true;
                        mListview.stopRefresh();
                        setLoanFlag(loanFlag);
                    }
                });
    }

    private void addMoreData(String loanType, String conditionType,
                             String conditionStatus, int pageNo) {
        // 上拉加载更多项目,显示Loading
        if (isOpenLoadingImg) {
            loadingImage.load(loadingView);
        }
        // The page number is sent as a decimal string. Only a "Y" success flag leads to new rows.
        mBaseActivity.getAppService().getAllLoanInfo(loanType, conditionType,
                conditionStatus, pageNo + "", "10",
                new CoreCallbackListener<ApiResponse<LoanInfoListResq>>() {
                    @Override
                    public void onSuccess(ApiResponse<LoanInfoListResq> data) {
                        LoanInfoListResq loanInfoListResq = data.getObj();
                        final List<LoanInfoData> addList = loanInfoListResq.getList();
                        if ("Y".equals(loanInfoListResq
                                .getSuccessFlag())) {
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {

                                @Override
                                public void run() {
                                    if (addList != null && mListData != null && mDiscoverAdapter != null) {
                                        mListData.addAll(addList);
										mDiscoverAdapter.notifyDataSetChanged();
                                    }
                                    mListview.stopLoadMoreIsTen(addList);//完成数据转载后，执行该方法，并且判断是否显示没有更多数据。
                                }
                            };
                            // New rows are appended 500 ms later, and only if the list and adapter
                            // both exist. stopLoadMoreIsTen receives the new page to decide
                            // whether more can follow.
                            handler.postDelayed(runnable, 500);
                        } else {
                            // Rolls back the page counter only if the flag is still on the
                            // requested page. Example: asked for 3 and still at 3, so it becomes
                            // 2. If a refresh has reset it to 1 meanwhile, it is left alone.
                            if (loanFlag.getPageNo() == pageNo) {
                                loanFlag.setPageNo(pageNo - 1);
                            }
                            mListview.stopLoadMore();
                        }
                        loadingImage.stop(loadingView);
                        setLoanFlag(loanFlag);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The page counter is not changed on failure.
                        checkErrorCode(errorCode);
                        loadingImage.stop(loadingView);
                        showErrorRetry();
                        setLoanFlag(loanFlag);
                        mListview.stopLoadMore();
                    }
                });
    }


	private void switchInfoTo(LoanInfoData selectData) {
		Bundle bundle = new Bundle();
		// A null status makes the String switch throw NullPointerException. Statuses not listed
		// open nothing and leave isOver unchanged.
		switch (selectData.getLoanStatus()) {
		case "0":// 进度条的标的详情
			// Status "0" opens the day-loan or regular detail screen under the key "selectData"
			// and clears isOver, so onResume reloads when the user returns.
			if ("1".equals(selectData.getIsDayLoan())) {
				bundle.putSerializable("selectData", selectData);
				mBaseActivity.openActivity(DiscoverLoanDayActivity.class, bundle);
			} else {
				bundle.putSerializable("selectData", selectData);
				mBaseActivity.openActivity(DiscoverLoanInfoActivity.class, bundle);
			}
			isOver = false;
			break;
		case "1":

			// Statuses "1", "3", "4", "5" and "7" open the finished-listing screen under the key
			// "repayData" and set isOver, so returning keeps the list.
			bundle.putSerializable("repayData", selectData);
			mBaseActivity.openActivity(DiscoverLoanOverActivity.class, bundle);
			isOver = true;
			break;
		case "7":// 流标的标的详情
		case "3":// 标的成功的标的详情
		case "4":// 还款中的标的详情
		case "5":// 已还清的标的详情
			bundle.putSerializable("repayData", selectData);
			mBaseActivity.openActivity(DiscoverLoanOverActivity.class, bundle);
			isOver = true;
			break;
		}
	}



    @Override
    public void onClick(View v) {
        // The previous filter is read before anything changes, to decide whether this press
        // toggles it off.
        String status = loanFlag.getConditionStatus();
        loanFlag.setPageNo(1);
        mListview.setPullLoadEnable(true);
        // Button n sets status "n". When the row is in the flag's stored mode and "n" is already
        // set, it clears the filter instead. Example: mode "2" with status "2"; pressing rdBtn02
        // sets null. Pressing rdBtn02 after switching the row to mode "1" sets "2". The retry
        // layout matches no case, so it just reloads page 1.
        switch (v.getId()) {
            case R.id.rdBtn01://选中当前选项
                if (bottomSelect.equals(loanFlag.getConditionType())) {
                    if ("1".equals(status)) {
                        loanFlag.setConditionStatus(null);
                    } else {
                        loanFlag.setConditionStatus("1");
                    }
                } else {
                    loanFlag.setConditionStatus("1");
                }
                break;
            case R.id.rdBtn02:
                if (bottomSelect.equals(loanFlag.getConditionType())) {

                    if ("2".equals(status)) {
                        loanFlag.setConditionStatus(null);
                    } else {
                        loanFlag.setConditionStatus("2");
                    }
                } else {
                    loanFlag.setConditionStatus("2");
                }
                break;
            case R.id.rdBtn03:
                if (bottomSelect.equals(loanFlag.getConditionType())) {

                    if ("3".equals(status)) {
                        loanFlag.setConditionStatus(null);
                    } else {
                        loanFlag.setConditionStatus("3");
                    }
                } else {
                    loanFlag.setConditionStatus("3");
                }
                break;
            case R.id.rdBtn04:
                if (bottomSelect.equals(loanFlag.getConditionType())) {
                    if ("4".equals(status)) {
                        loanFlag.setConditionStatus(null);
                    } else {
                        loanFlag.setConditionStatus("4");
                    }
                } else {
                    loanFlag.setConditionStatus("4");
                }
                break;
            case R.id.rdBtn05:
                if (bottomSelect.equals(loanFlag.getConditionType())) {

                    if ("5".equals(status)) {
                        loanFlag.setConditionStatus(null);
                    } else {
                        loanFlag.setConditionStatus("5");
                    }
                } else {
                    loanFlag.setConditionStatus("5");
                }
                break;
        }
        // Saves the row's mode into the flag before the reload, so the request and the redraw use
        // the same mode.
        loanFlag.setConditionType(bottomSelect);
        initData(loanFlag.getLoanType());
        doBottomView();
       
    }


    /**
     * 获取当前浏览页面的滑动距离
     *
     * @return 滑动距离
     */
    public int getScrollY() {
        View c = mListview.getChildAt(0);//获取当前在可视化界面的第一个Item
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListview.getFirstVisiblePosition();
        int top = c.getTop();
        // Estimate that assumes rows as tall as the first visible one. Example: first visible 3,
        // child height 100, top -20 and list height 800 give 20 + 300 + 800 = 1120.
        return -top + firstVisiblePosition * c.getHeight()
                + (firstVisiblePosition >= 1 ? mListview.getHeight() : 0);
    }

    private void initBottomDefView() {
        // Values other than "1" or "2" keep the current labels but still grey out all five
        // buttons.
        if ("1".equals(bottomSelect)) {
            initBottomRG(deadlineArrayStr);
            bottomBtn.setText(getResources().getString(
                    R.string.deadline_discover_frg));
            rdBtn05.setVisibility(View.VISIBLE);
        } else if ("2".equals(bottomSelect)) {
            initBottomRG(inComeArrayStr);
            bottomBtn.setText(getResources()
                    .getString(R.string.income_discover_frg));
            rdBtn05.setVisibility(View.GONE);
        }
        rdBtn01.setTextColor(0xff666666);
        rdBtn02.setTextColor(0xff666666);
        rdBtn03.setTextColor(0xff666666);
        rdBtn04.setTextColor(0xff666666);
        rdBtn05.setTextColor(0xff666666);
    }

    private void doBottomView() {
        // A saved filter is redrawn highlighted, while no filter gives the plain row for the
        // current bottomSelect.
        String status = loanFlag.getConditionStatus();
        if (StringUtils.isNotEmpty(status)) {
            echoBottomDefView(status);
        } else {
            initBottomDefView();
        }
    }

    private void echoBottomDefView(String status) {
        String type = loanFlag.getConditionType();
        // The row's mode follows the flag, undoing any unsaved toggle made with bottomBtn.
        bottomSelect = type;
        if ("1".equals(type)) {
            initBottomRG(deadlineArrayStr);
            bottomBtn.setText(getResources().getString(
                    R.string.deadline_discover_frg));
            rdBtn05.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            initBottomRG(inComeArrayStr);
            bottomBtn.setText(getResources()
                    .getString(R.string.income_discover_frg));
            rdBtn05.setVisibility(View.GONE);
        }

        // The button whose number equals the status gets 0xffe65659 and the rest 0xff666666.
        // Statuses outside "1" to "5" leave the colors unchanged.
        if ("1".equals(status)) {
            rdBtn01.setTextColor(0xffe65659);
            rdBtn02.setTextColor(0xff666666);
            rdBtn03.setTextColor(0xff666666);
            rdBtn04.setTextColor(0xff666666);
            rdBtn05.setTextColor(0xff666666);
        } else if ("2".equals(status)) {
            rdBtn02.setTextColor(0xffe65659);
            rdBtn01.setTextColor(0xff666666);
            rdBtn03.setTextColor(0xff666666);
            rdBtn04.setTextColor(0xff666666);
            rdBtn05.setTextColor(0xff666666);
        } else if ("3".equals(status)) {
            rdBtn03.setTextColor(0xffe65659);
            rdBtn01.setTextColor(0xff666666);
            rdBtn02.setTextColor(0xff666666);
            rdBtn04.setTextColor(0xff666666);
            rdBtn05.setTextColor(0xff666666);
        } else if ("4".equals(status)) {
            rdBtn04.setTextColor(0xffe65659);
            rdBtn01.setTextColor(0xff666666);
            rdBtn02.setTextColor(0xff666666);
            rdBtn03.setTextColor(0xff666666);
            rdBtn05.setTextColor(0xff666666);
        } else if ("5".equals(status)) {
            rdBtn05.setTextColor(0xffe65659);
            rdBtn01.setTextColor(0xff666666);
            rdBtn02.setTextColor(0xff666666);
            rdBtn03.setTextColor(0xff666666);
            rdBtn04.setTextColor(0xff666666);
        }
    }

    /**
     * Starts true. switchInfoTo sets it, and onResume reads it to decide whether to reload.
     */
    private boolean isOver = true;

    /**
     * showListView, showErrorRetry and showNoData each show one of three views and hide the other
     * two.
     */
    private void showListView() {
        mListview.setVisibility(View.VISIBLE);
        errorRetryLlayout.setVisibility(View.GONE);
        noDataImg.setVisibility(View.GONE);
    }

    private void showErrorRetry() {
        errorRetryLlayout.setVisibility(View.VISIBLE);
        mListview.setVisibility(View.GONE);
        noDataImg.setVisibility(View.GONE);
        // The error layout always comes with this network toast.
        mBaseActivity.showToastNet("似乎已断开与互联网的连接!");
    }

    private void showNoData() {
        noDataImg.setVisibility(View.VISIBLE);
        mListview.setVisibility(View.GONE);
        errorRetryLlayout.setVisibility(View.GONE);
    }

    private void setXuanFuBtnColor(int btnId) {
        // Mirrors the fixed tab selection on the header copy of the tabs. Other ids leave the
        // colors unchanged.
        switch (btnId) {
            case R.id.topTitle_radioG_newPro:
                xuanfu_new_btn.setTextColor(Color.parseColor("#e65659"));
                xuanfu_plan_btn.setTextColor(Color.parseColor("#666666"));
                xuanfu_dispersal_btn.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.topTitle_radioG_preferPlan:
                xuanfu_new_btn.setTextColor(Color.parseColor("#666666"));
                xuanfu_plan_btn.setTextColor(Color.parseColor("#e65659"));
                xuanfu_dispersal_btn.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.topTitle_radioG_dispersal:
                xuanfu_new_btn.setTextColor(Color.parseColor("#666666"));
                xuanfu_plan_btn.setTextColor(Color.parseColor("#666666"));
                xuanfu_dispersal_btn.setTextColor(Color.parseColor("#e65659"));
                break;
        }
    }

    /**
     * Starts true because the bottom bar starts visible, so a first downward drag does not fade it
     * in again.
     */
    private boolean moveDown = true;
    private boolean moveUp = false;

    public boolean isAppOnForeground() {// 判断应用是否在前台
        boolean isForeground = false;
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getActivity()
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getActivity().getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isForeground;

        // True only if some process named like this package reports IMPORTANCE_FOREGROUND. A null
        // process list counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }

        return isForeground;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detach. If that field is absent, the NoSuchFieldException is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreate, which makes the same assignment again.
        mBaseActivity = (BaseActivity) activity;
    }
}
