/*
 * Turns ViewPager-style visibility hints into onVisible and onInvisible callbacks, records the
 * state in mVisible, and makes subclasses implement lazyLoad, which runs each time the fragment
 * becomes visible. Hint, hidden, pause and resume events are also forwarded to VdsAgent.
 */
package com.brivatix.chaoaicai.message;

import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {
    protected boolean mVisible = false;

    //Called when the fragment's visibility changes, e.g. when switching pages in a ViewPager
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        // lazyLoad fires on every true hint, not only the first, so subclasses must tolerate
        // repeated loads.
        if (isVisibleToUser) {//visible
            mVisible = true;
            onVisible();
        } else {//invisible
            mVisible = false;
            onInvisible();
        }
        // super runs after the callbacks, so getUserVisibleHint inside onVisible still returns the
        // previous value.
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
