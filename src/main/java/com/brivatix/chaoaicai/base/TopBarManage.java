/*
 * Wraps an inflated top-bar view for one Activity. It looks up the bar's buttons once and installs
 * default click handlers: finish with a slide animation, H5 back that walks WebView history, the
 * share dialog, the login dialog and the sign-out dialog. The public setters then toggle
 * visibility, text, colour and listeners per screen. The handlers read mActivity, mWebView,
 * fromActivity and from at click time, so values set after construction still take effect. The
 * share button checks the same "content" preference that ShareUtil uses before opening
 * CostomShare.
 */
package com.brivatix.chaoaicai.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.init.GuideActivity;
import com.brivatix.chaoaicai.setup.adapter.LoginDialog;
import com.brivatix.chaoaicai.setup.adapter.SignOutDialog;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;

import de.greenrobot.event.EventBus;

/**
 * 自定义导航栏类
 *
 */
public class TopBarManage {
    private Button leftButton;
    private Button leftButtonTwo;
    private ImageView imgClose;
    private Button rightButton;
    private Button rightButtonTwo;
    private Button rightButtonThree;
    private Button rightButtonFour;
    private View topBarView;
    private TextView tvTitle;
    private Button leftButtonH5;//H5返回按钮
    private LoginDialog loginDialog;
    private SignOutDialog signOutDialog;
    /**
     * When null, the H5 back button skips history and just closes the Activity.
     */
    public WebView mWebView;

    private View imgLine;
    /**
     * Created on the first share click and reused afterwards.
     */
    private CostomShare costomShare;


    /**
     * Passed to CostomShare only when the dialog is first created; later changes do not reach an
     * existing dialog.
     */
    private String from;//用来标识：H5分享
    //上一个页面，用来判断返回和关闭时的处理
    private String fromActivity;

    private ProgressBar progress;
    private CostomShare.CostomShareListener costomShareListener;

    private Activity mActivity;

    public WebView getmWebView() {
        return mWebView;
    }

    public void setmWebView(WebView mWebView) {
        this.mWebView = mWebView;
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }

    /**
     * constructor
     *
     * @param topBar
     */
    public TopBarManage(View topBar, Activity activity) {
        // Handlers are attached before mActivity is set, which works because they dereference it
        // only when clicked.
        commonInit(topBar);
        mActivity = activity;
    }

