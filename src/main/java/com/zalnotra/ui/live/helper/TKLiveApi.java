/*
 * Builds form-encoded requests for the live-class features and hands each one, with the caller's
 * ResponseCallBack, to the HttpHelp singleton. These features are the question list, asking a
 * question, sign-in, the web form version, form submission, answer review and the online count.
 * Most requests read the room serial and company id from RoomInfo, and the local user's peer id,
 * role or nickname from TKRoomManager, at call time, so both must be ready first. No method
 * returns or stores a result; results arrive only through the callback.
 */
package com.zalnotra.ui.live.helper;

import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.room.RoomInfo;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.TKRoomManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKLiveApi {

    /**
     * Held volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile TKLiveApi mInstance = null;

    public static TKLiveApi getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (TKLiveApi.class) {
                if (mInstance == null) {
                    mInstance = new TKLiveApi();
                }
            }
        }
        return mInstance;
    }

    private TKLiveApi() {
        // Throws if an instance already exists, so any second construction fails instead of
        // producing a parallel object.
        if (mInstance != null)
            throw new RuntimeException("TKLiveApi instance is exist!");
    }

    /**
     * 请求问答数据
     *
     * @param type     问答列表类型
     * @param pageNum  分页请求，第几页
     * @param callBack 请求回调
     */
    public void requestQAData(String type, int pageNum, ResponseCallBack callBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("serial", RoomInfo.getInstance().getSerial());
        requestParams.put("pageNum", pageNum);
        requestParams.put("listOrder", 0);
        requestParams.put("pageListOrder", 1);

        // type must be non-null because equals is called on it. "type_my_question" adds the local
        // peer id as userId, and "type_published_question" adds isPublish 1. Any other value sends
        // neither key.
        if (type.equals("type_my_question"))
            requestParams.put("userId", TKRoomManager.getInstance().getMySelf().getPeerId());
        else if (type.equals("type_published_question"))
            requestParams.put("isPublish", 1);

        // pageNum is passed straight through, so the caller drives the paging.
        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_QA_LIST, requestParams, callBack);
    }

    /**
     * 请求提问数据
     *
     * @param content  问答提问内容
     * @param callBack 请求回调
     */
    public void requestAskQuestion(String content, ResponseCallBack callBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("serial", RoomInfo.getInstance().getSerial());
        // The asker is identified by the local user's peer id, role and nickname, as read when the
        // call is made.
        requestParams.put("userId", TKRoomManager.getInstance().getMySelf().getPeerId());
        requestParams.put("userRoleId", TKRoomManager.getInstance().getMySelf().getRole());
        requestParams.put("userName", TKRoomManager.getInstance().getMySelf().getNickName());
        requestParams.put("content", content);

        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_ASK_QUESTION, requestParams, callBack);
    }

    /**
     * 请求签到数据
     *
     * @param signInId 签到id
     * @param callBack 请求回调
     */
    public void requestSignIn(String signInId, ResponseCallBack callBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("serial", RoomInfo.getInstance().getSerial());
        // This request uses lower-case keys (signinid, userid, userroleid, username), unlike the
        // camel-case keys of the question requests.
        requestParams.put("signinid", signInId);
        requestParams.put("userid", TKRoomManager.getInstance().getMySelf().getPeerId());
        requestParams.put("userroleid", TKRoomManager.getInstance().getMySelf().getRole());
        requestParams.put("username", TKRoomManager.getInstance().getMySelf().getNickName());

        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_SIGN_IN, requestParams, callBack);
    }

    /**
     * 获取表单版本
     *
     * @param callBack 请求回调
     */
    public void getWebFormVersion(ResponseCallBack callBack) {
        // A plain GET that sends only the constant URL, with no parameters.
        HttpHelp.getInstance().onGet(TKLiveConstants.URL_WEB_FORM_VERSION, callBack);
    }

    /**
     * 提交题目答案
     *
     * @param formId     表单id
     * @param formNumber 表单在课堂的标识
     * @param lang       语言
     * @param problem    提交的题目答案
     * @param callBack   请求回调
     */
    public void requestSubmitForm(String formId, String formNumber, String lang, JSONObject problem, ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("type", 0);
        params.put("formid", formId);
        params.put("userid", TKRoomManager.getInstance().getMySelf().getPeerId());
        params.put("lang", lang);
        params.put("form_number", formNumber);
        params.put("serial", RoomInfo.getInstance().getSerial());

        try {
            // With a problem object, its "answer" array is flattened into indexed keys. For
            // example, ["A", ["B","C"]] adds answer[0]=A, answer[1][0]=B and answer[1][1]=C. Only
            // one level of nesting is expanded.
            if(problem != null) {
                JSONArray answer = problem.getJSONArray("answer");

                for (int i = 0; i < answer.length(); i++) {
                    Object object = answer.get(i);
                    if(object instanceof JSONArray) {
                        JSONArray array = (JSONArray) object;
                        for (int j = 0; j < array.length(); j++) {
                            params.put("answer[" + i + "][" + j + "]" , array.get(j));
                        }
                    } else {
                        params.put("answer[" + i + "]" , object);
                    }
                }
            } else {
                // Without a problem, an empty answer is still sent under the plain "answer" key.
                params.put("answer", "");
            }

            TKLog.d("goyw","params :"+ params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpHelp.getInstance().post(TKLiveConstants.URL_WEB_FORM_SUBMIT, params, callBack);
    }

    /**
     * 请求答案解析
     *
     * @param formId     表单id
     * @param formNumber 表单在课堂中的标识
     * @param callBack 请求回调
     */
    public void requestAnswerReview(String formId, String formNumber, ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("formid", formId);
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("userid", TKRoomManager.getInstance().getMySelf().getPeerId());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("form_number", formNumber);

        HttpHelp.getInstance().post(TKLiveConstants.URL_WEB_FORM_ANSWER_REVIEW, params, callBack);
    }

    /**
     * 获取直播在线人数
     * @param callBack 请求回调
     */
    public void requestOnlineNumber(ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        // Only the room serial and company id are sent; no user data is included.
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());

        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_ONLINE_NUMBER, params, callBack);
    }
}
