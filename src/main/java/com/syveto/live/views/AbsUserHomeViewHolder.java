package com.syveto.live.views;

import android.content.Context;
import android.view.ViewGroup;

import com.syveto.common.views.AbsViewHolder;

/**
 * A page of a user's home; the constructor's args reach processArguments before init.
 */
public abstract class AbsUserHomeViewHolder extends AbsViewHolder {

    public AbsUserHomeViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }
}
