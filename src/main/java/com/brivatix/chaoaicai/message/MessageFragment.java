/*
 * Shows the signed-in user's inner messages as a paged, pull-to-refresh list and keeps the title
 * bar's read-all label in step with whether any message is unread. onResume reads login state from
 * shared preferences and, when logged in, calls lazyLoad, which asks the server for a time value
 * and then requests a page through getMegList. Refresh and load-more reset pageNo and hasLoad and
 * then take the same path. Each response either replaces or extends dataList according to isFirst,
 * and successIntent binds the list to the adapter and recolours
 * MainMessageActivity.tv_msg_readall. Clicking a message marks it read, long-clicking deletes it,
 * and refreshData marks every message read.
 */
package com.brivatix.chaoaicai.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.CommonBaseMethod;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.phasetwo.model.BaseTime;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.NetworkUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.dialog.LoadingView;
import com.brivatix.model.BaseResp;
import com.brivatix.model.MessageDetail;
import com.brivatix.model.MessageResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

public class MessageFragment extends BaseFragment implements MsgInterface {
    /**
     * Rows shown by the list. After a first-page load this is the response's own list object, and
     * load-more appends to it in place.
     */
    private List<MessageDetail> dataList;
    private MegListAdpter listAdapter;
    private ImageView listNodate;
    private XListView listView;// 列表
    private LoadingView loadingImage;

    private FrameLayout loadingView;
    private BaseActivity mBaseActivity;
    private MessageDetail dataModel;
    private MessageResp infos;
    LinearLayout ll_msg_login;
    CustomProgressButton login_msgbtn;
    private Context mContext;
    /**
     * 是否已经有未读数据
     */
    public static boolean hasUnRead =false;
    /**
     * 网络请求管理
     */
    RequestTaskManager manager;
    /**
     * 当前已加载的消息数量
     */
    private int pageNo = 0;
    /**
     * 每次加载长度
     */
    private int pageSize = 10;
    /**
     * User id and login token are read from shared preferences in onResume and sent with every
     * list and delete request.
     */
    private String userId;
    private String loginToken;
    /**
     * Holds "Y" when logged in. It is read in onResume, so lazyLoad must not run before the first
     * onResume, since lazyLoad calls equals on this value.
     */
    private String isLogin;
    /**
     * 是当前的状态-刷新还是更多
     */
    private boolean isFirst = true;
    private boolean isRefresh = false;

