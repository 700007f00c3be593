/*
 * Bottom dialog that draws a QR code for the "url" argument. onCreate reads that argument, so the
 * dialog must be given one, since getArguments() is not checked for null. onCreateView sets
 * QRCodeCreate's static size to 200dp, then renders the code into the ImageView with a drawable
 * resource. onStart widens the window to the screen and pins it to the bottom.
 */
package com.brivatix.chaoaicai.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evderio.chaoaicai.qrcode.QRCodeCreate;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;

public class QrCode extends DialogFragment {

	private ImageView qrCode;
	private Activity mActivity;
	private String url;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity() ;
        url = getArguments().getString("url");
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	//注意从 getView替换成 getDialog
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog的标题，需要在setContentView()之前
        // A colour of 0 is fully transparent, so only the layout's own backgrounds show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
        View view=inflater.inflate(R.layout.qr_code, null);
        qrCode = (ImageView) view.findViewById(R.id.qr_img);
        // The size lives in static fields shared by every QRCodeCreate user, so it is assigned
        // just before the call that draws the code.
        QRCodeCreate.QR_HEIGHT = DensityUtil.dip2px(mActivity, 200) ;
        QRCodeCreate.QR_WIDTH = DensityUtil.dip2px(mActivity, 200) ;
        QRCodeCreate.createQRCode(mActivity, url, qrCode, R.drawable.logos);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width with bottom gravity; any failure leaves the default window layout.
        try {
            WindowManager.LayoutParams params =
                    getDialog().getWindow().getAttributes();
            params.width = dm.widthPixels;
            //控制距离底部的 距离
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }
	
}
