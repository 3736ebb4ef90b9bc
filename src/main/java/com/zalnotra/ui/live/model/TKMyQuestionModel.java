/*
 * Wraps the server's record of a newly asked question in one data field, which TKQADataModel.clone
 * copies into a list row.
 */
package com.zalnotra.ui.live.model;

/** The answer to asking a question: the question as the server keeps it. */
public class TKMyQuestionModel {

    private MyQuestionData data;

    public MyQuestionData getData() {
        return data;
    }

    /**
     * The fields are package-private with no accessors, so only code in this package can read
     * them.
     */
    public static class MyQuestionData {
        // read by TKQADataModel.clone
        String id;
        String serial;
        String userId;
        int userRoleId;
        String userName;
        String content;
        long createTime;
        int isPublish;
    }
}
