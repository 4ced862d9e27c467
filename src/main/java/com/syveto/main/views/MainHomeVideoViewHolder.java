/*
 * Declares a home-screen child view holder that adds nothing to AbsMainHomeChildViewHolder except
 * a constructor passing context and parent through.
 */
package com.syveto.main.views;

import android.content.Context;
import android.view.ViewGroup;

public class MainHomeVideoViewHolder extends AbsMainHomeChildViewHolder {

    public MainHomeVideoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
