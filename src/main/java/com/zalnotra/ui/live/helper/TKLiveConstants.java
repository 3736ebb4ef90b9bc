/*
 * Derives every live-class endpoint URL from one base made of Config.REQUEST_HEADERS plus
 * RoomClient.webServer. TKLiveApi posts its requests to these constants. The file also assembles
 * the query string that opens a web form page for the local user.
 */
package com.zalnotra.ui.live.helper;

import com.classroomsdk.Config;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.velmeren.room.TKRoomManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TKLiveConstants {

    /**
     * This value is computed once, when the class is first loaded, and every constant below is
     * built from it. RoomClient.webServer must therefore be set before anything touches this
     * class.
     */
    public static final String BASE_URL = Config.REQUEST_HEADERS + RoomClient.webServer;

    // 签到
    public static final String URL_LIVE_SIGN_IN = BASE_URL + "/ClientAPI/signIn";

    // 问答列表
    public static final String URL_LIVE_QA_LIST   =  BASE_URL + "/ClientAPI/qaList";

    // 提问
    public static final String URL_LIVE_ASK_QUESTION   =  BASE_URL + "/ClientAPI/askQuestion";

    // 获取网页表单版本
    public static final String URL_WEB_FORM_VERSION = BASE_URL + "/ClientAPI/getWebFormVersion";

    // 提交答案
    public static final String URL_WEB_FORM_SUBMIT = BASE_URL + "/ClientAPI/submitForm";

    // 题目答案解析
    public static final String URL_WEB_FORM_ANSWER_REVIEW = BASE_URL + "/ClientAPI/answerReview";

    // 获取直播在线人数
    public static final String URL_LIVE_ONLINE_NUMBER = BASE_URL + "/ClientAPI/serialOnlineNumber";

    // 用于客户端表单链接有参地址拼接
    public static String getLiveFormUrl(String locale, String mode, String formId, String formNumber, String formType, String language) {
        // The locale picks the static page folder; for example, locale "en" gives BASE_URL +
        // "/static/en/index.html?".
        String baseUrl = BASE_URL + "/static/" + locale + "/index.html?";
        StringBuilder formUrl = new StringBuilder(baseUrl);

        try {
            // Only the host address and the nickname are URL-encoded. Mode, ids, language and the
            // other values are appended as they are.
            String hostAddress = URLEncoder.encode(BASE_URL,"UTF-8");
            String nickName = TKRoomManager.getInstance().getMySelf().getNickName();
            // startTime is given in whole seconds; for example, 12345678 ms becomes 12345.
            formUrl.append("client_type=").append("app").append("&mode=").append(mode).append("&host_address=").append(hostAddress).append("&form_type=").append(formType)
                    .append("&lang=").append(language).append("&form_id=").append(formId).append("&user_id=").append(TKRoomManager.getInstance().getMySelf().getPeerId())
                    .append("&role=").append(TKRoomManager.getInstance().getMySelf().getRole()).append("&companyid=").append(RoomInfo.getInstance().getCompanyid())
                    .append("&form_number=").append(formNumber).append("&serial=").append(RoomInfo.getInstance().getSerial())
                    .append("&user_name=").append(nickName == null ? null : URLEncoder.encode(nickName, "UTF-8"))
                    .append("&startTime=").append(System.currentTimeMillis() / 1000);


        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this branch is not
            // reached in practice.
            e.printStackTrace();
        }

        return formUrl.toString();
    }

}