    /**
     * common initialization
     *
     * @param topBar
     */
    private void commonInit(View topBar) {
        topBarView = topBar;
        // Every button given a listener below is used without a null check, so the layout must
        // contain all of those ids.
        tvTitle = (TextView) topBarView.findViewById(R.id.tvTopTitle);
        leftButton = (Button) topBarView.findViewById(R.id.btnTopLeft);
        leftButtonH5 = (Button) topBarView.findViewById(R.id.btnTopLeftH5);
        imgClose = (ImageView) topBarView.findViewById(R.id.img_close);
        imgLine = topBarView.findViewById(R.id.img_line);
        leftButtonTwo = (Button) topBarView.findViewById(R.id.btnTopLeftTwo);
        rightButton = (Button) topBarView.findViewById(R.id.btnTopRight);
        rightButtonTwo = (Button) topBarView.findViewById(R.id.btnTopRighttwo);
        rightButtonThree = (Button) topBarView.findViewById(R.id.btnTopRightthree);
        rightButtonFour = (Button) topBarView.findViewById(R.id.btnTopRightFour);
        progress = (ProgressBar) topBarView.findViewById(R.id.progressbar);

        //返回Btn
        //默认方法（finish当前activity）
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
                // Called right after finish so the slide animation applies to this exit.
                mActivity.overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
            }
        });

        //H5专用返回按钮
        //WebView可以后退时返回上一级页面，否则关闭当前页面
        leftButtonH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null) {
                    // History is skipped, and the page closed, whenever BaseActivity.compareUrl()
                    // returns true. The cast requires mActivity to be a BaseActivity.
                    if (mWebView.canGoBack() && !((BaseActivity) mActivity).compareUrl()) {
                        mWebView.goBack();
                    } else {
                        //判断实验券的跳转
                        if ("ExperienceCard".equals(fromActivity)) {
                            // Posted sticky, but every subscriber registers with register(), not
                            // registerSticky(), so only those registered now receive the refresh.
                            EventBus.getDefault().postSticky("REFRESH_MY_ACTION");
                            EventBus.getDefault().postSticky("REFRESH_ASSETS_ACTION");
                        } else if ("AdertiseActivity".equals(fromActivity)) {//判断浮层H5返回处理
                            // Opens the guide or start flow before this page finishes.
                            handleAdBack();
                        }
                        mActivity.finish();
                        mActivity.overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                    }

                } else {
                    // Without a WebView the refresh events are posted non-sticky, and the advert
                    // case is not handled.
                    if ("ExperienceCard".equals(fromActivity)) {
                        EventBus.getDefault().post("REFRESH_MY_ACTION");
                        EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                    }
                    mActivity.finish();
                    mActivity.overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                }

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the H5 back button, the close icon ignores WebView history and always
                // finishes.
                if ("AdertiseActivity".equals(fromActivity)) {//判断浮层H5关闭处理
                    handleAdBack();
                }
                mActivity.finish();
                mActivity.overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
            }
        });

        //H5左按钮专用
        leftButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
                mActivity.overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
            }
        });

        //右侧分享按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //获取分享内容是否有数据，没有提示，有直接分享
                String content = SharePrefUtil.getString(mActivity, "content", "");

                // The same preference key that ShareUtil reads as its share content.
                if (content == null || "".equals(content)) {
                    /* 获取默认分享的失败处理*/
                    Toast.makeText(mActivity, "没有获取分享内容!", Toast.LENGTH_SHORT).show();
                } else {
                    /*跳转CostomShare分享*/
                    FragmentManager fragmentManager = mActivity.getFragmentManager();

                    // A dialog that is already added is not shown again, because showing an added
                    // fragment throws. Its arguments stay as set at first creation.
                    if (costomShare == null) {
                        costomShare = new CostomShare();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", from);
                        costomShare.setArguments(bundle);
                        costomShare.show(fragmentManager, "");
                    } else {
                        if (!costomShare.isAdded()) {
                            costomShare.show(fragmentManager, "");
                        }
                    }
                    // Re-applied on every click, so a listener set later through
                    // setCostomShareListener still reaches the reused dialog.
                    if(costomShareListener!= null && costomShare != null) {
                        costomShare.setCostomShareListener(costomShareListener);
                    }
                }
            }
        });
        rightButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches show the dialog; the only difference is that the instance is
                // created once and reused.
                if (loginDialog == null) {
                    loginDialog = new LoginDialog();
                    loginDialog.show(mActivity.getFragmentManager(), "");
                } else {
                    loginDialog.show(mActivity.getFragmentManager(), "");
                }
            }
        });
        rightButtonFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
                mActivity.overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);

            }
        });
        rightButtonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signOutDialog == null) {
                    signOutDialog = new SignOutDialog();
                    signOutDialog.show(mActivity.getFragmentManager(), "");
                } else {
                    signOutDialog.show(mActivity.getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * 浮层H5点击左上角icon和关闭icon的判断处理
     */
    private void handleAdBack() {
        // Non-BaseActivity hosts skip the extra navigation. A missing isFirstIn flag counts as
        // true, which sends the user to GuideActivity.
        if(!(mActivity instanceof BaseActivity))return;
        boolean isFirstIn = SharePrefUtil.getBoolean(mActivity, ((BaseActivity) mActivity).getStringFromRes(R.string.isFirstIn), true);
        if (isFirstIn) {
            ((BaseActivity) mActivity).openActivity(GuideActivity.class);
        } else {
            ((BaseActivity) mActivity).handleStartProcess();
        }
    }

    public ImageView getCloseBtn() {
        return imgClose;
    }


    /**
     * 展示right5按钮
     *
     * @param flag 是否显示
     */
    public void setRightButtonFive(boolean flag) {
        // -1 means keep the current text colour. Because Color.WHITE is also -1, passing it leaves
        // the colour unchanged.
        setRightButtonFive(flag, -1);
    }

    /**
     * Acts on rightButtonFour. A false flag changes nothing and does not hide the button.
     */
    public void setRightButtonFive(boolean flag, int color) {
        if (flag) {
            rightButtonFour.setVisibility(View.VISIBLE);
            if (color != -1) {
                rightButtonFour.setTextColor(color);
            }
        }
    }

    /**
     * A false flag leaves both left buttons as they are.
     */
    public void setLeftButtonTwo(boolean flag) {
        if (flag) {
            leftButton.setVisibility(View.GONE);
            leftButtonTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置关闭按钮
     *
     * @param flag
     */
    public void showCloseButton(boolean flag) {
        if (flag) {
            imgClose.setVisibility(View.VISIBLE);
            // Moves leftButtonH5 to a 30dp-wide slot with 12dp top and bottom margins and a 10dp
            // left margin, next to the close icon. Hiding the icon does not restore these params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, 30), ViewGroup.LayoutParams.MATCH_PARENT);
            int px10 = DensityUtil.dip2px(mActivity, 10);
            int px12 = DensityUtil.dip2px(mActivity, 12);
            params.topMargin = px12;
            params.bottomMargin = px12;
            params.leftMargin = px10;
            if (leftButtonH5 != null) leftButtonH5.setLayoutParams(params);
        } else {
            imgClose.setVisibility(View.GONE);
        }
    }

    /**
     * 给导航栏添加Title
     *
     * @param txt 导航栏的Title文字
     */
    public void initTopBarTitle(String txt) {
        initTopBarTitle(txt, Typeface.DEFAULT);
    }

    public void initTopBarTitle(String txt, Typeface typeface) {
        tvTitle.setText(txt);
        // A null typeface keeps the current one; the one-argument overload passes
        // Typeface.DEFAULT.
        if (typeface != null) tvTitle.setTypeface(typeface);
    }

    public void initTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * 是否显示顶部进度条
     *
     * @param isShown 是否显示
     */
    public void TopProgress(boolean isShown) {
        // progress is null-checked only when showing; hiding assumes the layout has one.
        if (isShown) {
            if (progress != null) progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param sT    导航栏左Btn文字
     * @param state 是否显示
     */
    //设置左Btn文字  图片   不执行任何事情
    public void setLeftButton(String sT, boolean state) {
        // setLeftButton(state) clears the text first, so the text must be set after it.
        setLeftButton(state);
        leftButton.setText(sT);
    }

    //设置左Btn图片是否显示  默认执行finish方法
    public void setLeftButton(boolean state) {
        leftButton.setText("");
        if (!state) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    //H5主页左侧icon设置
    public void setLeftButtonH5() {
        leftButton.setText("");
        leftButton.setVisibility(View.GONE);
        leftButtonTwo.setVisibility(View.GONE);
        leftButtonH5.setVisibility(View.VISIBLE);
    }

    public Button getLeftButtonH5() {
        return leftButtonH5;
    }

    //设置左Btn是否显示，显示时右Btn执行传入的方法
    public void setLeftButton(boolean state, View.OnClickListener onClickL) {
        leftButton.setText("");
        if (!state) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            setButton(rightButton, state, onClickL);
        }
    }

    /**
     * A null listener keeps the existing one, normally the default finish handler.
     */
    public void setLeftButtonClick(View.OnClickListener onClickL) {
        leftButton.setText("");
        leftButton.setVisibility(View.VISIBLE);
        if (onClickL != null) {
            leftButton.setOnClickListener(onClickL);
        }
    }

    public void setrightButtonTwo(boolean flag) {
        if (flag) {
            rightButtonTwo.setVisibility(View.VISIBLE);
            rightButtonThree.setVisibility(View.GONE);
        }
    }

    /**
     * Shows rightButtonTwo as display only. setClickable(false) after its earlier
     * setOnClickListener stops the login dialog from opening.
     */
    public void setrightButtonFour(boolean flag) {
        if (flag) {
            rightButtonTwo.setVisibility(View.VISIBLE);
            rightButtonThree.setVisibility(View.GONE);
            rightButtonTwo.setClickable(false);
        }
    }

    /**
     * Hides both the login and sign-out buttons.
     */
    public void setrightButtonThree(boolean flag) {
        if (flag) {
            rightButtonTwo.setVisibility(View.GONE);
            rightButtonThree.setVisibility(View.GONE);
        }
    }

    //设置右Btn4文字  执行传入的方法
    public void setRightButtonFour(String sT, boolean state, View.OnClickListener onClickL) {
        if (!state) {
            rightButtonFour.setVisibility(View.GONE);
        } else {
            rightButtonFour.setVisibility(View.VISIBLE);
            rightButtonFour.setText(sT);
            // The text colour is always this fixed red, whatever was set before.
            rightButtonFour.setTextColor(Color.parseColor("#f64f4f"));
            rightButtonFour.setOnClickListener(onClickL);
        }
    }
    //设置右Btn文字  图片 执行传入的方法
    public void setRightButton(String sT, boolean state, View.OnClickListener onClickL) {
        setButton(rightButton, sT, state, onClickL);
    }

    //设置右Btn图片  执行传入的方法
    public void setRightButton(boolean state, View.OnClickListener onClickL) {
        setButton(rightButton, state, onClickL);
    }

    //设置右Btn文字  图片   执行默认点击事件
    public void setRightButton(String sT, Boolean state) {
        // Clears the share source, but only a CostomShare not yet created will see this.
        from = "";
        rightButton.setText(sT);
        if (state) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    //设置右Btn文字  图片   执行默认点击事件
    public void setRightButton(String sT, boolean state, String from) {
        this.from = from;
        rightButton.setText(sT);
        if (state) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public Button getRightButton() {
        return rightButton;
    }

    public Button getLeftButton() {
        return leftButton;
    }


    /**
     * When hidden, the button's text and listener are left unchanged.
     */
    public void setButton(Button tmpButton, String sT, boolean state, View.OnClickListener onClickL) {
        if (!state) {
            tmpButton.setVisibility(View.GONE);
        } else {
            tmpButton.setText(sT);
            tmpButton.setVisibility(View.VISIBLE);
            tmpButton.setOnClickListener(onClickL);
        }
    }

    public void setButton(Button tmpButton, boolean state, View.OnClickListener onClickL) {
        if (!state) {
            tmpButton.setVisibility(View.GONE);
        } else {
            tmpButton.setVisibility(View.VISIBLE);
            tmpButton.setOnClickListener(onClickL);
        }
    }

    public ProgressBar getProgress() {
        return progress;
    }

    /**
     * Stored and applied on the next share click, not straight away to a dialog that is already
     * showing.
     */
    public void setCostomShareListener(CostomShare.CostomShareListener costomShareListener) {
        this.costomShareListener = costomShareListener;
    }
}
