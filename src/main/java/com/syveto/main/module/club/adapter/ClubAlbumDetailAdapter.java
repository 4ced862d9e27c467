/*
 * Binds album photos into the shared club grid. Each photo's URL goes to the cover with a null
 * name, which hides the name view, and the bean's delete flag toggles the delete control.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;

import com.syveto.common.bean.club.ClubInfoBean;

/**
 * Photo cells: the photo, with the delete control while the photo is in delete mode.
 */
public class ClubAlbumDetailAdapter extends ClubGridAdapter<ClubInfoBean.ClubAlbumItemInfoBean> {

    public ClubAlbumDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.ClubAlbumItemInfoBean bean) {
        vh.set(bean.getPhoto(), null, bean.isIs_delete());
    }

    /**
     * Fixes the grid listener's type to photo items, so callers can implement it without writing
     * generics.
     */
    public interface ActionListener extends ClubGridAdapter.ActionListener<ClubInfoBean.ClubAlbumItemInfoBean> {
    }
}
