/*
 * Applies per-side pixel offsets read from a caller's map on every layout pass. The map is held
 * rather than copied, so later edits to it take effect.
 */
package com.syveto.common.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * Item offsets in px from the keys top_decoration, bottom_decoration, left_decoration and
 * right_decoration; a missing key means 0.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Map<String, Integer> mSpaces;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaces) {
        mSpaces = spaces;
    }

    private int get(String key) {
        Integer v = mSpaces.get(key);
        // Unboxing a null would throw, so an absent key is turned into 0 here.
        return v == null ? 0 : v;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(get("left_decoration"), get("top_decoration"), get("right_decoration"), get("bottom_decoration"));
    }
}
