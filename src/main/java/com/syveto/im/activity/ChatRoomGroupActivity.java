/*
 * Hosts a one-to-one group chat screen. It reads the peer, follow flag, origin flag and group id
 * from the launching intent and hands them to a ChatRoomGroupViewHolder, which draws the chat. The
 * holder's action listener is bridged to device features: storage, audio and location permission
 * requests, album or camera images, a location picker and a voice-input dialog. Keyboard and popup
 * height changes both move the root view's bottom margin. release() runs on close and again on
 * destroy, nulling the helpers so later calls and late callbacks become no-ops.
 */
package com.syveto.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syveto.common.activity.AbsActivity;
import com.syveto.common.bean.UserBean;
import com.syveto.common.interfaces.ActivityResultCallback;
import com.syveto.common.interfaces.ImageResultCallback;
import com.syveto.common.interfaces.KeyBoardHeightChangeListener;
import com.syveto.common.utils.KeyBoardHeightUtil;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ProcessImageUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.im.R;
import com.syveto.im.dialog.ChatVoiceInputDialog;
import com.syveto.im.interfaces.ChatRoomActionListener;
import com.syveto.im.views.ChatRoomGroupViewHolder;

import java.io.File;

public class ChatRoomGroupActivity extends AbsActivity implements KeyBoardHeightChangeListener {
    private ViewGroup mRoot;
    private ViewGroup mContianer;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    private ProcessImageUtil mImageUtil;
    private ChatRoomGroupViewHolder mChatRoomViewHolder;
    private boolean mFromUserHome;
    private boolean mPaused;

