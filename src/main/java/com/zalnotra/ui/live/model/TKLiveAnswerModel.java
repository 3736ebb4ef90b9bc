/*
 * Holds one reply as read-only data: the question it answers, its text, its writer and its time.
 * Only getters exist, so the values are filled from outside this class.
 */
package com.zalnotra.ui.live.model;

/** A reply to a question of the live Q&A. */
public class TKLiveAnswerModel {

    private String questionId;
    private String content;
    private String userName;
    private long createTime;

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreateTime() {
        return createTime;
    }
}
