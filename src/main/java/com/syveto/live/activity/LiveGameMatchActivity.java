/*
 * Builds one row per game type from AppData's cached list. Tapping a row opens
 * LiveGameListDialogFragment for that type's id, and the dialog's callback writes the chosen
 * game's name into mGame.
 */
package com.syveto.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syveto.common.AppData;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.bean.GameTypeBean;
import com.syveto.common.interfaces.CommonCallback;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.R;
import com.syveto.live.bean.LiveBean;
import com.syveto.live.dialog.LiveGameListDialogFragment;

import java.util.List;

/**
 * Match setup for a stream: lists the game types; a type opens its game list and the game picked
 * there is shown.
 */
public class LiveGameMatchActivity extends AbsActivity {

    private TextView mGame;

    public static void forward(Context context, LiveBean liveBean, int arg1, int arg2, String arg3,
                               int arg4, int arg5, int unionId) {
        context.startActivity(new Intent(context, LiveGameMatchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_game_match;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.live_game_match));
        mGame = (TextView) findViewById(R.id.game);
        LinearLayout typeList = (LinearLayout) findViewById(R.id.typeList);
        // If AppData holds no type list the screen shows no rows, because nothing here loads one.
        List<GameTypeBean> list = AppData.getInstance().getGameTypeList();
        if (list == null) {
            return;
        }
        // bean is final so each row's listener keeps its own type.
        for (final GameTypeBean bean : list) {
            // Inflated against typeList so its layout params apply, but attached only by addView
            // below.
            TextView type = (TextView) getLayoutInflater().inflate(R.layout.item_live_game_list, typeList, false);
            type.setText(bean.getName());
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGameList(bean.getId());
                }
            });
            typeList.addView(type);
        }
    }

    private void showGameList(int gameType) {
        LiveGameListDialogFragment fragment = new LiveGameListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameType", gameType);
        fragment.setArguments(bundle);
        // The name is fully qualified because the imported common GameTypeBean already takes the
        // short name; the dialog returns the live package's GameItemInfo.
        fragment.setCallback(new CommonCallback<com.syveto.live.bean.GameTypeBean.GameItemInfo>() {
            @Override
            public void callback(com.syveto.live.bean.GameTypeBean.GameItemInfo bean) {
                // Only the game's name is shown, and a later pick overwrites the earlier one.
                mGame.setText(bean.name);
            }
        });
        // The tag names the dialog within the activity's fragment manager.
        fragment.show(getSupportFragmentManager(), "LiveGameListDialogFragment");
    }
}
