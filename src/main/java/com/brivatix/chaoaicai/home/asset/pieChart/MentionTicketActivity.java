/*
 * Lets the user pick one ticket from a paged server list and returns the choice to the calling
 * screen through the activity result. onResume and the XListView pull callbacks set pageNo and
 * call getTicketInfo, whose success handler either rebuilds the adapter on page 1 or appends to
 * the list it already shows on later pages. Shared fields carry state between these steps:
 * itemTickets, pageNo, and the commenUrl and exchangeRedEnvUrl values that the explain and
 * exchange clicks read from the last successful response. Tapping a ticket finishes with result 18
 * and its id; the bottom bar finishes with result 19 and no ticket.
 */
package com.brivatix.chaoaicai.home.asset.pieChart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.phasetwo.adapter.TicketAdapter;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaodouExplainActivity;
import com.brivatix.chaoaicai.phasetwo.model.MentionItemTicket;
import com.brivatix.chaoaicai.phasetwo.model.MentionTicket;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.todaymodel.PostEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is given through the xUtils ContentView annotation, and the ViewInject fields below
 * are filled from ids in that layout.
 */
@ContentView(R.layout.act_mention_ticket)
public class MentionTicketActivity extends BaseActivity {
    @ViewInject(R.id.cardVoucher_topbar)
    private View topBar;
    @ViewInject(R.id.id_ticket_listview)
    XListView id_ticket_listview;
    @ViewInject(R.id.ll_nodatecard)
    LinearLayout ll_nodatecard;
    /**
     * Error panel shown by onFailure; tapping it retries getTicketInfo through onClick.
     */
    @ViewInject(R.id.eeoricardcoucher)
    LinearLayout eeoricardcoucher;

    /**
     * Bottom bar for going without a ticket; shown when a load returns tickets and hidden when
     * there is none.
     */
    @ViewInject(R.id.ll_ticket_bottom)
    LinearLayout ll_ticket_bottom;
    /**
     * Inflated only in initView when the caller reports no ticket; once inflated, setVisibility on
     * the stub applies to the inflated view, so a later non-empty load hides it again.
     */
    @ViewInject(R.id.vs_noticket)
    ViewStub vs_noticket;


    private TopBarManage topBarManage;
    private View headerView;
    TextView TvCardExplain, tvAvailableCard;

    RequestTaskManager manager;
    private String userId;
    private String loginToken;
    /**
     * After page 1 this is the same list object the adapter holds; later pages must append into it
     * rather than replace it, or the adapter would stop seeing the new rows.
     */
    private List<MentionItemTicket> itemTickets;
    TicketAdapter adapter;
    /**
     * Sent as pagesize and pageno; a first page with pageSize or more rows shows the load-more
     * footer.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    /**
     * Row count of the latest response page only, not the running total, and posted as text in
     * PostEvent.
     */
    private int cardNumber = 0;
    /**
     * Set from each successful response; the explain links do nothing while it is null or empty.
     */
    private String commenUrl = null;
    private String amount = "";

