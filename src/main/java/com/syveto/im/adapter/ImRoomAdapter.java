/*
 * Shows one conversation's messages in a RecyclerView with one item layout for every type.
 * Incoming and own messages enter through insertItem, which drops messages of other conversations
 * and scrolls to the end. insertSelfItem also hands the message to ImMessageUtil to send. Names
 * and avatars come from the member list given by setGroupUserList, and a tap on a voice bubble
 * goes to the ChatRoomViewHolder to play it.
 */
package com.syveto.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.bean.UserBean;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.utils.ToastUtil;
import com.syveto.im.R;
import com.syveto.im.bean.ImMessageBean;
import com.syveto.im.bean.ImUserBean;
import com.syveto.im.interfaces.SendMsgResultCallback;
import com.syveto.im.utils.ImMessageUtil;
import com.syveto.im.views.ChatRoomViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, own messages on the right. Own messages are sent as they are inserted.
 */
public class ImRoomAdapter extends RecyclerView.Adapter<ImRoomAdapter.Vh> {
    private Context mContext;
    private String mToUid;
    /**
     * Receives voice taps; it must be set before a voice bubble is tapped, or the tap throws.
     */
    private ChatRoomViewHolder mActionListener;
    private RecyclerView mRecyclerView;
    private List<ImMessageBean> mList = new ArrayList<>();
    /**
     * Looked up by uid on every bind; a new list rebinds all rows.
     */
    private List<ImUserBean> mGroupUserList = new ArrayList<>();

    public ImRoomAdapter(Context context, String toUid, UserBean toUserBean) {
        mContext = context;
        mToUid = toUid;
    }

    public void setActionListener(ChatRoomViewHolder actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<ImMessageBean> list) {
        // Keeps the caller's list itself, so later insertItem calls also add to the caller's list.
        mList = list;
        notifyDataSetChanged();
    }

    public void setGroupUserList(List<ImUserBean> list) {
        mGroupUserList = list;
        notifyDataSetChanged();
    }

    public ImMessageBean getLastMessage() {
        // Null when the list is empty.
        return mList.isEmpty() ? null : mList.get(mList.size() - 1);
    }

    public void insertItem(ImMessageBean bean) {
        // Keeps only messages whose conversation target id matches mToUid, since events for every
        // conversation reach this method.
        if (!mToUid.equals(bean.getRawMessage().getConversation().getTargetId())) {
            return; // another group's message
        }
        mList.add(bean);
        // Appended at the end, so the new position is the old size, e.g. 5 items give position 5.
        notifyItemInserted(mList.size() - 1);
        scrollToBottom();
    }

    public void insertSelfItem(ImMessageBean bean) {
        // Shown before the send finishes; a failed send only shows a toast and the message stays
        // in the list.
        insertItem(bean);
        ImMessageUtil.getInstance().sendMessage(mToUid, bean, new SendMsgResultCallback() {
            @Override
            public void onSendFinish(boolean success) {
                if (!success) {
                    ToastUtil.show(R.string.im_msg_send_failed);
                }
            }
        });
    }

    public void scrollToBottom() {
        // Does nothing before the adapter is attached or while the list is empty.
        if (mRecyclerView != null && mList.size() > 0) {
            mRecyclerView.scrollToPosition(mList.size() - 1);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Saved so that scrollToBottom can scroll the list that shows this adapter.
        mRecyclerView = recyclerView;
    }

    /**
     * Linear search by uid; returns null while the member's profile has not arrived.
     */
    private UserBean findUser(String uid) {
        for (ImUserBean u : mGroupUserList) {
            if (uid.equals(u.getId())) {
                return u;
            }
        }
        return null;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_im_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        ImMessageBean bean = mList.get(position);
        // A message is own when its sender uid equals the signed-in uid; a null sender counts as
        // someone else.
        boolean self = bean.getUid() != null && bean.getUid().equals(CommonAppConfig.getInstance().getUid());
        // RTL direction mirrors the row, moving avatar and bubble to the right for own messages.
        vh.itemView.setLayoutDirection(self ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        UserBean user = findUser(bean.getUid());
        // Own messages show no name; unknown senders get an empty name instead of an old value
        // from a reused row.
        vh.mName.setText(user != null && !self ? user.getUserNiceName() : "");
        // A null address is passed when the sender is unknown, so a reused row does not keep the
        // old avatar.
        ImgLoader.display(mContext, user != null ? user.getAvatar() : null, vh.mAvatar);
        vh.mText.setBackgroundResource(self ? R.color.im_bubble_self : R.color.im_bubble_other);
        // Image messages show the picture view and hide the text bubble; every other type does the
        // opposite.
        boolean image = bean.getType() == ImMessageBean.TYPE_IMAGE;
        vh.mImg.setVisibility(image ? View.VISIBLE : View.GONE);
        vh.mText.setVisibility(image ? View.GONE : View.VISIBLE);
        if (image) {
            ImgLoader.display(mContext, bean.getContent(), vh.mImg);
        } else if (bean.getType() == ImMessageBean.TYPE_VOICE) {
            // Voice bubbles show the length in seconds followed by a quote mark, e.g. a duration
            // of 7 shows 7".
            vh.mText.setText(bean.getDuration() + "\"");
        } else if (bean.getType() == ImMessageBean.TYPE_LOCATION) {
            // Location bubbles prefix the address with the localized location label in brackets.
            vh.mText.setText("[" + mContext.getString(R.string.im_location) + "] " + bean.getContent());
        } else {
            // Text and custom messages show the content as it is; for custom messages that is the
            // JSON of its values.
            vh.mText.setText(bean.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        TextView mText;
        ImageView mImg;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mText = itemView.findViewById(R.id.text);
            mImg = itemView.findViewById(R.id.img);
            mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) while the row is being removed or rebound, so the tap is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position >= 0 && mList.get(position).getType() == ImMessageBean.TYPE_VOICE) {
                        // For voice messages the content is the local file path, which is passed
                        // to the player.
                        mActionListener.playVoice(mList.get(position).getContent());
                    }
                }
            });
        }
    }
}
