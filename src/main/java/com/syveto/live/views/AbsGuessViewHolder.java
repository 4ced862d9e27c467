/*
 * Base for pages of the guess panel. mGuessDFrag is public and set from outside, null until then,
 * and loadData does nothing unless a page overrides it.
 */
package com.syveto.live.views;

import android.content.Context;
import android.view.ViewGroup;

import com.syveto.common.views.AbsViewHolder;
import com.syveto.live.dialog.LiveGuessDialogFragment;

/**
 * A page of the guess panel; mGuessDFrag is the panel that hosts it.
 */
public abstract class AbsGuessViewHolder extends AbsViewHolder {

    public LiveGuessDialogFragment mGuessDFrag;

    public AbsGuessViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void loadData() {
    }
}
