/*
 * Lists the user's cards, filtered by a status type chosen from a popup, five per page, with
 * pull-to-refresh and load-more. Every load goes through initData, which posts the current type,
 * page number and stored login credentials. Its response then fills the header count, the adapter,
 * and the empty or error views. The type and pageNum fields are shared by all triggers: refresh,
 * retry and a type change reset pageNum to 1, while load-more reuses the value advanced by the
 * last successful page. Coming back from the exchange page reloads from type 0 through
 * isNeedRefresh.
 */
package com.brivatix.chaoaicai.module.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.chaoaicai.module.card.adapter.CardListAdapter;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaodouExplainActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.CardTypePopupWindow;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.CardDetail;
import com.brivatix.model.CardsResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_card_list)
public class CardListActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.lst_card_list)
    XListView lstCardList;
    @ViewInject(R.id.img_noData)
    ImageView imgNoData;
    @ViewInject(R.id.horLine)
    View horLine;
    @ViewInject(R.id.img_arrow)
    ImageView imgArrow;

    /**
     * 无网络事件展示布局
     */
    @ViewInject(R.id.ll_netError)
    LinearLayout llNetError;
    @ViewInject(R.id.ll_trade_center)
    LinearLayout llTitle;

    private CardListAdapter adapter;

    /**
     * 当前类型的卡券数目
     */
    private TextView tvAvaliableNum;
    /**
     * 卡券界面的一个说明
     */
    private TextView tvCardDes;
    /**
     * Status filter sent as "status"; the values 0, 1 and 2 each select their own header wording
     * and empty image, and the popup's chosen position is stored here directly.
     */
    private int type;
    /**
     * Set when the exchange page is opened, so onResume reloads from the first page of type 0 on
     * return.
     */
    private boolean isNeedRefresh;

    /**
     * Cards per request; a page of this size keeps load-more enabled, and a shorter one ends it.
     */
    private int pageSize = 5;
    /**
     * 1-based page sent as "pageNo"; incremented after each non-empty page.
     */
    private int pageNum = 1;
    private RequestTaskManager manager;
    private CardsResp cardsResp;

    /**
     * Card count seen on the first type 0, page 1 load; any later response whose count differs
     * from it posts a refresh event.
     */
    private String oldValidCardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets both the filter and the page before reloading; the flag is cleared so later
        // resumes do not reload.
        if (isNeedRefresh) {
            type = 0;
            pageNum = 1;
            initData();
            isNeedRefresh = false;
        }
    }


    private void initView() {
        // Header holding the count and the explanation text; it is added as a non-selectable
        // header, which shifts item positions.
        View view = LayoutInflater.from(this).inflate(R.layout.redandcard_header_view, null, false);
        tvAvaliableNum = (TextView) view.findViewById(R.id.tv_available_card);
        tvCardDes = (TextView) view.findViewById(R.id.tv_card_explain);
        lstCardList.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives.
        lstCardList.setPullLoadEnable(false);
        lstCardList.setXListViewListener(CardListActivity.this);
        adapter = new CardListAdapter(mContext);
        lstCardList.setAdapter(adapter);
        lstCardList.addHeaderView(view, null, false);
        lstCardList.setOnItemClickListener(this);
        tvCardDes.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Does nothing until the first response arrives, because the explanation URL comes
                // from cardsResp.
                if (cardsResp != null) {
                    Intent mIntent = new Intent(CardListActivity.this,
                            ChaodouExplainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("coinUrls", cardsResp.getCommentUrl());
                    bundle.putString("chaodouExplain", "ChaodouExplain");
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                }
            }
        });
    }

    private void initData() {

        HashMap<String, Object> values = new HashMap<String, Object>();
        // Credentials come from shared preferences and default to empty strings when absent.
        values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
        values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));

        values.put("status", "" + type);
        values.put("pageSize", pageSize);
        values.put("pageNo", pageNum);
        manager.requestDataByPost(mContext, ConstantData.GET_CARD_BY_TYPE, "getCardByType",values, new RequestHandler() {

            @Override
            public void onSuccess(Object result, String value) {
                // The refresh indicator stops on any success; an empty result leaves the list
                // untouched.
                lstCardList.stopRefresh();
                if (!CommonFunctionUtils.isEmpty(result)) {
                    cardsResp = JSON.parseObject(result.toString(), CardsResp.class);
                    if (cardsResp != null) {
                        // Any parsed response shows the list and hides the empty and error views
                        // before the card list itself is checked.
                        setList();
                        StringBuilder builder = new StringBuilder();
                        String num;
                        // Type 0 reads its count from getUseNum, and every other type reads it
                        // from getAvailablenum.
                        if (type == 0) {
                            //获取可用卡券数目
                            num = cardsResp.getUseNum();

                        } else {
                            //获取可用卡券数目
                            num = cardsResp.getAvailablenum();
                        }

                        // The first type 0, page 1 load records the count. After that, a response
                        // of any type whose count differs from the recorded one posts
                        // "REFRESH_MY_ACTION" on EventBus. The recorded value is only assigned
                        // while it is empty, so each such differing response posts again.
                        if (pageNum == 1 && type == 0 && CommonFunctionUtils.isEmpty(oldValidCardNum)) {
                            oldValidCardNum = num;
                        } else if (!CommonFunctionUtils.isEmpty(oldValidCardNum) && !oldValidCardNum.equals(num)) {
                            EventBus.getDefault().post("REFRESH_MY_ACTION");
                        }

                        builder.append(String.format("有%s张卡券", num));
                        if (type == 0) {
                            builder.append("即将过期");
                        } else if (type == 1) {
                            builder.append("已使用");
                        } else if (type == 2) {
                            builder.append("已过期");
                        }
                        // The count is colored by a span from index 1 to num.length() + 1, which
                        // relies on the format string putting exactly one character before it: for
                        // num "12" the span covers indices 1 to 3, i.e. "12".
                        SpannableString spannableString = new SpannableString(builder.toString());
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.col_f64f))
                                , 1, num.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAvaliableNum.setText(spannableString);
                        List<CardDetail> cardDetails = cardsResp.getCardList();
                        // An empty first page switches to the no-data image; an empty later page
                        // only ends load-more.
                        if (cardDetails == null || cardDetails.size() == 0) {
                            if (pageNum == 1) {
                                setNoData();
                            } else {
                                lstCardList.stopLoadMoreNoData();
                            }
                        } else {
                            // Page 1 replaces the adapter's data and later pages append. With
                            // pageSize 5, five cards enable load-more and advance pageNum to 2,
                            // while three cards end paging.
                            if (pageNum == 1) {
                                adapter.setData(cardDetails);
                            } else {
                                adapter.addData(cardDetails);
                            }
                            pageNum++;
                            if (cardDetails.size() < pageSize) {
                                lstCardList.stopLoadMoreNoData();
                            } else {
                                lstCardList.setPullLoadEnable(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                // Both indicators are stopped because a failure can follow either a refresh or a
                // load-more.
                lstCardList.stopRefresh();
                lstCardList.stopLoadMore();
                // One error code skips the toast: its message is stored in ApiReturnCode and
                // handled by checkErrorCode(1003). Any other failure shows its message, and only
                // the three listed connection messages switch to the network-error layout.
                if(!"API-CHAOAICAI-0005".equals(errorCode)) {
                    showToast(result.toString());
                    if ("网络连接失败,请检查网络".equals(result) || "网络连接超时,请重试".equals(result) ||
                            "连接服务器失败,请重试".equals(result)) {
                        setNetError();
                    }
                }else{
                    ApiReturnCode.API_RETURN_ERROR_D_MSG=result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    /**
     * Each of these three helpers shows exactly one of the list, the no-data image and the
     * network-error layout.
     */
    private void setList() {
        lstCardList.setVisibility(View.VISIBLE);
        imgNoData.setVisibility(View.GONE);
        llNetError.setVisibility(View.GONE);
    }

    private void setNetError() {
        imgNoData.setVisibility(View.GONE);
        llNetError.setVisibility(View.VISIBLE);
        lstCardList.setVisibility(View.GONE);
    }

    private void setNoData() {
        imgNoData.setVisibility(View.VISIBLE);
        llNetError.setVisibility(View.GONE);
        lstCardList.setVisibility(View.GONE);
        // -1 means no type matched, so the image already set is kept.
        int resId = -1;
        if (type == 0) {
            resId = R.drawable.ic_empty_card;
        } else if (type == 1) {
            resId = R.drawable.ic_hasused_empty;
        } else if (type == 2) {
            resId = R.drawable.ic_outdate_emptey;
        }
        if (resId != -1) {
            imgNoData.setImageResource(resId);
        }
    }

    /**
     * 箭头动画
     */
    private void upDownAnimator(ImageView iv) {
        // fillAfter keeps the arrow in its end position after the animation; closeWindow plays the
        // down animation the same way.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.trade_arrow_anim);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        iv.startAnimation(animation);
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.iv_back, R.id.ll_title, R.id.img_error_retry, R.id.btnTopRight})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closing uses the reverse of the slide used when opening pages.
                finish();
                overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                break;
            case R.id.ll_title:
                // The popup is anchored at horLine; choosing a type reloads that type from page 1.
                CardTypePopupWindow.showWindow(this, type, new CardTypePopupWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        type = pos;
                        pageNum = 1;
                        initData();
                    }

                    @Override
                    public void closeWindow() {
                        Animation animation = AnimationUtils.loadAnimation(CardListActivity.this, R.anim.trade_arrow_down_anim);
                        animation.setDuration(300);
                        animation.setFillAfter(true);
                        imgArrow.startAnimation(animation);
                    }
                }, horLine);
                upDownAnimator(imgArrow);
                break;
            case R.id.img_error_retry:
                // Retrying from the error layout reloads the current type from page 1.
                pageNum = 1;
                initData();
                break;
            case R.id.btnTopRight:
                // Opens only when the response supplied an exchange URL; isNeedRefresh makes the
                // list reload on return.
                if (cardsResp != null && !TextUtils.isEmpty(cardsResp.getExchangeRedEnvUrl())) {
                    isNeedRefresh = true;
                    Intent mIntent = new Intent(CardListActivity.this,
                            ChaodouExplainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("coinUrls", cardsResp.getExchangeRedEnvUrl());
                    bundle.putString("chaodouExplain", "ChaodouDui");
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the current type at page 1.
        pageNum = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // pageNum is not changed here because it already points at the next page after the last
        // successful load.
        initData();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (position >= 1) {
            // Cards sit two rows after the list's first position, one of those rows being the
            // header added in initView, hence position - 2.
            CardDetail tempCardDetail = (CardDetail) adapter.getItem(position - 2);
            if (tempCardDetail != null) {
                // This local type is the card's own kind and shadows the status filter field.
                String type = tempCardDetail.getType();
                String status = tempCardDetail.getStatus();
                // Only cards with status "0" react: kind "1" returns to the main tab screen at
                // position 1 and closes this page, and kind "2" saves the card's URL under
                // "setUrl" and then opens the web page.
                if ("0".equals(status)) {
                    if ("1".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", 1);
                        openActivity(MainTabActivity.class, bundle);
                        finish();
                    } else if ("2".equals(type)) {
                        SharePrefUtil.saveString(CardListActivity.this, "setUrl", tempCardDetail.getUrl());
                        Intent wIntent = new Intent();
                        wIntent.setClass(this, TodayWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("redPack", "ExperienceCard");
                        wIntent.putExtra(ConstantData.INTENT_FROM_BUNDLE, bundle);
                        startActivity(wIntent);
                    }
                }
            }
        }
    }
}