    /**
     * The extra keys written here must match the ones main() reads. A missing group id is later
     * read back as 0.
     */
    public static void forward(Context context, UserBean toUserBean, boolean attention, boolean fromUserHome, long groupId) {
        Intent intent = new Intent(context, ChatRoomGroupActivity.class);
        intent.putExtra("userBean", toUserBean);
        intent.putExtra("follow", attention);
        intent.putExtra("imFromHome", fromUserHome);
        intent.putExtra("idGroupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_group;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        // Without a peer nothing is built and every field stays null, so back presses go straight
        // to superBackPressed.
        UserBean toUserBean = intent.getParcelableExtra("userBean");
        if (toUserBean == null) {
            return;
        }
        boolean attention = intent.getBooleanExtra("follow", false);
        mFromUserHome = intent.getBooleanExtra("imFromHome", false);
        mRoot = findViewById(R.id.root);
        mContianer = findViewById(R.id.container);
        mChatRoomViewHolder = new ChatRoomGroupViewHolder(mContext, mContianer, toUserBean, attention);
        mChatRoomViewHolder.setFromHome(mFromUserHome);
        mChatRoomViewHolder.setActionListener(new ChatRoomActionListener() {
            @Override
            public void onCloseClick() {
                // Closing from the chat view runs release() before the activity finishes.
                superBackPressed();
            }

            @Override
            public void onPopupWindowChanged(int h) {
                // Popup height goes through the same margin logic as the soft keyboard, so the
                // chat lifts above either one.
                onKeyBoardChanged(h);
            }

            @Override
            public void onChooseImageClick() {
                checkReadWritePermissions();
            }

            @Override
            public void onCameraClick() {
                takePhoto();
            }

            @Override
            public void onVoiceInputClick() {
                // The runnable is passed to requestPermissions as the follow-up action for the
                // storage and RECORD_AUDIO request.
                checkVoiceRecordPermission(new Runnable() {
                    @Override
                    public void run() {
                        openVoiceInputDialog();
                    }
                });
            }

            @Override
            public void onLocationClick() {
                checkLocationPermission();
            }

            @Override
            public void onVoiceClick() {
                checkVoiceRecordPermission(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because release() may have cleared the holder before the
                        // permission result came back.
                        if (mChatRoomViewHolder != null) {
                            mChatRoomViewHolder.clickVoiceRecord();
                        }
                    }
                });
            }

            @Override
            public ViewGroup getImageParentView() {
                return mRoot;
            }
        });
        long groupId = intent.getLongExtra("idGroupId", 0);
        // The group id is set before addToParent and loadData, so it is already in place when they
        // run.
        mChatRoomViewHolder.mGroupID = groupId;
        mChatRoomViewHolder.addToParent();
        mChatRoomViewHolder.loadData();

        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // A released holder drops the picked image instead of sending it.
                if (mChatRoomViewHolder != null) {
                    mChatRoomViewHolder.sendImage(file.getAbsolutePath());
                }
            }

            @Override
            public void onFailure() {

            }
        });
        // Watches the content view for keyboard height changes and reports them to
        // onKeyBoardHeightChanged.
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
        // Start is delayed 500 ms. The null check covers a release() that runs during the delay.
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mKeyBoardHeightUtil != null) {
                    mKeyBoardHeightUtil.start();
                }
            }
        }, 500);
    }

    /**
     * Sets the root's bottom margin to the given height, so the layout ends above the keyboard or
     * popup. The cast needs the root's parent to be a FrameLayout. A repeated height is skipped: 0
     * then 800 sets the margin and scrolls to the newest message, and a second 800 changes
     * nothing.
     */
    private void onKeyBoardChanged(int newMargin) {
        if (mRoot != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
            if (params.bottomMargin != newMargin) {
                params.bottomMargin = newMargin;
                mRoot.setLayoutParams(params);
                if (mChatRoomViewHolder != null) {
                    mChatRoomViewHolder.scrollToBottom();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mChatRoomViewHolder != null) {
            // Back is left to the view holder. The activity only closes itself when no holder
            // exists.
            mChatRoomViewHolder.back();
        } else {
            superBackPressed();
        }
    }

    private void release() {
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        if (mChatRoomViewHolder != null) {
            // The last message is refreshed before the holder is released. Nulling the fields
            // afterward makes the second call, from onDestroy after a back press, do nothing.
            mChatRoomViewHolder.refreshLastMessage();
            mChatRoomViewHolder.release();
        }
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mKeyBoardHeightUtil = null;
        mChatRoomViewHolder = null;
        mImageUtil = null;
    }

    public void superBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onKeyBoardHeightChanged(int state, int keyboardHeight) {
        // While paused, keyboard reports are ignored so the margin does not change in the
        // background. Popup changes from the holder still apply.
        if (mPaused) {
            return;
        }
        onKeyBoardChanged(keyboardHeight);
    }


    @Override
    public boolean isSoftInputShowed() {
        // Reports false once release() has cleared the keyboard helper.
        return mKeyBoardHeightUtil != null && mKeyBoardHeightUtil.isSoftInputShowed();
    }

    /**
     * 检查读写权限
     */
    private void checkReadWritePermissions() {
        if (mImageUtil == null) {
            return;
        }
        // Storage access is requested before the album opens. forwardChooseImage re-checks the
        // helper because it may run after release().
        mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                forwardChooseImage();
            }
        });
    }


    /**
     * 选择图片
     */
    private void forwardChooseImage() {
        if (mImageUtil == null) {
            return;
        }
        mImageUtil.getImageByAlumb(false);
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // The photo is delivered through the same onSuccess callback as album images and sent as
        // an image message.
        if (mImageUtil != null) {
            mImageUtil.getImageByCamera(false);
        }
    }


    private void checkLocationPermission() {
        if (mImageUtil == null) {
            return;
        }
        // Coarse location must be granted before the picker activity starts.
        mImageUtil.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new Runnable() {
            @Override
            public void run() {
                forwardLocation();
            }
        });
    }

    private void forwardLocation() {
        if (mImageUtil == null) {
            return;
        }
        // The picker result comes back through ProcessImageUtil rather than this activity's own
        // onActivityResult.
        mImageUtil.startActivityForResult(new Intent(mContext, LocationActivity.class), new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                // A null result intent is dropped silently, with no failure toast.
                if (intent != null) {
                    double lat = intent.getDoubleExtra("lat", 0);
                    double lng = intent.getDoubleExtra("lng", 0);
                    int scale = intent.getIntExtra("scale", 0);
                    String address = intent.getStringExtra("address");
                    // Missing extras read as 0. A non-positive scale or an empty address counts as a
                    // failed lookup; lat and lng may be negative (southern and western hemispheres).
                    if (scale > 0 && !TextUtils.isEmpty(address)) {
                        if (mChatRoomViewHolder != null) {
                            mChatRoomViewHolder.sendLocation(lat, lng, scale, address);
                        }
                    } else {
                        ToastUtil.show(WordUtil.getString(R.string.im_get_location_failed));
                    }
                }
            }
        });
    }


    private void checkVoiceRecordPermission(Runnable callback) {
        // After release(), or when main() returned early, nothing is requested and the callback
        // never runs.
        if (mImageUtil == null) {
            return;
        }
        mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, callback);
    }

    private void openVoiceInputDialog() {
        ChatVoiceInputDialog dialog = new ChatVoiceInputDialog();
        // The dialog gets the current holder reference, which may already be null if release() has
        // run.
        dialog.setChatRoomViewHolder(mChatRoomViewHolder);
        dialog.show(getSupportFragmentManager(), "ChatVoiceInputDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the flag that onKeyBoardHeightChanged checks, then forwards the pause to the
        // holder.
        mPaused = true;
        if (mChatRoomViewHolder != null) {
            mChatRoomViewHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the pause flag so keyboard reports move the layout again.
        mPaused = false;
        if (mChatRoomViewHolder != null) {
            mChatRoomViewHolder.onResume();
        }
    }

    /**
     * Returns the origin flag read from the launching intent, or false if main() returned before
     * reading it.
     */
    public boolean isFromUserHome() {
        return mFromUserHome;
    }
}
