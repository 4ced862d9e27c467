/*
 * A home page that adds nothing of its own: its layout and empty loadData come from
 * AbsMainHomeChildViewHolder.
 */
package com.syveto.main.views;

import android.content.Context;
import android.view.ViewGroup;

public class MainHomeFollowViewHolder extends AbsMainHomeChildViewHolder {

    public MainHomeFollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
