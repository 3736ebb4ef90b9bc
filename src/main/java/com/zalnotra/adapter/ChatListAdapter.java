/*
 * Fills a recycled row from each ChatData: the name line, then either a Glide picture or linked
 * text, then an optional translation below. Notices, meaning system messages or state 1, hide the
 * name and centre the text. State 2 lines with form data become tappable and report the form id
 * and number. Only state 0 user text can be translated. A tap on the translate icon sends the row
 * position to the Translate singleton; once the ChatData holds the translation, a redraw shows it
 * through setTranslation. Every notify scrolls the ListView to the newest line.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnotra.R;
import com.zalnotra.entity.ChatData;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.Translate;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;

/**
 * The chat list: each user's line with name and time (a picture line shows the picture), notices of the room,
 * and questionnaire lines; a line can be translated.
 */
public class ChatListAdapter extends BaseAdapter {

    public interface OnChatListImageClickListener {
        void onChatListImageClick(String imagePath);
    }

    public interface OnChatWjClickListener {
        void onChatWjClick(String formId, String formNum);
    }

    private final ArrayList<ChatData> chatList;
    private final Context context;
    /**
     * Used only for scrolling; if it is null, notify doesn't scroll.
     */
    private final ListView listView;
    private OnChatListImageClickListener onChatListImageClickListener;
    private OnChatWjClickListener onChatWjClickListener;

    public ChatListAdapter(ArrayList<ChatData> chatList, Context context, ListView listView) {
        this.chatList = chatList;
        this.context = context;
        this.listView = listView;
    }

    public void setOnChatListImageClickListener(OnChatListImageClickListener listener) {
        onChatListImageClickListener = listener;
    }

    public void setOnChatWjClickListener(OnChatWjClickListener listener) {
        onChatWjClickListener = listener;
    }

    /** Keeps the newest line in sight as lines come. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listView != null && getCount() > 0) {
            // Jumps to the last row on every change, including changes not at the end, such as a
            // translation arriving.
            listView.setSelection(getCount() - 1);
        }
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tk_item_chat, parent, false);
        }
        final ChatData data = chatList.get(position);
        TextView txtName = convertView.findViewById(R.id.txt_name);
        HttpTextView txtChatMsg = convertView.findViewById(R.id.txt_ch_msg);
        TextView txtEnMsg = convertView.findViewById(R.id.txt_eng_msg);
        ImageView imgTranslation = convertView.findViewById(R.id.img_translation);
        ImageView imgChat = convertView.findViewById(R.id.img_chat);
        View eachView = convertView.findViewById(R.id.view);

        String fromID = null;
        if (data.getUser() != null) {
            // The local user's own lines show the "me" string instead of a nickname. The
            // comparison uses peer ids and needs the room manager to have a self user.
            fromID = TKRoomManager.getInstance().getMySelf().getPeerId().equals(data.getUser().getPeerId())
                    ? context.getString(R.string.me) : data.getUser().getNickName();
        }
        boolean isNotice = data.isStystemMsg() || data.getChatMsgState() == 1;
        txtName.setVisibility(isNotice ? View.GONE : View.VISIBLE);
        // For example, nickname nick and time 10:02 give "nick  10:02" with two spaces; a line
        // with no user gets an empty name.
        txtName.setText(fromID == null ? "" : fromID + (data.getTime() == null ? "" : "  " + data.getTime()));
        txtChatMsg.setGravity(isNotice ? android.view.Gravity.CENTER : android.view.Gravity.START);

        // Both click listeners are cleared first because rows are recycled; otherwise a text row
        // could keep a previous row's picture or form click.
        imgChat.setOnClickListener(null);
        txtChatMsg.setOnClickListener(null);
        // A picture needs both the "onlyimg" type and a non-empty image; an "onlyimg" line without
        // an image falls back to text.
        if ("onlyimg".equals(data.getMsgtype()) && !TextUtils.isEmpty(data.getImage())) {
            txtChatMsg.setVisibility(View.GONE);
            imgChat.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.getImage()).into(imgChat);
            imgChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChatListImageClickListener != null) {
                        onChatListImageClickListener.onChatListImageClick(data.getImage());
                    }
                }
            });
        } else {
            imgChat.setVisibility(View.GONE);
            txtChatMsg.setVisibility(View.VISIBLE);
            txtChatMsg.setUrlText(data.getMessage());
            // Only questionnaire lines get a click listener; other text rows keep the null set
            // above.
            if (data.getChatMsgState() == 2 && data.getLiveFormData() != null) {
                txtChatMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatWjClickListener != null) {
                            onChatWjClickListener.onChatWjClick(data.getLiveFormData().getFormId(), data.getLiveFormData().getFormNum());
                        }
                    }
                });
            }
        }

        // Relies on imgChat's visibility having just been set above, so this check must stay after
        // the picture branch.
        boolean canTranslate = !isNotice && data.getChatMsgState() == 0 && !TextUtils.isEmpty(data.getMessage())
                && imgChat.getVisibility() == View.GONE;
        imgTranslation.setVisibility(canTranslate ? View.VISIBLE : View.GONE);
        // Set even when the icon is hidden; it captures this bind's position and data.
        imgTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a line is marked translated, further taps do nothing.
                if (!data.isTrans()) {
                    Translate.getInstance().translate(position, data.getMessage());
                }
            }
        });
        setTranslation(data, position, txtChatMsg, txtEnMsg, imgTranslation, eachView, fromID);
        return convertView;
    }

    /** Shows the line's translation under it, once it has one. */
    public void setTranslation(ChatData data, int position, HttpTextView txtChatMsg, TextView txtEnMsg,
                               ImageView imgTranslation, View eachView, String fromID) {
        // Needs both the flag and non-empty text. A line marked translated with empty text shows
        // nothing below it and keeps the icon enabled.
        boolean shown = data.isTrans() && !TextUtils.isEmpty(data.getTrans());
        txtEnMsg.setVisibility(shown ? View.VISIBLE : View.GONE);
        eachView.setVisibility(shown ? View.VISIBLE : View.GONE);
        txtEnMsg.setText(shown ? data.getTrans() : "");
        // Disabled once the translation shows, so the icon can't be tapped again.
        imgTranslation.setEnabled(!shown);
    }
}
