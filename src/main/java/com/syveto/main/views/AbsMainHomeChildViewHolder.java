/*
 * Gives every home page the view_main_home_page layout and an empty loadData by default, so
 * subclasses override only what they need.
 */
package com.syveto.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.syveto.common.views.AbsViewHolder;
import com.syveto.main.R;

/**
 * One page of the home pager. The pages have no content yet, so they share an empty layout and
 * have nothing to load.
 */
public abstract class AbsMainHomeChildViewHolder extends AbsViewHolder {

    public AbsMainHomeChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_page;
    }

    /**
     * This is not abstract, so calling it on a page that does not override it does nothing.
     */
    public void loadData() {
    }
}