    /**
     * maxTime from the last successful list response, sent back with each delete request.
     */
    private String baseTime = "";
    /**
     * Set in initView once the views are found; lazyLoad does nothing before that.
     */
    private boolean isPrepare = false;//视图已加载
    /**
     * Becomes true after a successful list load so that lazyLoad on later resumes skips the
     * request. Refresh, load-more, retry and every failure callback clear it.
     */
    private boolean hasLoad = false;//视图只加载一次
    private LinearLayout eeorimage;
    /**
     * Requires the host activity to be a BaseActivity, or the cast throws; its showToast is used
     * for server errors.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBaseActivity = (BaseActivity)mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        return view;
    }
    /**
     * initView must run before the pull listener is attached, because that listener is set on
     * listView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initView();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from offset 0 with isFirst set, so the response replaces the
                // list; clearing hasLoad lets lazyLoad get past its guard.
                isRefresh = true;
                isFirst = true;
                pageNo = 0;
                hasLoad=false;

                lazyLoad();
            }
            @Override
            public void onLoadMore() {

                isRefresh = true;
                isFirst = false;
                // pageNo is sent as pageNum, so it is an item offset and not a page index: with 10
                // rows loaded, load-more sends 10. isFirst false makes the response be appended.
                pageNo = dataList.size();
                hasLoad=false;

                lazyLoad();

            }
        });
    }
    @Override
    protected void lazyLoad() {
        // Runs only when the base class's visibility flag is set, initView has run and no
        // successful load is held. A logged-out user gets no request.
        if (!mVisible || !isPrepare ||hasLoad) {
            return;
        }
        isRefresh = true;

        if(isLogin.equals("Y")) {
        getValidateTime();
        }

    }
    /*
	 * 初始化
	 */
    private void initView() {
        isRefresh = false;
        // Views are looked up through the host activity rather than the inflated view, so these
        // IDs must be in the activity's hierarchy once this fragment's view is attached.
        loadingView = (FrameLayout) getActivity().findViewById(R.id.loadingView);
        listView = (XListView) getActivity().findViewById(R.id.meg_lv);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        eeorimage = (LinearLayout) getActivity().findViewById(R.id.eeorimage);
        listNodate = (ImageView) getActivity().findViewById(R.id.list_nodate);
        ll_msg_login = (LinearLayout) getActivity().findViewById(R.id.ll_msg_login);
        login_msgbtn = (CustomProgressButton) getActivity().findViewById(R.id.login_msgbtn);
        loadingImage = new LoadingView(this.getActivity());
        manager = new RequestTaskManager();
        dataList = new ArrayList<>();

        isPrepare = true;
        // 按照请求0时间0页,参数不发
        pageNo = 0;

        isFirst = true;
        hasLoad=false;
        // Placeholder adapter with no data, so refreshData and the identity check in successIntent
        // have an object; successIntent swaps in a real one on the first non-empty load.
        listAdapter = new MegListAdpter(mContext, null);
        eeorimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes straight to the list request with an empty maxTime and skips the time
                // lookup. It reloads the first page, so isFirst is set and the list is replaced.
                isFirst = true;
                pageNo = 0;
                hasLoad=false;
                getMegList(loginToken,userId,"");
            }
        });
        initEvent();
    }
    /**
     * 获取消息最大时间
     */
    private void getValidateTime() {
        // Fetches a server time first; that value is used as maxTime only for pages after the
        // first.
        manager.requestDataByPost(getActivity(), true, ConstantData.GET_VALIDATE_TIME, "basetime", null,new RequestHandler() {
            @Override
            public void onSuccess(Object result,String tag) {
                super.onSuccess(result,tag);
                BaseTime baseTime = JsonUtil.toBean(result.toString(), BaseTime.class);
                String time = baseTime.getTime();
                // The first page goes out with an empty maxTime; later pages (for example pageNo
                // 10) send the fetched time.
                if (pageNo == 0){
                    getMegList(loginToken,userId,"");
                }else{
                    getMegList(loginToken,userId,time);
                }
            }
            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // If the time lookup fails the list is still requested, with an empty maxTime
                // whatever the page.
                getMegList(loginToken,userId,"");
            }

        });

    }
    /**
     * 获取消息盒子列表（加载首页）
     *
     */

    private void getMegList(String loginToken,String userId,String maxTime) {
        // Pull gestures are enabled again before each request, and the loading overlay is shown
        // until a callback stops it.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        loadingImage.load(loadingView);
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("pageNum", pageNo);
        values.put("pageSize", pageSize);
        values.put("loginToken", loginToken);
        values.put("userId", userId);
        values.put("maxTime", maxTime);

        manager.requestDataByPost(getActivity(), true, ConstantData.QUERY_MSG_PAGE,"msglist",values,new RequestHandler(){

            @Override
            public void onSuccess(Object result,String tag) {
                super.onSuccess(result,tag);
                infos = JsonUtil.toBean(result.toString(), MessageResp.class);
                // Only a "Y" successFlag changes the list. Any other flag just hides the loading
                // overlay and leaves hasLoad false, so the next lazyLoad tries again.
                if(infos.getSuccessFlag().equals("Y")){
                    hasLoad=true;
                    baseTime=infos.getMaxTime();//记录最大时间，删除消息时使用
                    if(isFirst){
                        //刷新或首次加载
                        listView.stopRefresh();
                        // Old rows are cleared and the adapter is notified before dataList is
                        // pointed at the new response list, because the old list object may still
                        // be the adapter's data.
                        dataList.clear();
                        listAdapter.notifyDataSetChanged();
                        dataList = infos.getInnerMessageList();
                        if(null==dataList){
                            dataList = new ArrayList<>();
                        }
                        if(null==dataList||dataList.size()<=0){
                            // With no rows, the load-more footer is hidden.
                            listView.getmFooterView().setVisibility(View.GONE);
                        }
                        // A null list is replaced by an empty one above. An exception here skips
                        // successIntent, and pageNo stays as it was.
                        try{
                            pageNo = dataList.size();
                            successIntent(dataList);
                        }catch (Exception e){
                            //获取异常，直接略过
                        }

                    }else{
                        List<MessageDetail> addDetails = infos.getInnerMessageList();
                        if(null==addDetails){
                            addDetails = new ArrayList<>();
                        }
                        // The new batch is appended in place, and pageNo becomes the new total: 10
                        // held plus 7 received gives 17.
                        dataList.addAll(addDetails);
                        pageNo = dataList.size();
                        successIntent(dataList);
                        // Ends the load-more state with the new batch rather than the whole list.
                        listView.stopLoadMoreIsTen(addDetails);
                    }
                }
                loadingImage.stop(loadingView);
            }
            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // Both failure overloads end whichever gesture started the request, allow the next
                // lazyLoad, and replace the list with the retry layout.
                if(isFirst){
                    listView.stopRefresh();
                }else{
                    listView.stopLoadMore();
                }
                hasLoad=false;
                loadingImage.stop(loadingView);
                eeorimage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Object result, String tag, String errCode) {
                super.onFailure(result, tag, errCode);
                if (isFirst) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
                hasLoad = false;
                loadingImage.stop(loadingView);
                eeorimage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);


                // Any other error code is shown as a toast. This one stores the message in
                // ApiReturnCode.API_RETURN_ERROR_D_MSG and is routed to checkErrorCode with 1003.
                if (!"API-CHAOAICAI-0005".equals(errCode)) {
                    mBaseActivity.showToast(result.toString());
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });

    }

    /**
     * Delegates to CommonBaseMethod, and any exception it throws is swallowed.
     */
    public void checkErrorCode(int errorCodeNum) {
        try {
            CommonBaseMethod tempCommonBase = new CommonBaseMethod(getActivity());
            tempCommonBase.checkErrorCode(errorCodeNum);
        }catch (Exception e){
        }
    }

    /**
     * 成功取得信息后，刷新列表并根据未读状态修改标题栏
     *
     * @param infos
     */

    private void successIntent(List<MessageDetail> infos) {
        // Set from the whole list passed in: true if any readFlag is "0".
        hasUnRead = isUnReadMsg(infos);
        if (infos.size() > 0) {
            // This compares identity, not equality. A new adapter is built only when the list
            // object has changed, as after a first-page load; appends to the same list need only a
            // notify.
            if (listAdapter.getData() == infos) {
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter = new MegListAdpter(getActivity(), infos);
                listView.setAdapter(listAdapter);
            }
            listNodate.setVisibility(View.GONE);
            eeorimage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The footer shows once at least pageSize (10) rows are held: 7 rows hide it and 10
            // rows show it.
            if(dataList.size()>=pageSize){
                listView.stopLoadMoreIsTen(dataList);
                listView.getmFooterView().setVisibility(View.VISIBLE);
            }else{
                listView.getmFooterView().setVisibility(View.GONE);
            }

            //判断标题栏是否修改
            if (hasUnRead) {
                MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));

            }else if(isUnReadMsg(infos)){
                MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
                hasUnRead=true;

            } else {
                MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                hasUnRead=false;
            }

        } else {
            // For an empty list, shows the no-data layout or the retry layout depending on
            // connectivity.
            setNoDataView();
        }

    }



    /**
     * 判断是否有未读消息
     * @return true:具有未读消息
     */
    private boolean isUnReadMsg(List<MessageDetail> innnerMsgs){
        // readFlag "0" marks a message unread. A null list counts as having no unread messages,
        // and the loop stops at the first unread one.
        boolean hasUnRead = false;
        if(innnerMsgs != null){
            int num = innnerMsgs.size();
            for (int i = 0;i < num;i++) {
                if(innnerMsgs.get(i).getReadFlag().equals("0")){
                    hasUnRead = true;
                    break;
                }
            }
        }
        return  hasUnRead;
    }





    /**
     * 判断是网络有问题还是没数据
     */
    private void setNoDataView() {
        // With a network, an empty result means there are no messages; without one, the retry
        // layout is shown instead.
        Boolean haveNetwork = NetworkUtil.isNetworkAvailable(getActivity());
        if (haveNetwork) {
            listNodate.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            eeorimage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        }
    }

    /*
	 * 事件触发
	 */
    private void initEvent() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so data item i sits at position i + 1.
                if(position != 0) {
                    dataModel = listAdapter.getItem(position - 1);
                    // Reports the message as read, passing innerMessageId as a query parameter.
                    // The local changes below happen whatever the server replies.
                    RequestParams params = new RequestParams(ConstantURL.URL_ASSET_MESAGEDETAILRAD);
                    params.addQueryStringParameter("innerMessageId", listAdapter.getItem(position - 1).getInnerMessageId());
                    Handler handlersms = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (1 == msg.what) {
                                String objReturn = (String) msg.obj;
                                BaseResp baseResp = JsonUtil.toBean(objReturn, BaseResp.class);
                                if (!"Y".equals(baseResp.getSuccessFlag())) {
                                }
                            }
                        }
                    };
                    HttpUtil.getInstance().sendLogin(getActivity(), params, handlersms); // 发送请求

                    // Each click toggles the row's expanded state. An unread message is marked
                    // read locally at once, and the title colour is recomputed from the adapter's
                    // data.
                    dataModel.isExpand = !dataModel.isExpand;
                    if ("0".equals(dataModel.getReadFlag())) {
                        dataModel.setReadFlag("1");
                        //修改readFlag，判断是否调用修改标题栏已读/未读状态的方法
                        if (listAdapter != null) {
                            if (isUnReadMsg(listAdapter.getData())) {
                                MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
                                hasUnRead = true;
                            } else {
                                MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                                hasUnRead = false;
                            }
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                // A long-press on a data row opens a delete dialog and returns true, so the press
                // is consumed; position 0 returns false.
                if (position != 0){
                    final int index = position - 1;
                    // The index is fixed when the dialog opens, and deleteMessage later removes
                    // that index.
                    final MessageDetail msgDetail = dataList.get(index);
                    final   AlertDialog dialog=new AlertDialog.Builder(getActivity()).create();
                    // The layout is set after show(), since AlertDialog installs its own content
                    // when first shown; the dialog is then sized to half the screen width.
                    dialog.show();
                    Window window =dialog.getWindow();
                    window.setContentView(R.layout.activity_del);
                    TextView btn_do=(TextView)window.findViewById(R.id.tv_delete_msg);
                    WindowManager.LayoutParams param= window.getAttributes();
                    int deviceWidth= getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    param.width=deviceWidth/2;
                    param.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                    param.gravity= Gravity.CENTER;
                    window.setAttributes(param);
                    btn_do.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //删除
                            dialog.dismiss();
                            deleteMessage(msgDetail.getInnerMessageId(),index);
                        }
                    });
                    return true;
                }else{
                    return false;
                }

            }
        });
        login_msgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity; onResume re-reads the login state when this fragment
                // resumes.
                Intent tents = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(tents);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // Login state is re-read on each resume, so logging in elsewhere takes effect here on
        // return.
        userId = SharePrefUtil.getString(getActivity(), getResources().getString(R.string.login_userIds), "");
        loginToken = SharePrefUtil.getString(getActivity(), getResources().getString(R.string.login_loginToken),
                "");
       isLogin=SharePrefUtil.getString(getActivity(),"isLogin","N");

        // When logged out, the login prompt replaces the list, the label gets a neutral colour and
        // nothing is requested.
        if (isLogin.equals("Y")) {
            listView.setVisibility(View.VISIBLE);
            ll_msg_login.setVisibility(View.GONE);

            lazyLoad();

        } else {
            listView.setVisibility(View.GONE);
            ll_msg_login.setVisibility(View.VISIBLE);
            listNodate.setVisibility(View.GONE);
            MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#333333"));

        }

    }
    /**
    * 已读取所有信息之后，修改为已读取状态(本地数组以及listAdapter中数据)
    */
    @Override
    public void refreshData() {
        // Called through MsgInterface after every message has been marked read. It updates only
        // the local rows and the title, with no request.
        if (dataList != null) {
            for (MessageDetail msg : dataList) {
                msg.setReadFlag("1");
            }
        }
        hasUnRead = false;
        MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 删除一条消息
     */
    private void deleteMessage(final String msgId, final int position) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("loginToken", loginToken);
        values.put("maxTime", baseTime);
        values.put("msgId", msgId);
        // pageNum is one less than the rows held, so 10 rows sends "9". It is sent as a string,
        // unlike the integer in the list request.
        values.put("pageNum", ""+(dataList.size()-1));
        values.put("userId", userId);
        manager.requestDataByPost(getActivity(), true, ConstantData.DELETE_MESSAGE, "deleteMessage", values,new RequestHandler() {

            @Override
            public void onSuccess(Object result,String type) {
                super.onSuccess(result,type);
                MessageResp msgdel = JsonUtil.toBean(result.toString(), MessageResp.class);
                //menu上删除后从数组中拿除
                MessageDetail delmsg = dataList.remove(position);
                if(msgdel.getSuccessFlag().equals("Y")){
                    List<MessageDetail> lastDetail = msgdel.getInnerMessageList();
                    // On "Y", the first message of the response is appended when it differs from
                    // the deleted one, refilling the end of the loaded rows.
                    if(lastDetail.size()>0){
                        if(!delmsg.getInnerMessageId().equals(lastDetail.get(0).getInnerMessageId())){
                            dataList.add(lastDetail.get(0));
                        }
                    }
                }

                //判断是否需要修改标题栏状态
                if (listAdapter != null) {
                    // The title colour is recomputed from the adapter's data after the removal.
                    if (isUnReadMsg(listAdapter.getData())) {
                        MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
                        hasUnRead = true;
                    } else {
                        MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                        hasUnRead = false;
                    }
                }

                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // Duration 0 is Toast.LENGTH_SHORT. The server's message is shown and the list is
                // left unchanged.
                Toast.makeText(getActivity(), result.toString(), 0).show();
            }


        });

    }

}
