/*
 * Builds the viewer's room from the LiveBean that forward passes as JSON. The game player plays
 * pull, the small anchor window plays anchor_pull, and the guess button opens
 * LiveGuessDialogFragment with the room's game_id. Rotation is a loop: initRenderRotationButton
 * requests the other orientation, and onConfigurationChanged then tells both players to lay out
 * for it. Both holders are created in main, which must run before any configuration change
 * arrives.
 */
package com.syveto.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.syveto.live.R;
import com.syveto.live.bean.LiveBean;
import com.syveto.live.dialog.LiveGuessDialogFragment;
import com.syveto.live.views.LivePlayTxGameViewHolder;
import com.syveto.live.views.LiveSmallAnchorTxViewHolder;

/**
 * The live room as a viewer sees it: the game stream with its pre-play card, the anchor's own
 * stream in a corner window and the guess panel.
 */
public class LiveAudienceActivity extends LiveActivity {

    /** Fraction of the screen height taken by the video band, from the top. */
    public static float VideoVerticalMargin;

    private LivePlayTxGameViewHolder mPlayHolder;
    private LiveSmallAnchorTxViewHolder mAnchorHolder;
    private View mBtnGuess;

    public static void forward(Context context, LiveBean bean) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        // The bean is serialized with fastjson so it travels as one string extra; main parses it
        // back under the same "liveBean" key.
        intent.putExtra("liveBean", JSON.toJSONString(bean));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    protected void main() {
        mLiveBean = JSON.parseObject(getIntent().getStringExtra("liveBean"), LiveBean.class);
        mPlayHolder = new LivePlayTxGameViewHolder(mContext, (ViewGroup) findViewById(R.id.play_container));
        // The holder is attached and tied to the activity lifecycle before the url is set and the
        // pre-play card is drawn.
        mPlayHolder.addToParent();
        mPlayHolder.subscribeActivityLifeCycle();
        mPlayHolder.setUrl(mLiveBean.pull);
        mPlayHolder.initGamePreView();
        ViewGroup anchor = (ViewGroup) findViewById(R.id.anchor_container);
        // The window places itself from its measured size.
        anchor.measure(0, 0);
        mAnchorHolder = new LiveSmallAnchorTxViewHolder(mContext, anchor);
        mAnchorHolder.addToParent();
        mAnchorHolder.subscribeActivityLifeCycle();
        // The anchor window starts playing at once, while the game player only gets its url here.
        mAnchorHolder.play(mLiveBean.anchor_pull);
        mBtnGuess = findViewById(R.id.btn_guess);
        mBtnGuess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveGuessDialogFragment fragment = new LiveGuessDialogFragment();
                Bundle bundle = new Bundle();
                // The room's game_id goes to the dialog as "gameId" and selects the guess items it
                // shows.
                bundle.putInt("gameId", mLiveBean.getGameId());
                fragment.setArguments(bundle);
                // The tag names the dialog within the activity's fragment manager.
                fragment.show(getSupportFragmentManager(), "LiveGuessDialogFragment");
            }
        });
    }

    /** Shows or hides the room's own buttons over the video. */
    public void showAndHideUI() {
        // INVISIBLE rather than GONE, so views laid out around the button keep their places while
        // it is hidden.
        mBtnGuess.setVisibility(mBtnGuess.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /** Full screen: turns the room to landscape, or back to portrait; onConfigurationChanged then lays out the video. */
    public void initRenderRotationButton() {
        // Example: in portrait this requests landscape, and in landscape it requests portrait.
        setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** In landscape the back key turns the room back to portrait; in portrait it leaves. */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initRenderRotationButton();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both players get the same Configuration.ORIENTATION_* value and lay out their video for
        // it.
        mPlayHolder.setRenderRotation(newConfig.orientation);
        mAnchorHolder.setRenderRotation(newConfig.orientation);
    }
}
