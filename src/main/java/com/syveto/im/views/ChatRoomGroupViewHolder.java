/*
 * Drives a group chat screen. init wires a horizontal member strip, a member-count row and the
 * home button. loadData, keyed by the inherited mGroupID, then fills the message list and starts
 * separate requests for history, group name and members; the member request chains into an HTTP
 * lookup of their profiles, which feeds both the strip and the message adapter. Text, image,
 * location and voice messages are each built for the group by ImMessageUtil, stored in the shared
 * mCurMessageBean and passed through sendMessage. loadData must follow init, since it uses views
 * and adapters set up there.
 */
package com.syveto.im.views;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.bean.UserBean;
import com.syveto.common.custom.RecyclerViewSpacesItemDecoration;
import com.syveto.common.event.FollowEvent;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.CommonCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.RouteUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.im.R;
import com.syveto.im.adapter.ImRoomAdapter;
import com.syveto.im.adapter.ImUserAdapter;
import com.syveto.im.bean.ImMessageBean;
import com.syveto.im.bean.ImUserBean;
import com.syveto.im.http.ImHttpUtil;
import com.syveto.im.interfaces.ChatRoomActionListener;
import com.syveto.im.utils.ImMessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊
 */

public class ChatRoomGroupViewHolder extends ChatRoomViewHolder {
    /**
     * Chooses what btn_user_home does: true goes back to the previous screen, false opens the club
     * center route.
     */
    private boolean mFromHome;
    /**
     * Filled only by a successful getGroupInfo callback in loadData, and null until then.
     */
    private GroupInfo mGroupInfo;
    private RecyclerView mUserRecyclerView;
    private ImUserAdapter mImUserAdapter;
    private TextView mTxtUserNum;

    public ChatRoomGroupViewHolder(Context context, ViewGroup parentView, UserBean userBean, boolean following) {
        super(context, parentView, userBean, following);
    }

    @Override
    protected void processArguments(Object... args) {
        // Arguments are read by position, a UserBean first and then a boolean; another order or
        // type fails with ClassCastException, and fewer than two values with
        // ArrayIndexOutOfBoundsException.
        mUserBean = (UserBean) args[0];
        mFollowing = (boolean) args[1];
    }

    public void setFromHome(boolean fromHome) {
        mFromHome = fromHome;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_room_group;
    }

