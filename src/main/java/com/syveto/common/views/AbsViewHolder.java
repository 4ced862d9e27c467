/*
 * Base class for screen sections: a subclass supplies a layout id and may override
 * processArguments, init and the lifecycle hooks, which the constructor and the host activity
 * call. The inflated view stays detached until addToParent is called. Lifecycle hooks fire only
 * between subscribeActivityLifeCycle and unSubscribeActivityLifeCycle, and both need mContext to
 * be a LifecycleOwner.
 */
package com.syveto.common.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syveto.common.utils.ClickUtil;

/**
 * A part of a screen with its own layout, inflated into a parent view. Arguments given to the
 * constructor reach processArguments before the layout is inflated; init() runs once the view
 * exists. subscribeActivityLifeCycle ties onResume/onPause/onStop/onDestroy to the host activity.
 */
public abstract class AbsViewHolder implements LifecycleObserver {

    protected Context mContext;
    protected ViewGroup mParentView;
    private View mContentView;
    protected String mTag;
    /**
     * Flag read and cleared by isFirstLoadData, so it starts true and is false after one call.
     */
    private boolean mFirstLoadData = true;
    /**
     * One per holder, so the click throttling is shared only by this holder's own views.
     */
    private final ClickUtil mClickUtil = new ClickUtil();

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mTag = getClass().getSimpleName();
        mContext = context;
        mParentView = parentView;
        // Runs before inflation, so fields set from args are already available to getLayoutId and
        // init.
        processArguments(args);
        // attachToRoot is false: the view gets the parent's layout params but is not added until
        // addToParent.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public void init() {
    }

    public View findViewById(int id) {
        // Searches only this holder's own view tree, not the parent's.
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        // Calling this twice adds a view that already has a parent, which Android rejects with an
        // IllegalStateException.
        mParentView.addView(mContentView);
    }

    /**
     * Throws ClassCastException when mContext is not a LifecycleOwner.
     */
    public void subscribeActivityLifeCycle() {
        ((LifecycleOwner) mContext).getLifecycle().addObserver(this);
    }

    public void unSubscribeActivityLifeCycle() {
        ((LifecycleOwner) mContext).getLifecycle().removeObserver(this);
    }

    /**
     * ON_ANY with the (owner, event) signature receives every event; only these four are forwarded
     * to the hooks below.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /**
     * True on the first call only.
     */
    public boolean isFirstLoadData() {
        boolean first = mFirstLoadData;
        mFirstLoadData = false;
        return first;
    }

    /**
     * Delegates to mClickUtil, whose throttling rule lives there.
     */
    protected boolean canClick() {
        return mClickUtil.canClick();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void release() {
    }
}
