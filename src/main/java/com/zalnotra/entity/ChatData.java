/*
 * Holds one line of the chat list, covering user messages, system notices, pictures,
 * questionnaires and red packets. Which fields matter depends on chatMsgState, msgtype and the
 * system flag. Two setTrans overloads share a name: the boolean one sets whether the translation
 * is shown, and the String one sets its text.
 */
package com.zalnotra.entity;

/**
 * A line of the chat list: a message of a user, a system notice, a picture, a questionnaire or a
 * red packet, with its translation.
 */
public class ChatData {
    /**
     * The sender; it can be left unset when the line is a system notice.
     */
    private ChatRoomUserAttributeBean user;
    private String message;
    /** The time shown, "HH:mm". */
    private String time;
    /**
     * A raw time value kept alongside the display string in time.
     */
    private long msgTime;
    /**
     * The field name is spelt this way in the getter and setter too, so any rename must change all
     * three.
     */
    private boolean stystemMsg;
    /** Whether the translation is shown. */
    private boolean isTrans;
    /**
     * The translated text, which is separate from the isTrans display flag.
     */
    private String trans;
    /** 0 a message, 1 a notice, 2 a questionnaire. */
    private int chatMsgState;
    /**
     * The questionnaire reference for this line.
     */
    private LiveFormData liveFormData;
    private String image;
    /**
     * The message type as a raw string.
     */
    private String msgtype;
    private String redpacket_id;
    /**
     * The red packet's state as an int; its values are not interpreted here.
     */
    private int redpacketState;

    public ChatRoomUserAttributeBean getUser() {
        return user;
    }

    public void setUser(ChatRoomUserAttributeBean user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isStystemMsg() {
        return stystemMsg;
    }

    public void setStystemMsg(boolean stystemMsg) {
        this.stystemMsg = stystemMsg;
    }

    public boolean isTrans() {
        return isTrans;
    }

    /**
     * This overload sets the display flag, not the text; setTrans(null) resolves to the String
     * overload, because a primitive boolean cannot take null.
     */
    public void setTrans(boolean trans) {
        isTrans = trans;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public int getChatMsgState() {
        return chatMsgState;
    }

    public void setChatMsgState(int chatMsgState) {
        this.chatMsgState = chatMsgState;
    }

    public LiveFormData getLiveFormData() {
        return liveFormData;
    }

    public void setLiveFormData(LiveFormData liveFormData) {
        this.liveFormData = liveFormData;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getRedpacket_id() {
        return redpacket_id;
    }

    public void setRedpacket_id(String redpacket_id) {
        this.redpacket_id = redpacket_id;
    }

    public int getRedpacketState() {
        return redpacketState;
    }

    public void setRedpacketState(int redpacketState) {
        this.redpacketState = redpacketState;
    }

    /** A questionnaire pushed into the chat; two pushes of one form are equal. */
    public static class LiveFormData {
        private String formId;
        private String formNum;

        public String getFormId() {
            return formId;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public String getFormNum() {
            return formNum;
        }

        public void setFormNum(String formNum) {
            this.formNum = formNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof also accepts subclasses, and a null argument returns false here.
            if (!(o instanceof LiveFormData)) {
                return false;
            }
            LiveFormData other = (LiveFormData) o;
            // Only formId is compared, so two forms that differ only in formNum are equal, and two
            // null formIds are equal too.
            return formId == null ? other.formId == null : formId.equals(other.formId);
        }

        @Override
        public int hashCode() {
            // This matches equals by hashing only formId, with 0 for null, so the class works in
            // hash sets and maps.
            return formId == null ? 0 : formId.hashCode();
        }
    }
}
