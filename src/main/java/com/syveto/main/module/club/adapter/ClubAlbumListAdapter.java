/*
 * Binds albums into the shared club grid. The cover URL and album name fill the cell, the bean's
 * delete flag toggles the delete control, and taps follow ClubGridAdapter's routing.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;

import com.syveto.common.bean.club.ClubInfoBean;

/**
 * Album cells: cover and name, with the delete control while the album is in delete mode.
 */
public class ClubAlbumListAdapter extends ClubGridAdapter<ClubInfoBean.ClubAlbumInfoBean> {

    public ClubAlbumListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.ClubAlbumInfoBean bean) {
        vh.set(bean.getPhoto(), bean.getName(), bean.isIs_delete());
    }

    /**
     * Fixes the grid listener's type to album items, so callers can implement it without writing
     * generics.
     */
    public interface ActionListener extends ClubGridAdapter.ActionListener<ClubInfoBean.ClubAlbumInfoBean> {
    }
}
