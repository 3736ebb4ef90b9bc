/*
 * Nickname, time and answer text, each null until set.
 */
package com.classroomsdk.bean;

/** Stand-in for the whiteboard SDK's AnswerDetailsBean (not served): one student's row of the answer-card details. */
public class AnswerDetailsBean {

    private String nickname;
    private String time;
    private String answer;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
