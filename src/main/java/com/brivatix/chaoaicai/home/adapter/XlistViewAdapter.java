/*
 * Drives a list whose row 0 is an asset header and whose later rows are menu items built from
 * ItemInfo. getView inflates one of two holder types per row, caches it in a keyed tag and then
 * fills it. For the header, initDate reads the login flag, stored phone, cached AssetHomeResp and
 * a per-phone hide flag from SharePrefUtil. Header click listeners open either the login screen or
 * the matching detail screen through the hosting BaseActivity. The eye icon toggles isHidden,
 * which masks the header amounts and, through infos.get(1).setHide and notifyDataSetChanged, the
 * value in row 1; the old* fields keep the real texts so unmasking can restore them.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.home.asset.TotalAssetActivity;
import com.brivatix.chaoaicai.home.asset.TotalIncomingActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.setup.activity.SettingUserIconActivity;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.ImgUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.ItemInfo;

import java.util.List;

public class XlistViewAdapter extends BaseAdapter {

    private Context mActivity;
    private List<ItemInfo> infos;
    private LayoutInflater inflater;

    /**是否隐藏真实金额*/
    private boolean isHidden =false;

    /**
     * Holder of the header row last bound by getView; initDate, the message icon code and the eye
     * listener all write through whatever header it currently references.
     */
    HeaderViewHolder headerViewHolder;
    /**
     * Holder of the item row currently being bound; getView reassigns it on every call for a
     * position above 0.
     */
    ViewHolder viewHolder;


    private XListView mXListView;
    /**
     * Assigned on each getView call by casting the Context, so the adapter must be built with a
     * BaseActivity or the cast throws ClassCastException; all header listeners open screens
     * through it.
     */
    private BaseActivity mHomeActivity;
    /**
     * Read again from preferences on every getView; a value above 0 selects mine_message,
     * otherwise mine_message_none.
     */
    private int unReadNum;
    /**
     * Set from the header ItemInfo on each header bind, then replaced inside initDate by the
     * object cached in preferences when a phone is stored and the login flag is set.
     */
    private AssetHomeResp assetHomeResp;

    //用来存放原始的金额
    private String oldAsstMoneyOne;
    /**
     * Tail of the formatted total (its last three characters), shown in a separate, smaller
     * TextView next to oldAsstMoneyOne.
     */
    private String oldAsstMoneyTwo;
    /**
     * Pixel size restored on header_asst_money_two when unmasking; starts as 16sp converted to px
     * and is overwritten with the live size just before masking.
     */
    private float oldAsstMoneyTwoSize;
    private String oldAbleuseMoney;
    private String oldShouyiMoney;

    private  String oldMyAssertMoney ;//总资产金额
    //资产细节页面
    private String totalAssetString;

    /**
     * Keeps the list by reference, so entries the caller changes in infos appear after
     * notifyDataSetChanged; the inflater is built from the same context that getView later casts
     * to BaseActivity.
     */
    public XlistViewAdapter(Context mActivity, List<ItemInfo> infos, XListView mXListView, int sWidth, int sHeight) {
        this.infos = infos;
        //来源于上下文
        this.inflater = LayoutInflater.from(mActivity);
        //调用的上下文
        this.mActivity = mActivity;
        //列表啊
        this.mXListView = mXListView;

        //sp转换为px
        oldAsstMoneyTwoSize = DensityUtil.sp2px(mActivity,16);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView requests no views.
        return infos == null ? 0 : infos.size();
    }


    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types matching getItemViewType, so the ListView only hands a recycled header view
        // back to position 0 and item views to other positions; this is what lets getView trust
        // the holder it reads from the tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is type 0 (header); every other row is type 1.
        return position == 0 ? 0 : 1;
    }
    /**
     *  设置状态
     * @param position
     * @return
     */
    @Override
    public boolean isEnabled(int position) {
        // Returning false also keeps the ListView's own item click from firing for the header, so
        // the header's inner views handle their clicks themselves.
        if (position == 0){//第一个位置是头布局，不可点击
            return false;
        }
        return super.isEnabled(position);//默认的时候
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemInfo itemInfo = infos.get(position);//位置
        mHomeActivity = (BaseActivity) mActivity;//调用的上下文

        // On a fresh view, inflate the layout for this row's type, look up its children once and
        // store the holder under a resource-id tag key.
        if (convertView == null) {//如果没有填充视图就要对其进行填充
            if(position==0){//第一个
                headerViewHolder = new HeaderViewHolder();// 第一个实例化
                convertView = inflater.inflate(R.layout.waterlist_header_view, null);
                headerViewHolder.white_round_img = (ImageView) convertView.findViewById(R.id.img_asset_white_round);//小白点
                headerViewHolder.header_img = (ImageView) convertView.findViewById(R.id.my_roundImg);//中间位置的图片就是设置用户的头像
                headerViewHolder.header_name = (TextView) convertView.findViewById(R.id.header_name);//用户的姓名
                headerViewHolder.header_asst_money_one = (TextView) convertView.findViewById(R.id.header_asst_money_one);//总资产金额
                headerViewHolder.header_asst_money_two = (TextView) convertView.findViewById(R.id.header_asst_money_two);//总资产金额
                headerViewHolder.header_ableuse_money = (TextView) convertView.findViewById(R.id.header_ableuse_money);//可用余额
                headerViewHolder.header_shouyi_money = (TextView) convertView.findViewById(R.id.header_shouyi_money);//总收益
                headerViewHolder.header_eye_img = (ImageView) convertView.findViewById(R.id.header_eye_img);//设置隐藏与发现
                //总资产细节模块
                headerViewHolder.totalLinearLayout = (LinearLayout) convertView.findViewById(R.id.header_asst_money_linlayout);//资产细节界面
                //总收益细节模块
                headerViewHolder.shouyiLinearLayout=(LinearLayout) convertView.findViewById(R.id.llayout_header_shouyi_money);
                //消息中心
                headerViewHolder.message_Img = (ImageView) convertView.findViewById(R.id.message_Img);

                // The same key is used in the recycle branch below to read the header holder back.
                convertView.setTag(R.id.header_asst_money_linlayout,headerViewHolder);
            }else{
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.asset_listview_item, null);
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.lv_tv_left);//左侧的标题
                viewHolder.subDetailTv = (TextView) convertView.findViewById(R.id.lv_tv_right);//右侧的文本
                viewHolder.img = (ImageView) convertView.findViewById(R.id.lv_img_left);//左侧的图片
                viewHolder.img_right_arrow = (ImageView) convertView.findViewById(R.id.lv_img_right);
                viewHolder.line =  convertView.findViewById(R.id.line_asset_listview_item);//分割线
                viewHolder.lineTop =  convertView.findViewById(R.id.line_asset_listview_item_top);//分割线
                viewHolder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.rlayout_asset_listview_item);
                // The tag key here (rlayout_asset_item) differs from the id looked up for
                // itemLayout; only this key has to match the getTag call in the recycle branch.
                convertView.setTag(R.id.rlayout_asset_item,viewHolder);
            }
        }else{//如果存在就get
            // Because getItemViewType separates the two kinds, a recycled view at position 0
            // carries a header holder and one at any other position carries an item holder.
            if(position==0){
                headerViewHolder = (HeaderViewHolder) convertView.getTag(R.id.header_asst_money_linlayout);
            }else{
                viewHolder = (ViewHolder) convertView.getTag(R.id.rlayout_asset_item);
            }
        }

        //消息按钮状态的数量
        Boolean isLogin = SharePrefUtil.getBoolean(mActivity, "isLogin_boolean", false);
        unReadNum = SharePrefUtil.getInt(mActivity, mActivity.getResources().getString(R.string.login_unReadNum), 0);
        // Runs for every row, not just the header, and always writes to headerViewHolder, so it
        // relies on the header having been bound before any item row.
        if (isLogin) {
            headerViewHolder.message_Img.setVisibility(View.VISIBLE);
            if (unReadNum > 0) {
                headerViewHolder.message_Img.setImageResource(R.drawable.mine_message);
            } else {
                headerViewHolder.message_Img.setImageResource(R.drawable.mine_message_none);
            }
        } else {
            /**未登录*/
            headerViewHolder.message_Img.setVisibility(View.GONE);
        }

        if(position==0){//点开的是头布局 主要一些我的资产与判断
            // This value survives only when initDate does not reload the cached object from
            // preferences.
            assetHomeResp=itemInfo.getAssetHomeResp();//得到传送过来的参数
            // Must follow the holder setup above, since initDate writes straight into
            // headerViewHolder.
            initDate(itemInfo);//初始化我们的一些数据

            //点击进入用户自己信息界面（设置个人头像  修改密码  登出系统）
            headerViewHolder.header_img.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before the app's own handling.
                    VdsAgent.onClick(this, v);
                    Boolean isLogin = SharePrefUtil.getBoolean(mActivity, "isLogin_boolean", false);
                    if (!isLogin) {
                        mHomeActivity.openActivity(LoginActivity.class);
                    } else {
                        /**进入到用户自己信息界面（设置个人头像  修改密码    登出系统）*/
                        mHomeActivity.openActivity(SettingUserIconActivity.class);
                    }
                }
            });

            //点击进入用户自己信息界面（设置个人头像  修改密码  登出系统）
            headerViewHolder.header_name.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Boolean isLogin = SharePrefUtil.getBoolean(mActivity, "isLogin_boolean", false);
                    if (!isLogin) {
                        mHomeActivity.openActivity(LoginActivity.class);
                    } else {
                        /**进入到用户自己信息界面（设置个人头像  修改密码    登出系统）*/
                        mHomeActivity.openActivity(SettingUserIconActivity.class);
                    }
                }
            });

            //点击进入资产细节模块界面（总汇 投资中资产  待入账资产 红包余额金额）
            headerViewHolder.totalLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Boolean isLogin = SharePrefUtil.getBoolean(mActivity, "isLogin_boolean", false);
                    if (!isLogin) {
                        mHomeActivity.openActivity(LoginActivity.class);
                    } else {
                        /**进入到资产细节模块界面（总汇 投资中资产  待入账资产 红包余额金额）*/
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("totalAssetString", totalAssetString);
                        mHomeActivity.openActivity(TotalAssetActivity.class, bundle);
                    }
                }
            });

            //总收益点击事件
            headerViewHolder.shouyiLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Boolean isLogin = SharePrefUtil.getBoolean(mActivity, "isLogin_boolean", false);
                    if (!isLogin) {
                        mHomeActivity.openActivity(LoginActivity.class);
                    } else {
                        mHomeActivity.openActivity(TotalIncomingActivity.class);
                    }
                }
            });

            //显示或隐藏金额
            headerViewHolder.header_eye_img.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    boolean isLogin = SharePrefUtil.getBoolean(mActivity, "isLogin_boolean", false);
                    if (!isLogin) {
                        // Clicks while logged out change nothing, so isHidden and the saved flag
                        // only change for a logged-in user.
                        return;
                    }
                    //判断状态
                    if (!isHidden) {//显示
                        isHidden = true;
                        // Row 1's ItemInfo carries the mask flag; getView reads it back to show
                        // **** there, so infos needs at least two entries.
                        infos.get(1).setHide(isHidden);
                        // The rebind this schedules reruns initDate for the header, which reloads
                        // isHidden from the preference written just below in this same handler.
                        notifyDataSetChanged();
                        //保存存在文件中
                        String loginUserPhone=  SharePrefUtil.getString(mActivity, "phonebumber", "");
                        // The key ends with the stored phone number, so each account on the device
                        // keeps its own hide setting.
                        SharePrefUtil.saveBoolean(mActivity, "IS_HIDDEN_AMOUNT_" + loginUserPhone,isHidden);


                        // The visible texts are captured before being overwritten so the unmask
                        // branch can put them back.
                        oldAsstMoneyOne = headerViewHolder.header_asst_money_one.getText().toString();
                        oldAsstMoneyTwo = headerViewHolder.header_asst_money_two.getText().toString();

                        oldAsstMoneyTwoSize=headerViewHolder.header_asst_money_two.getTextSize();

                        oldAbleuseMoney = headerViewHolder.header_ableuse_money.getText().toString();
                        oldShouyiMoney = headerViewHolder.header_shouyi_money.getText().toString();

                        headerViewHolder.header_asst_money_one.setText("**");
                        headerViewHolder.header_asst_money_two.setText("**");

                        // The masked tail takes the first TextView's size so both asterisk pairs
                        // match; getTextSize returns px, hence COMPLEX_UNIT_PX.
                        headerViewHolder.header_asst_money_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerViewHolder.header_asst_money_one.getTextSize());
                        headerViewHolder.header_ableuse_money.setText("****");
                        headerViewHolder.header_shouyi_money.setText("****");
                        headerViewHolder.header_eye_img.setImageResource(R.drawable.eye_off_img);

                    } else {//隐藏
                        isHidden = false;
                        infos.get(1).setHide(isHidden);
                        notifyDataSetChanged();
                        //保存存在文件中
                        String loginUserPhone=  SharePrefUtil.getString(mActivity, "phonebumber", "");
                        SharePrefUtil.saveBoolean(mActivity, "IS_HIDDEN_AMOUNT_" + loginUserPhone,isHidden);

                        // Restores whatever was captured last, either by the masking branch or by
                        // initDate on the most recent header bind.
                        headerViewHolder.header_asst_money_one.setText(oldAsstMoneyOne);
                        headerViewHolder.header_asst_money_two.setText(oldAsstMoneyTwo);
                        headerViewHolder.header_asst_money_two.setTextSize(TypedValue.COMPLEX_UNIT_PX,oldAsstMoneyTwoSize);
                        headerViewHolder.header_ableuse_money.setText(oldAbleuseMoney);
                        headerViewHolder.header_shouyi_money.setText(oldShouyiMoney);
                        headerViewHolder.header_eye_img.setImageResource(R.drawable.eye_on_img);

                    }

                }
            });
        } else{//不是头布局的
            // Only the first item row (position 1) keeps its top divider; visibility is set on
            // both branches because recycled rows keep the previous row's state.
            if(position>1){
                viewHolder.lineTop.setVisibility(View.GONE);//去除理财界面的第一条横线
            }else{
                viewHolder.lineTop.setVisibility(View.VISIBLE);
            }

            // The last row hides its bottom divider; with only two entries, row 1 is both first
            // and last and shows only its top line.
            if(position==infos.size()-1){//最后一项
                viewHolder.line.setVisibility(View.GONE);//隐藏掉
            }else{
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            viewHolder.titleTv.setText(itemInfo.getLeftValueString());

            viewHolder.img.setImageResource(itemInfo.getLeftImg());//左侧的图片

            // Only row 1's right value is masked, and only while its ItemInfo is flagged by the
            // eye toggle.
            if(1==position){
                String loginUserPhone=  SharePrefUtil.getString(mActivity, "phonebumber", "");
                if(infos.get(1).isHide()){
                    oldMyAssertMoney =   itemInfo.getRightValueString();
                    viewHolder.subDetailTv.setText("****");
                }else{
                    viewHolder.subDetailTv.setText(itemInfo.getRightValueString());
                }
            }else{
                viewHolder.subDetailTv.setText(itemInfo.getRightValueString());
            }

            // Position 4 showing the bound text turns gray; every other row, including position 4
            // with any other text, uses the red amount color, set on both branches so recycled
            // rows don't keep a stale color.
            if(position==4 && "已绑定".equals(itemInfo.getRightValueString())){//已绑定变成灰色
                viewHolder.subDetailTv.setTextColor(Color.parseColor("#999999"));
            }else{
                viewHolder.subDetailTv.setTextColor(Color.parseColor("#e85555"));//右侧的金额
            }
            viewHolder.img_right_arrow.setImageResource(itemInfo.getRightImg());//右侧的图片
        }
        return convertView;
    }

    /**
     * Views of the header row, found once at inflation and reused on every header bind.
     */
    class HeaderViewHolder{
        public ImageView white_round_img;
        public ImageView header_img;
        public TextView header_name;

        public TextView header_asst_money_one;//总金额
        public TextView header_asst_money_two;

        public TextView header_ableuse_money;//可用余额
        public TextView header_shouyi_money;//总收益

        public LinearLayout totalLinearLayout;
        public LinearLayout shouyiLinearLayout;

        public ImageView header_eye_img;
        public ImageView message_Img;//消息中心
    }
    /**
     * Views of a menu row, found once at inflation and reused through the tag.
     */
    class ViewHolder {
        public TextView titleTv;
        public TextView subDetailTv;
        public ImageView img;
        public ImageView img_right_arrow;
        public View line;
        public View lineTop;
        public RelativeLayout itemLayout;
    }


    /**
     * Fills the header from preferences: only when a phone is stored and the login flag is set
     * does it load the avatar and cached AssetHomeResp, otherwise it writes placeholder amounts
     * and the login prompt. Needs headerViewHolder already bound.
     */
    public void initDate(ItemInfo itemInfo) {
        String loginUserPhone=  SharePrefUtil.getString(mActivity, "phonebumber", "");
        Boolean isLogin = SharePrefUtil.getBoolean(mActivity, "isLogin_boolean", false);

        //获取到登录存储信息
        if(StringUtils.isNotEmpty(loginUserPhone) && isLogin){

            /** 用户头像 */
            assetHomeResp=(AssetHomeResp)SharePrefUtil.getObj(mActivity, "assetHomeResp");
            // The avatar URL comes from preferences; shezhi_touxian serves as both the placeholder
            // and the error image.
            ImgUtil.getInstance(mActivity).displayImgCircular(headerViewHolder.header_img,
                    SharePrefUtil.getString(mActivity, mActivity.getResources().getString(R.string.login_imageUrls), ""), R.drawable.shezhi_touxian, R.drawable.shezhi_touxian);
            //已经登录
            if (assetHomeResp!=null) {
                //总资产
                totalAssetString = StringUtils.getFormatMoney(assetHomeResp.getTotalAssets());
                // The white dot shows only when getLastInterests is exactly "1".
                if ("1".equals(assetHomeResp.getLastInterests())) {
                    headerViewHolder.white_round_img.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.white_round_img.setVisibility(View.GONE);
                }
                String realName = assetHomeResp.getRealName();

                //是否显示出用户的姓名
                if (StringUtils.isEmpty(realName)|| ("0".equals(SharePrefUtil.getString(mActivity, mActivity.getResources().getString(R.string.login_realNameAuthentications), "0")))) {
                    headerViewHolder.header_name.setText(ValidateUtils.fromatMobilePhoneNo(loginUserPhone));
                } else {
                    headerViewHolder.header_name.setText(ValidateUtils.realNameStar((assetHomeResp.getRealName())));
                }

                //获取是否显示资产总金额
                isHidden =  SharePrefUtil.getBoolean(mActivity, "IS_HIDDEN_AMOUNT_" + loginUserPhone,false);
                // Splits the formatted total at its last three characters: for "1234.56", one
                // becomes "1234" and two ".56"; a string shorter than three characters makes
                // substring throw StringIndexOutOfBoundsException.
                oldAsstMoneyOne = totalAssetString.substring(0, totalAssetString.length() - 3);
                oldAsstMoneyTwo = totalAssetString.substring(totalAssetString.length() - 3, totalAssetString.length());
                oldAbleuseMoney = StringUtils.getFormatMoney(assetHomeResp.getAvailableAmount());
                oldShouyiMoney = StringUtils.getFormatMoney(assetHomeResp.getTotalInterest());
                // Even when hidden, the real values are already in the old* fields, so the eye
                // toggle can reveal them without reloading.
                if(isHidden){
                    headerViewHolder.header_asst_money_one.setText("**");
                    headerViewHolder.header_asst_money_two.setText("**");

                    headerViewHolder.header_asst_money_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerViewHolder.header_asst_money_one.getTextSize());

                    headerViewHolder.header_ableuse_money.setText("****");
                    headerViewHolder.header_shouyi_money.setText("****");
                    headerViewHolder.header_eye_img.setImageResource(R.drawable.eye_off_img);
                }else{
                    headerViewHolder.header_asst_money_one.setText(oldAsstMoneyOne);
                    headerViewHolder.header_asst_money_two.setText(oldAsstMoneyTwo);
                    headerViewHolder.header_ableuse_money.setText(oldAbleuseMoney);
                    headerViewHolder.header_shouyi_money.setText(oldShouyiMoney);
                    headerViewHolder.header_eye_img.setImageResource(R.drawable.eye_on_img);
                }
            } else {
                //没有资产数据
                headerViewHolder.header_name.setText("立即登录");
                // Placeholders follow the same split as a real total: "0" in the large field and
                // ".00" in the smaller tail.
                headerViewHolder.header_asst_money_one.setText("0");
                headerViewHolder.header_asst_money_two.setText(".00");
                headerViewHolder.header_ableuse_money.setText("0.00");
                headerViewHolder.header_shouyi_money.setText("0.00");
            }
        }else{
            //未登录
            headerViewHolder.header_name.setText("立即登录");
            headerViewHolder.header_asst_money_one.setText("0");
            headerViewHolder.header_asst_money_two.setText(".00");
            headerViewHolder.header_ableuse_money.setText("0.00");
            headerViewHolder.header_shouyi_money.setText("0.00");
            //未登录界面不显示小白球
            headerViewHolder.white_round_img.setVisibility(View.GONE);
        }
    }

}
