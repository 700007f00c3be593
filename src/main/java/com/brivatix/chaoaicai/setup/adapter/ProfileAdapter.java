/*
 * Renders a settings-style list driven by parallel lists indexed by position. The titles set the
 * row count, and optional details, left icon ids and right icon ids fill each row. With grouping
 * on, any title in the group key set becomes a spacer row drawn from an empty layout and reported
 * as disabled. setTitles must run before the list first draws, and every optional list must be at
 * least as long as the titles. getView inflates a new row on each call and ignores convertView.
 */
package com.brivatix.chaoaicai.setup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;

import java.util.List;
import java.util.Set;

@SuppressLint("InflateParams")
public class ProfileAdapter extends BaseAdapter
{
    private List<String> mTitles, mDetails;
    private Context mContext;
    private Set<String> mGroupKey;
    private boolean mIsGroup = false;
    private boolean mRightIsShow = false;
    private boolean mLeftIsShow = true;
    private List<Integer> mLeftIconId;
    private Set<String> mInvisibleRightIcons;
    private List<Integer> mRightIconId;

    public ProfileAdapter(Context pContext)
    {
        this.mContext = pContext;
    }

    /**
     * 设置左侧图标是否显示
     *
     * @param pLeftIsShow
     */
    public void setLeftIsShow(boolean pLeftIsShow)
    {
        mLeftIsShow = pLeftIsShow;
    }

    /**
     * 设置右侧图标是否显示
     *
     * @param pRightIsShow
     */
    public void setRightIsShow(boolean pRightIsShow)
    {
        mRightIsShow = pRightIsShow;
    }

    public void setIsGroup(boolean pIsGroup)
    {
        mIsGroup = pIsGroup;
    }

    public void setGroupKey(Set<String> pGroupKey)
    {
        mGroupKey = pGroupKey;
    }

    public void setDetails(List<String> pDetails)
    {
        mDetails = pDetails;
    }

    public void setTitles(List<String> pTitles)
    {
        mTitles = pTitles;
    }

    public void setLeftIconId(List<Integer> pLeftIconId)
    {
        mLeftIconId = pLeftIconId;
    }

    public void setRightIconId(List<Integer> mRightIconId)
    {
        this.mRightIconId = mRightIconId;
    }

    @Override
    public int getCount()
    {
        // A null mTitles here would throw, so titles must be set before the adapter is attached.
        return mTitles.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Example: with grouping on, group keys {"A"} and titles ["A", "B"], position 0 returns
        // false and position 1 returns the base class's true. mGroupKey must be set whenever
        // grouping is on.
        return !(mIsGroup && (mGroupKey.contains(mTitles.get(position)))) && super.isEnabled(position);
    }

    /**
     * Returns the set of titles whose right icon getView removes and whose detail it moves to the
     * right edge.
     */
    public Set<String> getmVisibleRightIcons()
    {
        return mInvisibleRightIcons;
    }

    public void setmVisibleRightIcons(Set<String> mVisibleRightIcons)
    {
        this.mInvisibleRightIcons = mVisibleRightIcons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // This is the same test as isEnabled, so the spacer rows drawn here are exactly the
        // disabled ones.
        if (mIsGroup && (mGroupKey.contains(mTitles.get(position))))
        {
            // Inflated with a null root, so the layout's own root params are dropped; the class
            // annotation silences that lint warning.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_empty, null);
        }
        else
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_setting, null);

            // listview setting
            TextView title = (TextView) convertView.findViewById(R.id.textView_setting_title);
            TextView detail = (TextView) convertView.findViewById(R.id.textView_setting_detail);
            ImageView leftIcon = (ImageView) convertView.findViewById(R.id.imageView_left_icon);
            ImageView rightIcon = (ImageView) convertView.findViewById(R.id.imageView_right_icon);

            title.setText(mTitles.get(position));
            // INVISIBLE keeps the icon's space in the row, unlike the GONE used below.
            rightIcon.setVisibility(mRightIsShow ? View.VISIBLE : View.INVISIBLE);
            leftIcon.setVisibility(mLeftIsShow ? View.VISIBLE : View.GONE);

            if (mLeftIconId != null)
            {
                leftIcon.setImageResource(mLeftIconId.get(position));
            }
            if (mDetails != null)
            {
                detail.setText(mDetails.get(position));
            }
            // An id of 0 in the right icon list hides that row's icon while keeping its space; the
            // Integer element is unboxed for the comparison.
            if (mRightIconId != null && mRightIconId.get(position) == 0)
            {
                rightIcon.setVisibility(View.INVISIBLE);
            }
            // Matched against the title as displayed. The detail is re-anchored to the parent's
            // right edge with a margin from DensityUtil.dip2px(..., 10), taking the place the
            // removed icon left.
            if (mInvisibleRightIcons != null && mInvisibleRightIcons.contains(title.getText().toString()))
            {
                rightIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.rightMargin = DensityUtil.dip2px(title.getContext(), 10);
                detail.setLayoutParams(lp);
            }
            // Only when both icon kinds show does the left icon get new params, pinned to the left
            // edge and centred vertically, with a margin of 15 converted by DensityUtil.dip2px.
            if (mLeftIconId != null && mRightIsShow)
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.leftMargin = DensityUtil.dip2px(leftIcon.getContext(), 15);
                leftIcon.setLayoutParams(lp);
            }
        }

        return convertView;
    }

}
