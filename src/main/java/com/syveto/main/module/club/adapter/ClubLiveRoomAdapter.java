/*
 * Fills each cell of the ClubGridAdapter grid from a LiveBean, using thumb as the image and
 * getUserNiceName() as the text. The layout, holder and tap handling are inherited.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;

import com.syveto.live.bean.LiveBean;

/**
 * Cells of a club's live rooms: cover and anchor name.
 */
public class ClubLiveRoomAdapter extends ClubGridAdapter<LiveBean> {

    public ClubLiveRoomAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, LiveBean bean) {
        vh.set(bean.thumb, bean.getUserNiceName(), false);
    }
}
