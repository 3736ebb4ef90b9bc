/*
 * Publishes two live-class signaling messages through TKRoomManager.pubMsg: the local user's
 * sign-in and a newly asked question. Each method builds a JSON body and publishes it once. A
 * JSONException is only printed, not passed on to the caller.
 */
package com.zalnotra.ui.live.helper;

import com.zalnotra.ui.live.model.TKMyQuestionModel;
import com.zalnotra.utils.TKJsonUtil;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TKLiveSignalingApi {

    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    private static volatile TKLiveSignalingApi mInstance = null;

    public static TKLiveSignalingApi getInstance() {
        if (mInstance == null) {
            synchronized (TKLiveSignalingApi.class) {
                if (mInstance == null) {
                    mInstance = new TKLiveSignalingApi();
                }
            }
        }
        return mInstance;
    }

    private TKLiveSignalingApi() {
        if (mInstance != null)
            throw new RuntimeException("TKLiveSignalingApi instance is exist!");
    }

    /**
     * 发送签到
     */
    public void sendSignalingSignIn() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body holds only the local peer id, as {"id":"<peerId>"}. It is addressed to
            // "__allSuperUsers" rather than to "__all".
            jsonObject.put("id", TKRoomManager.getInstance().getMySelf().getPeerId());

            TKRoomManager.getInstance().pubMsg(
                    "UserSignIn",
                    "UserSignIn",
                    "__allSuperUsers",
                    jsonObject.toString(),
                    false,
                    "InitSignIn",
                    null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送提问
     */
    public void sendSignalingMyQuestion(TKMyQuestionModel.MyQuestionData questionData) {
        try {
            // The model is serialized to a string and then re-parsed, so that "data" nests as a
            // JSON object rather than as one quoted string. The result,
            // {"type":"question","data":{...}}, is sent to "__all".
            String questionStr = TKJsonUtil.objectToJson(questionData);
            JSONObject question = new JSONObject();
            question.put("type", "question");
            question.put("data", new JSONObject(questionStr));

            TKRoomManager.getInstance().pubMsg(
                    "questionAnswer",
                    "questionAnswer",
                    "__all",
                    question.toString(),
                    false,
                    "questionAnswer",
                    null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
