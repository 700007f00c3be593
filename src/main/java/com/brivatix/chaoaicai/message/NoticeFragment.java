/*
 * Shows a paged list of notices fetched from the server, merged with their locally stored read
 * state, and lets the user open them or mark them read. Loading starts in lazyLoad, which onResume
 * and the list's pull gestures call. It first requests a server time in getValidateTime, then
 * getNoticeList uses that time to prune the local database and request a page. Paging state
 * (pageNum, isFirstNum, hasLoad) is shared by every listener and is reset before each reload. The
 * static unread indicators on MainMessageActivity are updated whenever read state changes.
 */
package com.brivatix.chaoaicai.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.phasetwo.model.BaseTime;
import com.brivatix.chaoaicai.phasetwo.model.NoticeListResp;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.dialog.LoadingView;

import java.util.HashMap;
import java.util.LinkedList;

public class NoticeFragment extends BaseFragment implements MsgInterface {

    /**
     * Activity cached in onCreate and used to build the replacement adapter inside the network
     * callback.
     */
    private BaseActivity mBaseActivity;
    private XListView listView;
    /**
     * Raw notices returned by the server, in load order; its size is what the next load-more
     * request sends as pageNum.
     */
    private LinkedList<Notice> dataList;
    /**
     * Adapter bound to wrapList; a first-page load replaces it with a new instance because
     * wrapList is then reassigned to another list object.
     */
    private NoticeAdapter listNoticeAdpter;
    private ImageView listNodate;
    private RequestTaskManager manager;
    /**
     * True when the next response must replace the list (first load, refresh or retry); false when
     * it must be appended after a load-more.
     */
    private boolean isFirstNum = true;
    /**
     * Not a page index: after a load it equals the number of notices held, e.g. 10 after one full
     * page, and is sent unchanged with the next request.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private Notice notice;
    /**
     * Notices from dataList as returned by DBHelper.getNoticesWithState, carrying their stored
     * read status; the adapter displays this list, and item clicks and refreshData change it.
     */
    LinkedList<Notice> wrapList;
    /**
     * 网络异常View
     */
    private LinearLayout eeorimage;
    private FrameLayout loadingView;
    private LoadingView loadingImage;
    /**
     * Set once the views exist; lazyLoad refuses to request before that.
     */
    private boolean isPrepare = false;
    /**
     * Set true only by a successful response and cleared by every reload trigger and by failures,
     * so a resume after a good load does not fetch again.
     */
    private boolean hasLoad = false;//是否加载完毕
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to extend BaseActivity; any other host throws a
        // ClassCastException here.
        mBaseActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }



    private void initView(View view) {
        loadingView = (FrameLayout) view.findViewById(R.id.notice_loadingView);
        listView = (XListView) view.findViewById(R.id.notice_meg_lv);
        eeorimage = (LinearLayout) view.findViewById(R.id.notice_eeorimage);
        listNodate = (ImageView) view.findViewById(R.id.notice_list_nodate);

        loadingImage=new LoadingView(getActivity());
        // The adapter starts on the empty wrapList, and the load-more footer stays hidden until a
        // first page shows there may be more.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        manager = new RequestTaskManager();
        dataList = new LinkedList<>();
        wrapList = new LinkedList<>();
        listNoticeAdpter = new NoticeAdapter(getActivity(), wrapList);
        listView.setAdapter(listNoticeAdpter);
        listView.getmFooterView().setVisibility(View.GONE);
        // Marks the views ready and resets paging, so a recreated view starts again from the first
        // page.
        isPrepare = true;
        pageNum=0;
        isFirstNum=true;
        hasLoad=false;
        // 网络异常点击事件
        eeorimage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retrying from the error view restarts from the first page and calls
                // getValidateTime directly, without lazyLoad's guards.
                isFirstNum = true;
                pageNum = 0;
                getValidateTime();
                hasLoad = false;
            }
        });

        //listview的事件监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isFirstNum = true;
                pageNum = 0;
                hasLoad=false;
                lazyLoad();
            }

            @Override
            public void onLoadMore() {
                // Load-more appends: pageNum takes the count already loaded, e.g. 20 after two
                // full pages, and hasLoad is cleared so lazyLoad does not return early.
                isFirstNum = false;
                pageNum = dataList.size();
                hasLoad=false;
                lazyLoad();
            }
        });


        //listview里面的每个事件的监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Position 0 is not a notice, so adapter items sit one row later and are read at
                // position - 1.
                if (position == 0) {
                    return;
                }
                notice = listNoticeAdpter.getItem(position - 1);
                // Status "0" counts as unread; the click writes "1" to both the database and the
                // in-memory row, so the list redraws without a reload.
                if (notice.getStatus().equals("0")) {
                    DBHelper.updateStatusById(Notice.class, notice.getInnerMessageId(), "1");
                    wrapList.get(position - 1).setStatus("1");
                    listNoticeAdpter.notifyDataSetChanged();
                }

                // The parent's read-all control follows the database: the indicator is hidden and
                // one text color is used once nothing is unread, and another color is used while
                // unread notices remain.
                if (!DBHelper.hasUnReadMsg(Notice.class)) {
                    MainMessageActivity.mylayout.isShow(false);
                    MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                } else {
                    MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
                }
                // Opens the notice detail screen, passing only the notice's id.
                Intent mIntent = new Intent(getActivity(), MessLoadHtml.class);
                Bundle bundle = new Bundle();
                bundle.putString("InnerMessageId", notice.getInnerMessageId());
                mIntent.putExtras(bundle);
                getActivity().startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
            }
        });
    }

    private void getValidateTime() {
        // Fetches a server time before each list request; success hands the parsed time on, and
        // failure still loads the list, with an empty time.
        manager.requestDataByPost(getActivity(), true, ConstantData.GET_VALIDATE_TIME, "basetime", null, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                super.onSuccess(result, value);
                BaseTime baseTime = JsonUtil.toBean(result.toString(), BaseTime.class);
                String time = baseTime.getTime();
                getNoticeList(time);
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                getNoticeList("");
            }

        });
    }

    //fragment实例回调的方法
    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }
    @Override
    protected void lazyLoad() {
        // mVisible comes from BaseFragment; the request runs only when the fragment is visible,
        // its views exist and the current data has not been loaded yet.
        if (!mVisible||!isPrepare||hasLoad){//不可见、未初始化或已加载时返回
            return;
        }
        getValidateTime();
    }
    //获取系统消息
    private void getNoticeList(String maxTime) {
        // The loading overlay stays up until one of the two callbacks stops it.
        loadingImage.load(loadingView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // An empty time (the time request failed) skips local cleanup; otherwise stored notices
        // are pruned against the server time before the request.
        if (!"".equals(maxTime)) {
            DBHelper.deleteOutDateData(Notice.class, maxTime);
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("pageNum", pageNum);
        values.put("pageSize", pageSize);
        values.put("maxTime", maxTime);
        manager.requestDataByPost(getActivity(), true, ConstantData.NOTICE_LIST,"noticelist", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                super.onSuccess(result, value);
                NoticeListResp noticeListResp = JsonUtil.toBean(result.toString(), NoticeListResp.class);
                // hasLoad is set even when the success flag is not "Y"; in that case the list,
                // empty and error views are left as they were.
                hasLoad=true;
                if (noticeListResp.getSuccessFlag().equals("Y")) {
                    if (isFirstNum) {
                        // First page: the lists are cleared and the adapter notified before being
                        // replaced, then wrapList is rebuilt from the response and a new adapter
                        // is attached, because the old adapter still holds the previous wrapList
                        // object.
                        dataList.clear();
                        wrapList.clear();
                        listNoticeAdpter.notifyDataSetChanged();
                        dataList = noticeListResp.getNoticeList();
                        if (dataList != null && dataList.size() > 0) {
                            pageNum = dataList.size();
                            wrapList = DBHelper.getNoticesWithState(dataList);
                            if (!DBHelper.hasUnReadMsg(Notice.class)) {
                                MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                            } else {
                                MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
                            }
                            listNoticeAdpter = new NoticeAdapter(mBaseActivity, wrapList);
                            listView.setAdapter(listNoticeAdpter);
                            // A full page (10 or more) means more may exist, so the load-more
                            // footer shows; fewer means the end was reached.
                            if (dataList.size() >= pageSize) {
                                listView.getmFooterView().setVisibility(View.VISIBLE);
                                listView.stopLoadMoreIsTen(dataList);
                            } else {
                                listView.getmFooterView().setVisibility(View.GONE);
                            }
                        } else {
                            // An empty first page resets paging and shows the no-data image
                            // instead of the list.
                            pageNum = 0;
                            dataList = new LinkedList<>();
                            listNodate.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            listView.getmFooterView().setVisibility(View.GONE);
                        }
                        listView.stopRefresh();
                    } else {
                        // A null page is treated as empty, so addAll and the footer update still
                        // run.
                        LinkedList<Notice> addList = noticeListResp.getNoticeList();
                        if (addList == null) {
                            addList = new LinkedList<>();
                        }
                        dataList.addAll(addList);
                        wrapList = DBHelper.getNoticesWithState(dataList);
                        pageNum = dataList.size();
                        listNoticeAdpter.notifyDataSetChanged();
                        listView.stopLoadMoreIsTen(addList);
                    }
                    // After either branch, visibility is settled from dataList: empty shows the
                    // no-data image, otherwise the list, and the error view is hidden on every
                    // accepted response.
                    listNodate.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                    eeorimage.setVisibility(View.GONE);
                    listView.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                }
                loadingImage.stop(loadingView);
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // Stops whichever gesture started the request, as recorded by isFirstNum.
                if (isFirstNum) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
                // Cleared so the next resume or refresh tries again; the error view replaces the
                // list until the user taps it.
                hasLoad=false;
                loadingImage.stop(loadingView);
                eeorimage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    //全部标为已读
    @Override
    public void refreshData() {
        // Marks every displayed notice and every stored notice as read, then hides the parent's
        // unread indicator.
        MainMessageActivity.mylayout.isShow(false);
        for (int i = 0; i < wrapList.size(); i++) {
            wrapList.get(i).setStatus("1");
        }
        DBHelper.updateAllStatus(Notice.class, "1");
        listNoticeAdpter.notifyDataSetChanged();
    }
}
