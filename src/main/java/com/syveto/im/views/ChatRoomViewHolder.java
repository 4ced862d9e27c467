/*
 * Runs one chat room screen. init binds the message list, the input bar and the more panel, and
 * sends every button to onClick. A press on the talk button starts a recording, and the subclass's
 * stopRecordVoice ends it. Actions that belong to the host (voice toggle, album, camera, location,
 * voice input) go to mActionListener, which must be set before the first tap. Sending, loading and
 * message handling are left abstract. init registers the holder on the default EventBus, so
 * release must follow init to unregister it and stop the recorder and player.
 */
package com.syveto.im.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syveto.common.bean.UserBean;
import com.syveto.common.event.FollowEvent;
import com.syveto.common.interfaces.KeyBoardHeightChangeListener;
import com.syveto.common.utils.WordUtil;
import com.syveto.common.views.AbsViewHolder;
import com.syveto.im.R;
import com.syveto.im.adapter.ImRoomAdapter;
import com.syveto.im.bean.ImMessageBean;
import com.syveto.im.interfaces.ChatRoomActionListener;
import com.syveto.im.utils.MediaRecordUtil;
import com.syveto.im.utils.VoiceMediaPlayerUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * A chat room: the message list, the input bar (text, press-to-talk voice, send) and the more panel
 * (album, camera, location, voice input). The host screen does what needs permissions.
 */
public abstract class ChatRoomViewHolder extends AbsViewHolder implements View.OnClickListener {
    public long mGroupID;
    protected UserBean mUserBean;
    protected boolean mFollowing;
    protected String mToUid;
    protected ImRoomAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected TextView mTitleView;
    protected View mFollowGroup;
    protected ChatRoomActionListener mActionListener;
    protected ImMessageBean mCurMessageBean;
    protected EditText mEditText;
    protected View mGroupVoiceTip;
    protected TextView mVoiceRecordEdit;
    protected View mMorePanel;
    protected Drawable mVoiceUnPressedDrawable;
    protected Drawable mVoicePressedDrawable;
    protected String mPressSayString;
    protected long mRecordVoiceDuration;
    /**
     * Null until the talk button is first pressed; each press replaces it with a new cache file
     * that stopRecordVoice and deleteVoiceFile then work on.
     */
    protected File mRecordVoiceFile;
    protected MediaRecordUtil mMediaRecordUtil;
    protected VoiceMediaPlayerUtil mVoiceMediaPlayerUtil;

    public ChatRoomViewHolder(Context context, ViewGroup parentView, UserBean userBean, boolean following) {
        super(context, parentView, userBean, following);
    }

