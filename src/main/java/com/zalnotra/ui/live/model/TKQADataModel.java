/*
 * Holds one Q&A question, either taken from a server page (TKQAModel) or built from a just-asked
 * question through clone, with replies attached later through setReplyList. Identity rests on id
 * alone, so list lookups and removals match rows by server id, whatever their content.
 */
package com.zalnotra.ui.live.model;

import java.util.List;

/** A question of the live Q&A with its replies; two are the same question when their ids are. */
public class TKQADataModel {

    private String id;
    private String userId;
    private int userRoleId;
    private String userName;
    private String content;
    private long createTime;
    private int isPublish;
    private List<TKLiveAnswerModel> replyList;

    /** The question just asked, as a line of the list. */
    public static TKQADataModel clone(TKMyQuestionModel.MyQuestionData data) {
        // serial is not carried over, and replyList stays null until setReplyList is called, so
        // code reading replies must allow for null.
        TKQADataModel model = new TKQADataModel();
        model.id = data.id;
        model.userId = data.userId;
        model.userRoleId = data.userRoleId;
        model.userName = data.userName;
        model.content = data.content;
        model.createTime = data.createTime;
        model.isPublish = data.isPublish;
        return model;
    }

    public String getId() {
        return id;
    }

    public int getUserRoleId() {
        return userRoleId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<TKLiveAnswerModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<TKLiveAnswerModel> replyList) {
        this.replyList = replyList;
    }

    @Override
    public boolean equals(Object o) {
        // Returns false whenever this id is null, even when o is this same object. Otherwise any
        // model with an equal id matches, regardless of its other fields.
        return o instanceof TKQADataModel && id != null && id.equals(((TKQADataModel) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps this consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
