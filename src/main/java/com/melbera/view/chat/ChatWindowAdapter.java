/*
 * Binds a ChatWindowActivity's message list to RecyclerView rows: messages with viewType 0 use the
 * sent layout, and 1 uses the received layout. Each row shows the text and a 12-hour time from
 * Config, and tints its background when the message's isSelected flag is set. Sent rows add an
 * icon chosen from rStatus. Clicks and long clicks on any row are forwarded with the row's current
 * adapter position to the listener set through setOnItemClickListener.
 */
package com.melbera.view.chat;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.R;
import com.melbera.databinding.VhTextMsgReceivedBinding;
import com.melbera.databinding.VhTextMsgSentBinding;
import com.melbera.model.db.entity.ChatMessagePojo;
import com.melbera.util.Config;

import java.util.List;

public class ChatWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as context for resolving colors and inflating row layouts.
     */
    private ChatWindowActivity activity;
    /**
     * Backing list read by getItem and getItemCount; it is stored as passed, so changes made to it
     * show only after a notify call.
     */
    private List<ChatMessagePojo> msgList;
    private OnItemClickListener mListener;
    /**
     * Row background for selected messages, resolved once from R.color.msg_selected;
     * unSelectedColor 0 is a fully transparent color int, which also clears a recycled row's
     * highlight.
     */
    private int selectedColor;
    private int unSelectedColor;

    public ChatWindowAdapter(ChatWindowActivity activity, List<ChatMessagePojo> msgList) {
        this.activity = activity;
        this.msgList = msgList;
        this.selectedColor = ContextCompat.getColor(activity, R.color.msg_selected);
        this.unSelectedColor = 0;
    }

    private void bindTextMessageReceived(VHTextMsgReceived vhTextMsgReceived, int position) {
        ChatMessagePojo item = getItem(position);
        vhTextMsgReceived.mBinding.tvMsg.setText(item.msg);
        vhTextMsgReceived.mBinding.tvTime.setText(Config.getInstance().get12HrTime(item.uTime));
        // Text selection is turned on only on Android 9 (API 28) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            vhTextMsgReceived.mBinding.tvMsg.setTextIsSelectable(true);
        }

        vhTextMsgReceived.mBinding.getRoot().setBackgroundColor(item.isSelected ? selectedColor : unSelectedColor);
    }

    private void bindTextMessageSent(VHTextMsgSent vhTextMsgSent, int position) {
        ChatMessagePojo item = getItem(position);
        vhTextMsgSent.mBinding.tvMsg.setText(item.msg);
        vhTextMsgSent.mBinding.tvTime.setText(Config.getInstance().get12HrTime(item.uTime));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            vhTextMsgSent.mBinding.tvMsg.setTextIsSelectable(true);
        }

        int iconId;
        // rStatus 0 to 3 picks one of four status drawables. Any other value gives 0, which
        // removes the start drawable, so a recycled row never keeps an old icon.
        switch (item.rStatus) {
            case 0:
                iconId = R.drawable.icn_chat_not_send;
                break;
            case 1:
                iconId = R.drawable.icn_sent;
                break;
            case 2:
                iconId = R.drawable.icn_delivered;
                break;
            case 3:
                iconId = R.drawable.icn_read;
                break;
            default:
                iconId = 0;
                break;
        }

        vhTextMsgSent.mBinding.tvTime.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
        vhTextMsgSent.mBinding.getRoot().setBackgroundColor(item.isSelected ? selectedColor : unSelectedColor);
    }

    /**
     * Shows an empty string for a null or zero date, otherwise Config's chat date text.
     */
    private void setDateText(TextView tv, Long date) {
        String dt = (date == null || date == 0) ? "" : Config.getInstance().getChatDateText(date);
        tv.setText(dt);
    }

    public ChatMessagePojo getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * Passes viewType 0 and 1 through; any other value becomes 0, the sent layout.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        switch (getItem(position).viewType) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // taps and long presses go to the conversation, which selects and deletes messages
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after items move; it can be RecyclerView.NO_POSITION while an update is
            // pending.
            if (mListener != null) mListener.onClick(v, holder.getAdapterPosition());
        });
        // A long press is reported as consumed only when a listener is set; without one, default
        // long-click handling continues.
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener == null) return false;
            mListener.onLongClick(v, holder.getAdapterPosition());
            return true;
        });
        switch (getItem(position).viewType) {
            case 0:
                bindTextMessageSent((VHTextMsgSent) holder, position);
                break;
            case 1:
                bindTextMessageReceived((VHTextMsgReceived) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                VhTextMsgSentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.vh_text_msg_sent, parent, false);
                holder = new VHTextMsgSent(binding);
                break;
            case 1:
                VhTextMsgReceivedBinding binding2 = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.vh_text_msg_received, parent, false);
                holder = new VHTextMsgReceived(binding2);
                break;
            default:
                VhTextMsgSentBinding binding3 = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.vh_text_msg_sent, parent, false);
                holder = new VHTextMsgSent(binding3);
                break;
        }
        return holder;
    }

    /**
     * Replaces any earlier listener; with null, clicks are ignored and long clicks are not
     * consumed.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the tapped row's view and its adapter position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Holds the data binding for a received-message row so the bind methods reach its views
     * without lookups.
     */
    public class VHTextMsgReceived extends RecyclerView.ViewHolder {
        public VhTextMsgReceivedBinding mBinding;

        public VHTextMsgReceived(VhTextMsgReceivedBinding v) {
            super(v.getRoot());
            this.mBinding = v;
        }
    }

    public class VHTextMsgSent extends RecyclerView.ViewHolder {
        public VhTextMsgSentBinding mBinding;

        public VHTextMsgSent(VhTextMsgSentBinding v) {
            super(v.getRoot());
            this.mBinding = v;
        }
    }
}
