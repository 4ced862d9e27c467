/*
 * Adds only the abstract loadData to AbsViewHolder; each page's layout and view setup still come
 * from its own getLayoutId and init.
 */
package com.syveto.main.module.club.view;

import android.content.Context;
import android.view.ViewGroup;

import com.syveto.common.views.AbsViewHolder;

/**
 * A page of the club center. The host builds it on first selection and calls loadData on every
 * selection.
 */
public abstract class AbsClubViewHolder extends AbsViewHolder {

    public AbsClubViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public abstract void loadData();
}
