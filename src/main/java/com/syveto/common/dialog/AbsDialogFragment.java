/*
 * Template for dialog fragments: onCreateDialog builds a Dialog from the subclass hooks. The
 * optional listener is told once in onCreateDialog and again in onDestroy.
 */
package com.syveto.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Base dialog: content from getLayoutId(), theme from getDialogStyle(), window set up by
 * setWindowAttributes. The listener hears when the dialog is shown and when it goes.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    private View mRootView;
    private LifeCycleListener mLifeCycleListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent because the dialog does not exist yet. findViewById below
        // depends on this root, so it returns views only after onCreateDialog has run.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // A single answer from canCancel governs both the back key and touches outside the dialog.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        // The listener is read here, so it must be set before the dialog is shown if it is to hear
        // about the show.
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentShow(this);
        }
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        mLifeCycleListener = lifeCycleListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentHide(this);
        }
    }

    public interface LifeCycleListener {
        void onDialogFragmentShow(AbsDialogFragment fragment);

        void onDialogFragmentHide(AbsDialogFragment fragment);
    }
}