    /**
     * Starts from the caller's intent extra and turns true once any load returns tickets; nothing
     * here sets it back to false.
     */
    private boolean isHasTicket = false;
    private String exchangeRedEnvUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("选择卡券");
            topBarManage.setLeftButton("", true);
            topBarManage.setrightButtonThree(true);
            // The exchange button needs exchangeRedEnvUrl from a successful load; before that, or
            // if the response left it empty, it only shows an error toast.
            topBarManage.setRightButtonFour("兑换", true, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!TextUtils.isEmpty(exchangeRedEnvUrl)) {
                        isNeedRefresh = true;
                        Intent mIntent = new Intent(MentionTicketActivity.this, ChaodouExplainActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("coinUrls", exchangeRedEnvUrl);
                        mBundle.putString("chaodouExplain", "ChaodouDui");
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                    } else {
                        ToastUtils.show(MentionTicketActivity.this, "网络错误!");
                    }
                }
            });
        }
        initView();
    }

    /**
     * Reads amount and isHasTicket from the launching intent, builds the list header and wires the
     * click and pull listeners; it loads nothing itself, as the first request comes from onResume.
     */
    private void initView() {
        amount = getIntent().getStringExtra("amount");
        isHasTicket = getIntent().getBooleanExtra("isHasTicket", false);
        headerView = LayoutInflater.from(this).inflate(R.layout.redandcard_header_view, id_ticket_listview, false);
        TvCardExplain = (TextView) headerView.findViewById(R.id.tv_card_explain);
        tvAvailableCard = (TextView) headerView.findViewById(R.id.tv_available_card);
        tvAvailableCard.setText("选择卡券 ");
        // With no ticket from the caller the stub is inflated once here, its count line shows 0
        // highlighted, and the bottom bar is hidden.
        if (!isHasTicket) {
            View view = vs_noticket.inflate();
            TextView tv_noavailable_card = (TextView) view.findViewById(R.id.tv_noavailable_card);
            TextView tv_nocard_explain = (TextView) view.findViewById(R.id.tv_nocard_explain);
            String textStr = "有<font color='#f64f4f'>" + 0 + "</font>张卡卷即将到期";
            tv_noavailable_card.setText(Html.fromHtml(textStr));
            ll_ticket_bottom.setVisibility(View.GONE);
            tv_nocard_explain.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!TextUtils.isEmpty(commenUrl)) {
                        Intent mIntent = new Intent(MentionTicketActivity.this, ChaodouExplainActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("coinUrls", commenUrl);
                        mBundle.putString("chaodouExplain", "ChaodouDui");
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                    }
                }
            });
        }

        // Passing false makes the header non-selectable, and it is added before getTicketInfo sets
        // any adapter.
        id_ticket_listview.addHeaderView(headerView, null, false);

        manager = new RequestTaskManager();

        // Missing preferences give empty strings, which are still sent with each request.
        userId = SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), "");
        loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");
        itemTickets = new ArrayList<MentionItemTicket>();
        id_ticket_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Position 0 is ignored; other positions minus 2 give the adapter index, so list
                // position 3 selects the second ticket. The selection flags are reset, one is set,
                // and the activity returns result 18 with the ticket id, also saved under the
                // ticket preference.
                if (position != 0) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ((MentionItemTicket) adapter.getItem(i)).isSelect = false;
                    }
                    ((MentionItemTicket) adapter.getItem(position - 2)).isSelect = true;
                    adapter.notifyDataSetChanged();

                    //注意如果添加了headerview footerview 这里减去相对应的个数
                    Intent userIntent = new Intent();
                    MentionItemTicket item = (MentionItemTicket) adapter.getItem(position - 2);
                    userIntent.putExtra("ticketid", item.getTicketId());
                    SharePrefUtil.saveString(MentionTicketActivity.this, "ticket", item.getTicketId());
                    setResult(18, userIntent);
                    finish();
                }
            }
        });
        TvCardExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!TextUtils.isEmpty(commenUrl)) {
                    Intent mIntent = new Intent(MentionTicketActivity.this, ChaodouExplainActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("coinUrls", commenUrl);
                    mBundle.putString("chaodouExplain", "ChaodouDui");
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                }
            }
        });
        // Refresh restarts at page 1; load more raises pageNo before the request, so the success
        // handler knows which page it is filling.
        id_ticket_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getTicketInfo();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                getTicketInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the exchange page shows fresh tickets from
        // the first page.
        pageNo = 1;
        getTicketInfo();
    }

    /**
     * Posts one page request for tickets with useStatus 0 and applies the reply to the list, the
     * empty and error views and the pull controls. The handlers read the pageNo field when the
     * reply arrives, so they follow the value set just before the call.
     */
    private void getTicketInfo() {
        //刷新重置
        id_ticket_listview.setPullLoadEnable(true);
        id_ticket_listview.setPullRefreshEnable(true);
        // Pulling is re-enabled and the footer hidden before each request; the reply decides
        // whether the footer shows again.
        id_ticket_listview.getmFooterView().setVisibility(View.GONE);

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("userId", userId);
        data.put("pagesize", pageSize + "");
        data.put("pageno", pageNo + "");
        data.put("loginToken", loginToken);
        data.put("useStatus", "0");
        manager.requestDataByPost(this, true, ConstantData.TICKET, "Ticket", data, new RequestHandler() {
            @Override
            public void onSuccess(Object data, String msg) {
                super.onSuccess(data, msg);
                eeoricardcoucher.setVisibility(View.GONE);
                // On page 1 the shown list is emptied first, so a refresh does not duplicate rows.
                if (pageNo == 1 && itemTickets != null) {
                    itemTickets.clear();
                }
                // list currently shown by the adapter, kept for appending further pages
                List<MentionItemTicket> shownTickets = itemTickets;

                MentionTicket mentionTicket = JsonUtil.toBean(data.toString(), MentionTicket.class);
                commenUrl = mentionTicket.getCommentUrl();
                // itemTickets now points at the new page; the branches below either keep it as the
                // adapter's list on page 1 or put the appended list back.
                itemTickets = mentionTicket.getCardList();
                cardNumber = itemTickets != null ? itemTickets.size() : 0;

                //兑换
                exchangeRedEnvUrl = mentionTicket.getExchangeRedEnvUrl();

                // An empty or null first page hides the list and shows the no-data view. An empty
                // later page only ends load-more.
                if (itemTickets != null && itemTickets.size() > 0) {
                    if (!isHasTicket) {
                        isHasTicket = true;
                    }
                    // Subscribers get this page's row count, the has-ticket flag, and the first
                    // ticket's id and minimum use amount.
                    PostEvent postEvent = new PostEvent("" + cardNumber, isHasTicket, itemTickets.get(0).getTicketId(), itemTickets.get(0).getUseMinAmount());
                    EventBus.getDefault().post(postEvent);

                    ll_nodatecard.setVisibility(View.GONE);
                    id_ticket_listview.setVisibility(View.VISIBLE);
                    ll_ticket_bottom.setVisibility(View.VISIBLE);
                    vs_noticket.setVisibility(View.GONE);

                    // Page 1 builds a new adapter over this page, passing the caller's amount and
                    // the first ticket's minimum amount. With pageSize 10, a reply of 10 rows
                    // shows the footer for more, while 7 rows hides it.
                    if (pageNo == 1) {
                        adapter = new TicketAdapter(MentionTicketActivity.this, itemTickets, amount, itemTickets.get(0).getUseMinAmount());
                        id_ticket_listview.setAdapter(adapter);
                        if (itemTickets.size() >= pageSize) {
                            id_ticket_listview.getmFooterView().setVisibility(View.VISIBLE);
                            id_ticket_listview.stopLoadMoreIsTen(itemTickets);
                        } else {
                            id_ticket_listview.getmFooterView().setVisibility(View.GONE);
                            id_ticket_listview.stopLoadMoreIsTen(itemTickets);
                        }
                        id_ticket_listview.stopRefresh();
                    } else {
                        // Later pages append into the list the adapter already holds and restore
                        // itemTickets to it, so 10 shown plus 4 new make 14 rows.
                        List<MentionItemTicket> mDataNew = mentionTicket.getCardList();
                        shownTickets.addAll(mDataNew);
                        itemTickets = shownTickets;
                        adapter.notifyDataSetChanged();
                        id_ticket_listview.stopLoadMoreIsTen(mDataNew);
                    }
                } else if (pageNo > 1) {
                    itemTickets = shownTickets;
                    id_ticket_listview.setVisibility(View.VISIBLE);
                    id_ticket_listview.stopLoadMoreNoData();
                } else {
                    ll_nodatecard.setVisibility(View.VISIBLE);
                    id_ticket_listview.setVisibility(View.GONE);
                    ll_ticket_bottom.setVisibility(View.GONE);
                    id_ticket_listview.stopRefresh();
                }
            }

            @Override
            public void onFailure(Object msg, String failCode, String code) {
                super.onFailure(msg, failCode, code);
                ll_nodatecard.setVisibility(View.GONE);
                id_ticket_listview.setVisibility(View.GONE);
                eeoricardcoucher.setVisibility(View.VISIBLE);
                id_ticket_listview.stopRefresh();
                id_ticket_listview.stopLoadMore();
                if (!"API-CHAOAICAI-0005".equals(code)) {
                    showToast(msg.toString());
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = msg.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    private void wrapList(List<MentionItemTicket> list, int index) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == index ? true : false;
        }
    }

    /**
     * Handlers bound by the xUtils Event annotation. The error panel retries with the current
     * pageNo; the bottom bar clears the saved ticket and returns result 19 to say no ticket is
     * used.
     */
    @Event({R.id.eeoricardcoucher, R.id.ll_ticket_bottom})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.eeoricardcoucher:
                getTicketInfo();
                break;
            case R.id.ll_ticket_bottom:
                Intent userIntent = new Intent();
                userIntent.putExtra("msg", "不使用提现券");
                SharePrefUtil.saveString(this, "ticket", "");
                setResult(19, userIntent);
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
