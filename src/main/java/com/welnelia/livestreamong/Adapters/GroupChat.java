/*
 * Renders chat messages, one row each, as a line with a colored sender label followed by the
 * message text. The list is kept in a static field, so all instances share it and the latest
 * constructor call replaces it. Both binding and getItemCount read that shared list.
 */
package com.welnelia.livestreamong.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelia.livestreamong.ChatClasses.ChatMessage;
import com.welnelia.livestreamong.ChatClasses.MsgType;
import com.welnelia.livestreamong.R;

import java.util.List;

public class GroupChat extends RecyclerView.Adapter<GroupChat.ViewHolder>{
    private static final String TAG = "GroupChatAdapter";

    Context context;
    /**
     * Static, so it is shared by every instance and replaced by each new adapter.
     */
    public static List<ChatMessage> mMsgList;

    public GroupChat(List<ChatMessage> mMessages, Context context) {
        this.context = context;
        GroupChat.mMsgList = mMessages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_chat,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMessage msg = mMsgList.get(position);
        MsgType type = msg.getType();

        String  sender;
        String line;
        // Only received messages show the sender name; sent messages and a null type are labeled
        // Me.
        if (type == MsgType.TEXT_RECEIVED)
        {
            sender = msg.getname();
        }
        else
        {
            sender = "Me";
        }
        // String.valueOf turns a null into the text null, and htmlEncode escapes markup
        // characters, for example A<b becomes A&lt;b. Only the fixed font tag is therefore treated
        // as markup.
        line = "<font color='#48cfae'>"+TextUtils.htmlEncode(String.valueOf(sender))+"</font>"+ ": " + TextUtils.htmlEncode(String.valueOf(msg.getMessage()));
        holder.chatTv.setText(Html.fromHtml(line));
    }

    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chatTv;

        ViewHolder(View view) {
            super(view);
            chatTv = (TextView) view.findViewById(R.id.groupChatTV);
        }
    }
}
