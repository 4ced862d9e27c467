/*
 * Shows a set of images in a full-screen ViewPager with an index label. The pages are plain
 * ImageViews built up front and filled in by the caller's listener.
 */
package com.syveto.common.dialog;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.R;
import com.syveto.common.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over count images, starting at startPosition; the caller loads each page's
 * image into the ImageView it is handed. A tap closes it. showDelete is not used: its only caller
 * passes false and does nothing on delete.
 */
public class ImagePreviewDialog extends AbsDialogFragment {

    private int mCount;
    private int mStartPosition;
    private ActionListener mActionListener;

    /**
     * Must be called before show, because onActivityCreated reads the count, start and listener,
     * and a null listener fails on the first page load.
     */
    public void setImageInfo(int count, int startPosition, boolean showDelete, ActionListener listener) {
        mCount = count;
        mStartPosition = startPosition;
        mActionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_image_preview;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        final TextView position = (TextView) findViewById(R.id.position);
        final List<ImageView> views = new ArrayList<>();
        // One view per image is created eagerly and reused whenever its page comes back.
        for (int i = 0; i < mCount; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            views.add(imageView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(views) {
            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                // Runs every time the pager instantiates a page, so a page that left and returns
                // asks the listener to load its image again.
                mActionListener.loadImage(views.get(i), i);
                return super.instantiateItem(container, i);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based while the label is one-based: page 2 of 5 shows 3/5.
                position.setText((i + 1) + "/" + mCount);
            }
        });
        viewPager.setCurrentItem(mStartPosition);
        // Set directly because selecting page 0 on a fresh pager changes nothing and fires no
        // onPageSelected, which would otherwise leave the label blank.
        position.setText((mStartPosition + 1) + "/" + mCount);
    }

    public interface ActionListener {
        /**
         * Called with the page's own view and its zero-based index each time that page is created.
         */
        void loadImage(ImageView imageView, int position);

        void onDeleteClick(int position);
    }
}
