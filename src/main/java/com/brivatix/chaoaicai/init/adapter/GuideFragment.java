/*
 * Shows one page of a first-run guide: a centred image for ordinary pages, or, on the end page, an
 * inflated layout whose image ends the guide when tapped. newInstance puts the resource id and end
 * flag in the arguments bundle, and onCreateView reads them back from there. The lifecycle
 * overrides pass each event on to VdsAgent.
 */
package com.brivatix.chaoaicai.init.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;

@Instrumented
public class GuideFragment extends Fragment {
	/**
	 * Holds the instance most recently built by newInstance; it is overwritten on each call.
	 */
	static GuideFragment fragment;
	private int resid = 0;//引用
	private boolean isEnd = false;//是否完成 主界面
	/*
	 * 初始化fragment，id，是否结束;
	 * id为每个界面的图片引用 
	 */
	public static GuideFragment newInstance(int id,boolean is) {
		fragment = new GuideFragment();
		// The fields are also written to the arguments because a fragment recreated by the
		// framework loses them, while the bundle survives.
		Bundle args = new Bundle();
		args.putInt("resid", id);
		args.putBoolean("isEnd", is);
		fragment.setArguments(args);
		fragment.resid = id;
		fragment.isEnd = is;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate;
		Bundle args = getArguments();
		if (args != null) {
			// The current field values are the defaults, so a bundle missing a key keeps what
			// newInstance set.
			resid = args.getInt("resid", resid);
			isEnd = args.getBoolean("isEnd", isEnd);
		}
		if(isEnd){//结束界面

			// On the end page resid is a layout id, and that layout must contain
			// guide_end_imageView1. On other pages resid is used as a drawable.
			inflate = inflater.inflate(resid, container, false);
			
			ImageView iv=(ImageView)inflate.findViewById(R.id.guide_end_imageView1);
			
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					SharePrefUtil.saveBoolean(getActivity(), getString(R.string.isFirstIn), false);//绝对不是第一次进入。
					// When GOSPALSH does not equal "TURE", login is marked off and the main tabs
					// open. Otherwise the flag is only cleared.
					if(!"TURE".equals(ConstantData.GOSPALSH)){//如果没有进入用户登录，那么直接进入主页面，
						SharePrefUtil.saveString(getActivity(), "isLogin", "N");
						SharePrefUtil.saveBoolean(getActivity(), "isLogin_boolean",false );
						Intent i =new Intent(getActivity(),MainTabActivity.class);//跳转到主界面；
						startActivity(i);
					}else{
						ConstantData.GOSPALSH ="";
					}
					
					// Runs on both branches, so the guide activity always closes after the tap.
					getActivity().finish();//直接结束本页
				}
			});
		}else{

			ImageView iv=new ImageView(getActivity());//imageview 
			iv.setBackgroundResource(resid);
			LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT );
			iv.setLayoutParams(lp);
			LinearLayout ll = new LinearLayout(getActivity());
			LayoutParams llp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT );
			ll.setLayoutParams(llp);
			ll.setGravity(Gravity.CENTER);//居中显示
			ll.addView(iv);//添加到linearLayout，准备发到activity中去；
			inflate=ll;
		}
		return inflate;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
