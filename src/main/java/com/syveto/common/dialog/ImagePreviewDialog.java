package com.syveto.common.dialog;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.R;

/**
 * Full-screen pager over count images, starting at startPosition; the caller loads each page's
 * image into the ImageView it is handed. With delete on, a delete button reports the page shown.
 */
public class ImagePreviewDialog extends AbsDialogFragment {

    private int mCount;
    private int mStartPosition;
    private boolean mShowDelete;
    private ActionListener mActionListener;

    public void setImageInfo(int count, int startPosition, boolean showDelete, ActionListener listener) {
        mCount = count;
        mStartPosition = startPosition;
        mShowDelete = showDelete;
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
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        final TextView position = (TextView) findViewById(R.id.position);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView imageView = new ImageView(mContext);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                if (mActionListener != null) {
                    mActionListener.loadImage(imageView, i);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position.setText((i + 1) + "/" + mCount);
            }
        });
        viewPager.setCurrentItem(mStartPosition);
        position.setText((mStartPosition + 1) + "/" + mCount);
        View delete = findViewById(R.id.btn_delete);
        delete.setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mActionListener != null) {
                    mActionListener.onDeleteClick(viewPager.getCurrentItem());
                }
            }
        });
    }

    public interface ActionListener {
        void loadImage(ImageView imageView, int position);

        void onDeleteClick(int position);
    }
}
