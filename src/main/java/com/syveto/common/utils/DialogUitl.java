/*
 * Builds two kinds of plain Dialog on the dialog2 style: a confirm dialog and a bottom list of
 * string resources. Both go through create, which wires the cancel button.
 */
package com.syveto.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syveto.common.R;

public class DialogUitl {

    /**
     * A dark dialog with title, content, cancel and confirm; the callback runs on confirm only.
     */
    public static void showSimpleDarkDialog(Context context, String title, final String content, boolean cancelable, final SimpleCallback callback) {
        // The dark layout must contain title, content, btn_confirm and btn_cancel; a missing id
        // fails when its view is looked up.
        final Dialog dialog = create(context, R.layout.dialog_simple_dark);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the callback receives an already-closed dialog
                // along with the content that was shown.
                dialog.dismiss();
                callback.onConfirmClick(dialog, content);
            }
        });
        dialog.show();
    }

    /**
     * A bottom list of the given strings; a tap reports the text and its string resource id.
     */
    public static void showStringArrayDialog(Context context, Integer[] array, final StringArrayDialogCallback callback) {
        final Dialog dialog = create(context, R.layout.dialog_string_array);
        Window window = dialog.getWindow();
        // Full width, content height and bottom gravity make the list rise from the bottom edge of
        // the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.container);
        // Rows follow the array order. Each is inflated against the container to get its layout
        // params, but attached only by addView.
        for (final Integer resId : array) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_string_array, container, false);
            final String text = context.getString(resId);
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The tag is the string resource id itself, so a caller can switch on R.string
                    // values rather than compare text.
                    callback.onItemClick(text, resId);
                }
            });
            container.addView(item);
        }
        dialog.show();
    }

    /**
     * A dialog of the layout whose btn_cancel dismisses it.
     */
    private static Dialog create(Context context, int layoutId) {
        // Every layout passed in needs a btn_cancel view, since its listener is set without a null
        // check.
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(layoutId);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }
}
