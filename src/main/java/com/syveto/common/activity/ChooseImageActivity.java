/*
 * Reads every image path from MediaStore on creation into mPaths, newest first, then shows the
 * paths in a four-column grid. The query runs inside main(), before the grid and its adapter are
 * set up. Tapping a cell ends the screen with RESULT_OK and the tapped path.
 */
package com.syveto.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syveto.common.R;
import com.syveto.common.glide.ImgLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's images (MediaStore), newest first; a tap returns that image's path as a one-item
 * list under "chooseImage".
 */
public class ChooseImageActivity extends AbsActivity {

    public static final String CHOOSE_IMAGE = "chooseImage";
    private final List<String> mPaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    @Override
    protected void main() {
        setTitle(getString(R.string.alumb));
        // Only the DATA column is requested, so column 0 of each row is the file path; rows are
        // ordered by DATE_ADDED, descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows no cells.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            // Closed once all rows are copied, since the paths are kept in mPaths.
            cursor.close();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height is a quarter of the grid's width, to match the four columns: a grid
                // 1080 px wide gives cells 270 px tall.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 4));
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ImgLoader.display(mContext, new File(mPaths.get(position)), (ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = new ArrayList<>();
                        // Reads the holder's current adapter position at click time rather than
                        // the bound position, which can be stale once the holder is reused.
                        list.add(mPaths.get(holder.getAdapterPosition()));
                        // The path goes back as a one-item ArrayList under CHOOSE_IMAGE, so
                        // callers read it with getStringArrayListExtra.
                        setResult(RESULT_OK, new Intent().putStringArrayListExtra(CHOOSE_IMAGE, list));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mPaths.size();
            }
        });
    }
}