    @Override
    public void init() {
        mTitleView = (TextView) findViewById(R.id.titleView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mEditText = (EditText) findViewById(R.id.edit);
        mGroupVoiceTip = findViewById(R.id.group_voice_tip);
        mVoiceRecordEdit = (TextView) findViewById(R.id.btn_voice_record);
        mMorePanel = findViewById(R.id.more_panel);
        // Both backgrounds are loaded once, so holding and releasing the talk button only swaps a
        // drawable instead of loading one.
        mVoiceUnPressedDrawable = ContextCompat.getDrawable(mContext, R.drawable.im_bg_voice_unpressed);
        mVoicePressedDrawable = ContextCompat.getDrawable(mContext, R.drawable.im_bg_voice_pressed);
        mPressSayString = WordUtil.getString(R.string.im_press_say);
        mMediaRecordUtil = new MediaRecordUtil();
        mVoiceMediaPlayerUtil = new VoiceMediaPlayerUtil();
        // Every id here must exist in the layout, because the loop calls setOnClickListener on
        // each lookup result without a check.
        int[] ids = {R.id.btn_back, R.id.btn_user_home, R.id.btn_voice, R.id.btn_more, R.id.btn_send,
                R.id.btn_image, R.id.btn_camera, R.id.btn_location, R.id.btn_voice_input};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Returning true consumes every event, so the talk button never gets a click or
        // long-press. Both UP and CANCEL end the recording, so a gesture that a parent takes over
        // still stops the recorder.
        mVoiceRecordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecordVoice();
                } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecordVoice();
                }
                return true;
            }
        });
        // EventBus.register throws if the class has no @Subscribe method, so a concrete subclass
        // needs at least one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            back();
        } else if (id == R.id.btn_send) {
            // Only surrounding spaces are trimmed; an empty string still reaches sendText, which
            // has to handle it.
            sendText(mEditText.getText().toString().trim());
        } else if (id == R.id.btn_more) {
            // Makes btn_more a toggle. If the panel was open, hideMore closes it and returns true.
            // Otherwise the keyboard is hidden first so it and the panel are never shown together.
            if (!hideMore()) {
                hideSoftInput();
                mMorePanel.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_voice) {
            // Only the host is told; the input bar switches only when clickVoiceRecord is called.
            mActionListener.onVoiceClick();
        } else {
            // btn_user_home and any id without a branch below also land here, and for them the
            // only effect is closing the more panel.
            hideMore();
            if (id == R.id.btn_image) {
                mActionListener.onChooseImageClick();
            } else if (id == R.id.btn_camera) {
                mActionListener.onCameraClick();
            } else if (id == R.id.btn_location) {
                mActionListener.onLocationClick();
            } else if (id == R.id.btn_voice_input) {
                mActionListener.onVoiceInputClick();
            }
        }
    }

    public void setActionListener(ChatRoomActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Switches the input bar between the text box and the press-to-talk button.
     */
    public void clickVoiceRecord() {
        // The choice comes from the current state. If the talk button is hidden, this call shows
        // it and hides the text box, and the next call reverses that.
        boolean voice = mVoiceRecordEdit.getVisibility() != View.VISIBLE;
        if (voice) {
            // The keyboard is hidden only when switching to voice; switching back to text does not
            // open it.
            hideSoftInput();
        }
        mVoiceRecordEdit.setVisibility(voice ? View.VISIBLE : View.GONE);
        mEditText.setVisibility(voice ? View.GONE : View.VISIBLE);
    }

    protected void startRecordVoice() {
        mGroupVoiceTip.setVisibility(View.VISIBLE);
        mVoiceRecordEdit.setBackground(mVoicePressedDrawable);
        mVoiceRecordEdit.setText(R.string.im_release_send);
        // The file goes in the app's cache directory, named by the current millisecond time, e.g.
        // 1500000000000.amr.
        mRecordVoiceFile = new File(mContext.getCacheDir(), System.currentTimeMillis() + ".amr");
        // Only the path goes to the recorder; the File stays in mRecordVoiceFile for
        // stopRecordVoice and deleteVoiceFile.
        mMediaRecordUtil.startRecord(mRecordVoiceFile.getAbsolutePath());
    }

    protected void deleteVoiceFile() {
        // The boolean result of delete is ignored.
        mRecordVoiceFile.delete();
    }

    public void playVoice(String path) {
        mVoiceMediaPlayerUtil.startPlay(path);
    }

    /**
     * Returns whether the panel had been open; onClick relies on this to toggle the panel from
     * btn_more.
     */
    protected boolean hideMore() {
        if (mMorePanel.getVisibility() == View.VISIBLE) {
            mMorePanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * This room has no face panel.
     */
    protected boolean hideFace() {
        return false;
    }

    /**
     * Hides the keyboard if the host screen (a KeyBoardHeightChangeListener) reports it shown.
     */
    protected boolean hideSoftInput() {
        // The cast means the holder's Context must be an activity implementing
        // KeyBoardHeightChangeListener; any other context throws ClassCastException.
        if (((KeyBoardHeightChangeListener) mContext).isSoftInputShowed()) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The edit box's window token selects the window whose keyboard is closed; the method
            // returns true only when it actually asked for the keyboard to hide.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    protected boolean isCanSendMsg() {
        // Always true in this base class; subclasses override it to block sending.
        return true;
    }

    /**
     * Unregisters from EventBus first so no event reaches the holder while the recorder and player
     * are being stopped.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        mMediaRecordUtil.stopRecord();
        mVoiceMediaPlayerUtil.stopPlay();
    }

    public abstract void loadData();

    public abstract void back();

    public abstract void scrollToBottom();

    public abstract void refreshLastMessage();

    public abstract void onImMessageBean(ImMessageBean messageBean);

    public abstract void onFollowEvent(FollowEvent e);

    public abstract void sendText(String content);

    public abstract void sendImage(String path);

    public abstract void sendLocation(double lat, double lng, int scale, String address);

    public abstract void stopRecordVoice();

    protected abstract void sendMessage();
}
