/*
 * Shows a news list tab that loads data each time it resumes while visible and not yet loaded. A
 * load first asks the server for a cut-off time, then requests a page of items with that time,
 * rebuilds the banner header, and fills or extends the list. The refresh and load-more listeners
 * reset hasLoad, isFirstNum and pageNum before calling lazyLoad, so one request chain serves first
 * load, refresh and paging. Read state lives in the local database through DBHelper, and the
 * shared read-all label on MainMessageActivity is recoloured after read state may change.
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
import android.widget.LinearLayout;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.phasetwo.model.BaseTime;
import com.brivatix.chaoaicai.phasetwo.model.InfoBanner;
import com.brivatix.chaoaicai.phasetwo.model.InfoMain;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.banner.BannerView;
import com.brivatix.common.custome.banner.Banners;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class InformationFragment extends BaseFragment implements MsgInterface {
    /**
     * Used by both requests in the load chain; it is created in initView, so no load may start
     * before onCreateView.
     */
    RequestTaskManager manager;
    LayoutInflater inflater = null;
    XListView lv_info;
    LinearLayout ll_info_banner;
    InfoBaseAdapter adapter;
    /**
     * Raw server items across all pages loaded so far; its size becomes the next pageNum offset.
     */
    private LinkedList<NewsInfo> contentManageList;
    /**
     * The list the adapter shows: contentManageList merged with local read state by
     * DBHelper.getNoticesWithState. Each load replaces it with a new object rather than mutating
     * it.
     */
    private LinkedList<NewsInfo> wrapList;
    /**
     * Replaced by the server's banner list on each successful load, and used only to build the
     * Banners copies.
     */
    private LinkedList<InfoBanner> bannerList;
    /**
     * In practice it holds how many items are already loaded and is sent as the paging offset. A
     * first page of 10 sets it to 10, and a further page of 7 raises it to 17; refresh puts it
     * back to 0.
     */
    private int pageNum = 0; //默认服务器返回数据的总数
    private int pageSize = 10;//默认每页请求数目
    /**
     * True for a first load or refresh, where the list is rebuilt; false for load-more, where new
     * items are appended. It also picks which XListView stop call runs on failure.
     */
    private boolean isFirstNum = true;
    /**
     * Set only in initView, so lazyLoad does nothing before the view exists.
     */
    private boolean isPrepare = false; //resume生命周期是否向下执行

    /**
     * Cleared by both list gestures and by a failed query, and set by any response that reaches
     * onSuccess. While it is true, onResume does not reload.
     */
    private boolean hasLoad = false;  //是否加载过数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_informain, container, false);
        initView(view);
        return view;
    }

    /**
     * Header row holding the banner container; it is added before the adapter, so list positions
     * include header rows.
     */
    View headView;

    /**
     * Builds fresh collections and resets the paging flags each time the view is created, so a
     * recreated view starts from an empty first page.
     */
    private void initView(View view) {
        manager = new RequestTaskManager();
        inflater = LayoutInflater.from(getActivity());
        bannerList = new LinkedList<>();
        contentManageList = new LinkedList<>();
        wrapList = new LinkedList<>();
        lv_info = (XListView) view.findViewById(R.id.lv_info);
        isPrepare = true;
        pageNum = 0;
        isFirstNum = true;
        hasLoad = false;

        // Inflated with no parent because addHeaderView attaches it to the list.
        headView = inflater.inflate(R.layout.item_info_banner, null);
        ll_info_banner = (LinearLayout) headView.findViewById(R.id.ll_info_banner);
        lv_info.addHeaderView(headView);
        adapter = new InfoBaseAdapter(getActivity(), wrapList);
        lv_info.setAdapter(adapter);
        // Both gestures only reset flags and re-enter lazyLoad; the kind of load is decided later
        // from isFirstNum.
        lv_info.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isFirstNum = true;
                pageNum = 0;
                hasLoad = false;
                lazyLoad();
            }

            @Override
            public void onLoadMore() {
                // pageNum is kept, so the next request asks for items after those already loaded.
                isFirstNum = false;
                hasLoad = false;
                lazyLoad();
            }
        });
        //条目点击事件
        lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped as a header row, not an item.
                if (position != 0) {
                    NewsInfo newsInfo = (NewsInfo) parent.getItemAtPosition(position);
                    if (newsInfo != null) {
                        // Only items with status "0" are written back as "1", keyed by brand id in
                        // the database. The wrapList entry two before the list position is updated
                        // in memory so the row redraws as read.
                        if (newsInfo.getStatus().equals("0")) {
                            DBHelper.updateStatusById(NewsInfo.class, newsInfo.getBrandId(), "1");
                            wrapList.get(position - 2).setStatus("1");
                            adapter.notifyDataSetChanged();
                        }

                        //设置全部已读 点击事件颜色变化
                        if (!DBHelper.hasUnReadMsg(NewsInfo.class)) {
                            // Checked after the update, so the shared label includes this click:
                            // #666666 when nothing unread remains, #f64f4f otherwise.
                            MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                        } else {
                            MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
                        }
                        // Opens the detail page with the item's brand id as InnerMessageId,
                        // whether or not it was already read.
                        Intent mIntent = new Intent(getActivity(), MessLoadHtml.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("InnerMessageId", newsInfo.getBrandId());
                        mIntent.putExtras(bundle);
                        getActivity().startActivity(mIntent);
                        getActivity().overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume tries a load; lazyLoad's guards turn it into a no-op after a successful
        // load until a gesture clears hasLoad.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // All three must hold: the inherited mVisible flag is set, the view is built, and no load
        // has completed.
        if (!mVisible || !isPrepare || hasLoad) {
            return;
        }
        getValidateTime();
    }

    /**
     * 获取资讯列表数据
     */
    private void getQueryInfoMsg(String maxTime) {
        // Sends one page request with maxTime and handles both first-page and load-more replies.
        // Paging is re-enabled before each request, and the footer stays hidden until a full page
        // arrives.
        lv_info.setPullRefreshEnable(true);
        lv_info.setPullLoadEnable(true);
        lv_info.getmFooterView().setVisibility(View.GONE);

        //根据时间清除超期数据
        if (!"".equals(maxTime)) {
            // An empty maxTime comes from a failed time request, and in that case local rows are
            // left untouched.
            DBHelper.deleteOutDateData(NewsInfo.class, maxTime);
        }

        HashMap<String, Object> values = new HashMap<>();
        // Values are sent as strings; with pageNum 0 and pageSize 10, the first request asks for
        // the first ten items.
        values.put("pageNum", "" + pageNum);
        values.put("pageSize", "" + pageSize);
        values.put("maxTime", maxTime);
        manager.requestDataByPost(getActivity(), true,
                ConstantData.QUERY_INFO, "queryInfoMsg", values, new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value) {
                        super.onSuccess(result, value);
                        // hasLoad is set before the success flag is checked, so a reply whose flag
                        // is not Y still blocks reloading until the user pulls.
                        InfoMain infoMain = JsonUtil.toBean(result.toString(), InfoMain.class);
                        hasLoad = true;
                        lv_info.setVisibility(View.VISIBLE);
                        if (infoMain.getSuccessFlag().equals("Y")) {
                            bannerList = infoMain.getBannerList();
                            ArrayList<Banners> banners = new ArrayList<Banners>();
                            boolean isOnlyTwoDatas = false;
                            // Each server banner is copied into a Banners entry with url type "0"
                            // and source "info".
                            for (int i = 0; i < bannerList.size(); i++) {
                                Banners banners1 = new Banners();
                                banners1.setImage(bannerList.get(i).getImage());
                                banners1.setTarget_url(bannerList.get(i).getTarget());
                                banners1.setUrlType("0");
                                banners1.setFrom("info");
                                banners.add(banners1);
                            }
                            // When exactly two banners arrive, they are added a second time,
                            // giving four entries, and isOnlyTwoDatas tells BannerView so. Any
                            // other count is passed as it is.
                            if (banners.size() == 2) {
                                isOnlyTwoDatas = true;
                            }
                            if(banners.size() == 2){
                                for (int i = 0; i < bannerList.size(); i++) {
                                    Banners banners1 = new Banners();
                                    banners1.setImage(bannerList.get(i).getImage());
                                    banners1.setTarget_url(bannerList.get(i).getTarget());
                                    banners1.setUrlType("0");
                                    banners1.setFrom("info");
                                    banners.add(banners1);
                                }
                            }
                            bannerView = new BannerView(getActivity(), null, banners, isOnlyTwoDatas, false);
                            // Old banner views are removed first, so repeated loads replace the
                            // header content instead of stacking it.
                            ll_info_banner.removeAllViews();
                            ll_info_banner.addView(bannerView.getBannerLayout());
                            if (isFirstNum) {
                                // The lists are cleared and the adapter notified before the swap,
                                // so old rows vanish even when the new page is empty.
                                contentManageList.clear();
                                wrapList.clear();
                                adapter.notifyDataSetChanged();
                                contentManageList = infoMain.getContentManageList();
                                // A missing list from the server is treated as empty.
                                if (contentManageList == null) {
                                    contentManageList = new LinkedList<>();
                                }
                                if (contentManageList != null && contentManageList.size() > 0) {
                                    // The next load-more offset is the count received. The display
                                    // list is then rebuilt from local read state, and a new
                                    // adapter is set because wrapList is now a new object.
                                    pageNum = contentManageList.size();
                                    //查询本地库比对状态
                                    wrapList = DBHelper.getNoticesWithState(contentManageList);

                                    //判断banner条是否有未读消息
                                    if (!DBHelper.hasUnReadMsg(NewsInfo.class)) {
                                        // Same label rule as on item click, applied after a fresh
                                        // first page.
                                        MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                                    } else {
                                        MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
                                    }
                                    adapter = new InfoBaseAdapter(getActivity(), wrapList);
                                    lv_info.setAdapter(adapter);
                                    // A full page of 10 or more items shows the footer, since more
                                    // may exist; a shorter page hides it.
                                    if (contentManageList.size() >= pageSize) {
                                        lv_info.getmFooterView().setVisibility(View.VISIBLE);
                                        lv_info.stopLoadMoreIsTen(contentManageList);
                                    } else {
                                        lv_info.getmFooterView().setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty first page leaves nothing to page past, so the
                                    // offset returns to 0.
                                    pageNum = 0;
                                    lv_info.getmFooterView().setVisibility(View.GONE);
                                }
                                // Ends the pull-to-refresh indicator in both the filled and the
                                // empty case.
                                lv_info.stopRefresh();
                            } else {
                                // Load-more path: new items are appended to everything loaded so
                                // far, and the read-state lookup runs again over the whole list.
                                LinkedList<NewsInfo> addList = infoMain.getContentManageList();
                                if (addList == null) {
                                    addList = new LinkedList<>();
                                }
                                contentManageList.addAll(addList);
                                wrapList = DBHelper.getNoticesWithState(contentManageList);
                                pageNum = contentManageList.size(); //每次加载更多数目 更新
                                adapter.notifyDataSetChanged();
                                // Only the new page is passed, so the list view can judge from its
                                // size whether more remain.
                                lv_info.stopLoadMoreIsTen(addList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        super.onFailure(result);
                        // Stops whichever indicator matches the kind of request.
                        if (isFirstNum) {
                            lv_info.stopRefresh();
                        } else {
                            lv_info.stopLoadMore();
                        }
                        // The list is hidden on failure and shown again on the next success;
                        // clearing hasLoad lets the next resume retry.
                        lv_info.setVisibility(View.GONE);
                        hasLoad = false;
                    }
                });
    }

    /**
     * 获取资讯时间
     */
    private void getValidateTime() {
        // First step of every load. A returned server time becomes maxTime for the list query and
        // the cut-off for deleting old local rows; on failure the query still runs with an empty
        // maxTime.
        manager.requestDataByPost(getActivity(), true,
                ConstantData.GET_VALIDATE_TIME, "basetime", null, new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value) {
                        super.onSuccess(result, value);
                        BaseTime baseTime = JsonUtil.toBean(result.toString(), BaseTime.class);
                        String time = baseTime.getTime();
                        getQueryInfoMsg(time);
                    }

                    @Override
                    public void onFailure(Object result) {
                        super.onFailure(result);
                        getQueryInfoMsg("");
                    }
                });
    }

    /**
     * 全部标记为已读
     */
    @Override
    public void refreshData() {
        // Marks every displayed item and every stored record as read, then redraws.
        // MainMessageActivity calls it when this tab is selected and the read-all label is
        // clicked.
        for (int i = 0; i < wrapList.size(); i++) {
            wrapList.get(i).setStatus("1");
        }
        DBHelper.updateAllStatus(NewsInfo.class, "1");
        adapter.notifyDataSetChanged();
    }

    /**
     * banner条
     */
    BannerView bannerView;
}