    @Override
    public void init() {
        super.init();
        // The member strip is horizontal with fixed size and gets a "left_decoration" spacing of 5
        // through RecyclerViewSpacesItemDecoration; tapping a member opens that user's home page.
        mUserRecyclerView = (RecyclerView) findViewById(R.id.user_recyclerView);
        mUserRecyclerView.setHasFixedSize(true);
        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        HashMap<String, Integer> hashMap=new HashMap<>();
        hashMap.put("left_decoration",5);
        mUserRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
        mImUserAdapter = new ImUserAdapter(mContext);
        mImUserAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
            @Override
            public void onItemClick(UserBean bean, int position) {
                RouteUtil.forwardUserHome(mContext, bean.getId());
            }
        });
        mUserRecyclerView.setAdapter(mImUserAdapter);
        mTxtUserNum = (TextView) findViewById(R.id.txtUserNum);
        // Tapping the count row opens the full club member list route.
        findViewById(R.id.user_num_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteUtil.forward("/main/ClubUserListActivity");
            }
        });

        // Without a positive union id the home button is made INVISIBLE rather than GONE, so it
        // keeps its place in the layout.
        if(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id()<=0){
            findViewById(R.id.btn_user_home).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadData() {
        // Nothing loads without a user, because the room adapter below is built from it.
        if (mUserBean == null) {
            return;
        }
        mToUid = mUserBean.getId();
        // The conversation key becomes the group id as text, replacing the user id set above;
        // ImRoomAdapter and onFollowEvent both use this value.
        mToUid="" + mGroupID;
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        // The adapter is built and attached before any request starts, so the callbacks below,
        // including setGroupUserList, always find mAdapter set.
        mAdapter = new ImRoomAdapter(mContext, mToUid, mUserBean);
        mAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mAdapter);
        ImMessageUtil.getInstance().getGroupChatMessageList(mGroupID, new CommonCallback<List<ImMessageBean>>() {
            @Override
            public void callback(List<ImMessageBean> list) {
                mAdapter.setList(list);
                mAdapter.scrollToBottom();
            }
        });

        // The history, group info and member requests are started one after another without
        // waiting, so nothing here may depend on which returns first.
        JMessageClient.getGroupInfo(mGroupID, new GetGroupInfoCallback() {

            @Override
            public void gotResult(int i, String s, GroupInfo groupInfo) {
                // A nonzero result code means the lookup failed, and the title keeps whatever it
                // showed before.
                if (i !=0 )
                    return;
                mGroupInfo = groupInfo;
                if (mGroupInfo != null) {
                    mTitleView.setText(mGroupInfo.getGroupName() + "");
                }

            }
        });
        // Opening the room counts as reading it, so all group messages are marked read here.
        ImMessageUtil.getInstance().markGroupAllMessagesAsRead(mGroupID, false);
        JMessageClient.getGroupMembers(mGroupID, new RequestCallback<List<GroupMemberInfo>>() {

            @Override
            public void gotResult(int i, String s, List<GroupMemberInfo> members) {
                // On failure neither the member strip nor the count text changes.
                if (i !=0 )
                    return;
                int countSum=members.size();
                // Each member's user name serves as its id for the profile lookup; names 12 and 34
                // give "12,34," and the trailing comma is cut to "12,34", while an empty group
                // gives an empty string.
                List<String> listname=new ArrayList<>();
                for (GroupMemberInfo info :
                        members) {
                    listname.add(info.getUserInfo().getUserName());
                }
                 StringBuilder sb=new StringBuilder();
                for (String str :
                        listname) {
                     sb.append(str);
                     sb.append(",");
                }
                String uids=sb.toString();
                if(uids.endsWith(",")){
                    uids=uids.substring(0,uids.length()-1);
                }
                ImHttpUtil.getImUserInfo(uids, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // Arrays.toString joins the returned JSON object strings into "[a,
                            // b]", which fastjson then parses as one array of ImUserBean.
                            List<ImUserBean> users=JSON.parseArray(Arrays.toString(info), ImUserBean.class);
                            // The profiles pass through getLastMsgInfoList, and its result rather
                            // than the raw list goes to both adapters.
                            List<ImUserBean> groupUsers=ImMessageUtil.getInstance().getLastMsgInfoList(users);
                            mImUserAdapter.refreshList(groupUsers);
                            //将InfoList塞进adapter
                            mAdapter.setGroupUserList(groupUsers);
                        }
                    }
                });
                // The count comes from the member list itself, so it shows before, and whatever
                // the outcome of, the profile lookup.
                mTxtUserNum.setText("总共"+countSum+"人");
            }
        });
    }

    @Override
    public void setActionListener(ChatRoomActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void scrollToBottom() {
        if (mAdapter != null) {
            mAdapter.scrollToBottom();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_user_home) {
            // When canClick refuses a repeated tap, the click does nothing.
            if (!canClick()) {
                return;
            }
            // The from-home path needs mContext to be an AppCompatActivity, since it is cast to
            // call onBackPressed.
            if (mFromHome) {
                ((AppCompatActivity) mContext).onBackPressed();
            } else {
                RouteUtil.forward("/main/ClubCenterActivity");
            }
        } else {
            // Every other view id falls back to the superclass handling.
            super.onClick(v);
        }
    }

    @Override
    public void back() {
        // Back closes the first open panel it finds, in the order more panel, face panel, soft
        // keyboard; only when none was open does it ask the listener to close the room.
        if (hideMore() || hideFace() || hideSoftInput()) {
            return;
        }
        if (mActionListener != null) {
            mActionListener.onCloseClick();
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void refreshLastMessage() {
        if (mAdapter != null) {
            // Stores the newest shown message as the group's last message; this is skipped before
            // loadData builds the adapter or while the list is empty.
            ImMessageBean bean = mAdapter.getLastMessage();
            if (bean != null) {
                ImMessageUtil.getInstance().refreshLastMessage(mGroupID, bean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onImMessageBean(ImMessageBean messageBean) {
        // Each incoming message is appended and, since the room is open, the group is marked read
        // again at once.
        if (mAdapter != null) {
            mAdapter.insertItem(messageBean);
            ImMessageUtil.getInstance().markGroupAllMessagesAsRead(mGroupID, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFollowEvent(FollowEvent e) {
        // Only events whose target equals mToUid, the group id text, touch the follow bar:
        // attention 1 hides it and shows a tip, and any other value shows it.
        if (e.getToUid().equals(mToUid) && mFollowGroup != null) {
            if (e.getIsAttention() == 1) {
                if (mFollowGroup.getVisibility() == View.VISIBLE) {
                    mFollowGroup.setVisibility(View.GONE);
                }
                ToastUtil.show(R.string.im_follow_tip_2);
            } else {
                if (mFollowGroup.getVisibility() != View.VISIBLE) {
                    mFollowGroup.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void sendText(String content) {
        // Empty or null text is rejected with a toast and never built into a message.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        ImMessageBean bean = ImMessageUtil.getInstance().createGroupTextMessage(mGroupID, content);
        // A null bean means the message could not be built, so the user sees a send-failed toast
        // and nothing is inserted.
        if (bean == null) {
            ToastUtil.show(R.string.im_msg_send_failed);
            return;
        }
        mCurMessageBean = bean;
        sendMessage();
    }

    @Override
    public void sendImage(String path) {
        // A missing image path is dropped silently, unlike empty text.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImMessageBean bean = ImMessageUtil.getInstance().createImageMessage(mGroupID, path);
        if (bean == null) {
            ToastUtil.show(R.string.im_msg_send_failed);
            return;
        }
        mCurMessageBean = bean;
        sendMessage();
    }

    @Override
    public void sendLocation(double lat, double lng, int code, String text) {
        // Location values go to the builder unchecked.
        ImMessageBean bean = ImMessageUtil.getInstance().createLocationMessage(mGroupID, lat, lng, code, text);
        if (bean == null) {
            ToastUtil.show(R.string.im_msg_send_failed);
            return;
        }
        mCurMessageBean = bean;
        sendMessage();
    }

    @Override
    public void stopRecordVoice() {
        // The tip and button are reset first, so the UI returns to idle even when the recording is
        // discarded.
        if (mGroupVoiceTip != null && mGroupVoiceTip.getVisibility() == View.VISIBLE) {
            mGroupVoiceTip.setVisibility(View.INVISIBLE);
        }
        if (mVoiceRecordEdit != null) {
            mVoiceRecordEdit.setBackground(mVoiceUnPressedDrawable);
            mVoiceRecordEdit.setText(mPressSayString);
        }
        mRecordVoiceDuration = mMediaRecordUtil.stopRecord();
        // The duration returned by stopRecord decides the outcome: 1500 falls below 2000, so the
        // file is deleted with a too-short toast, while 2500 is built into a voice message; a file
        // whose message cannot be built is also deleted.
        if (mRecordVoiceDuration < 2000) {
            ToastUtil.show(WordUtil.getString(R.string.im_record_audio_too_short));
            deleteVoiceFile();
        } else {
            ImMessageBean bean = ImMessageUtil.getInstance().createVoiceMessage(mGroupID, mRecordVoiceFile, mRecordVoiceDuration);
            if (bean != null) {
                mCurMessageBean = bean;
                sendMessage();
            } else {
                ToastUtil.show(R.string.im_msg_send_failed);
                deleteVoiceFile();
            }
        }
    }

    @Override
    protected void sendMessage() {
        // This is the shared final step of every send path; when isCanSendMsg refuses, the message
        // in mCurMessageBean is neither shown nor cleared.
        if (!isCanSendMsg()) {
            return;
        }
        if (mCurMessageBean != null) {
            // 类型1为文本消息
            if (mCurMessageBean.getType() == ImMessageBean.TYPE_TEXT) {
                // Only text messages clear the input box; image, voice and location leave it
                // untouched.
                mEditText.setText("");
            }
            if (mAdapter != null) {
                // The message reaches the list through insertSelfItem, which adds it as the user's
                // own.
                mAdapter.insertSelfItem(mCurMessageBean);
            }
        } else {
            ToastUtil.show(WordUtil.getString(R.string.im_msg_send_failed));
        }
    }

    @Override
    public void onPause() {
        // Voice playback pauses with the host and resumes on return; both steps are skipped when
        // no player exists.
        if (mVoiceMediaPlayerUtil != null) {
            mVoiceMediaPlayerUtil.pausePlay();
        }
    }

    @Override
    public void onResume() {
        if (mVoiceMediaPlayerUtil != null) {
            mVoiceMediaPlayerUtil.resumePlay();
        }
    }
}
