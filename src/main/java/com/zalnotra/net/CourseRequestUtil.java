/*
 * Sends the room's cloud-document requests to the server: catalog search, binding and unbinding
 * documents, and renaming a file. Each call builds its URL from Config.REQUEST_HEADERS with
 * RoomVariable.host and port, and most take serial and companyid from RoomInfo. Search and bind
 * results go to the one listener held by the shared instance. A successful rename instead updates
 * the local whiteboard document state and broadcasts the new name to the room. The listener is
 * read when each response arrives, so it may be set or replaced between sending a request and
 * getting the answer.
 */
package com.zalnotra.net;

import android.text.TextUtils;

import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.zalnotra.entity.SearchCourseBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseRequestUtil {

    public static CourseRequestUtil mInstance;

    /**
     * Lazily creates the shared instance under the class lock, so every caller gets the same
     * object and therefore the same listener.
     */
    public static CourseRequestUtil getmInstance() {
        synchronized (CourseRequestUtil.class) {
            if (null == mInstance) {
                mInstance = new CourseRequestUtil();
            }
            return mInstance;
        }
    }


    private onResponseCall onResponseCall;

    /**
     * @param key      搜索关键词
     * @param pageSize 一页的条数
     */
    public void onGetCourse(final String key, String filedir, final int pageSize, final String index) {
        // Posts one catalog query. Note the mapping: filedir is sent as index and index as pid,
        // and pageSize is turned into text because add takes strings.
        final String loadAdd = Config.REQUEST_HEADERS
                + RoomVariable.host + ":"
                + RoomVariable.port
                + "/ClientAPI/getCatalog";

        RequestParams params = new RequestParams();
        params.add("serial", RoomInfo.getInstance().getSerial());
        params.add("companyid", RoomInfo.getInstance().getCompanyid());
        params.add("index", filedir);
        params.add("pid", index);
        params.add("keyword", key);
        params.add("pagesize", String.valueOf(pageSize));


        HttpHelp.getInstance().post(loadAdd, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") == 0) {
                    try {
                        JSONArray data = response.getJSONArray("data");
                        JSONObject object;
                        List<SearchCourseBean> list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            // Each element is re-read from its text form, so both nested objects
                            // and JSON strings become a JSONObject. An element that is not an
                            // object throws, and because the catch sits outside the loop, the
                            // whole result is dropped with no callback.
                            object = new JSONObject(data.get(i).toString());
                            // Missing keys read as empty strings, and size and fileprop read as 0,
                            // so a bean is always built.
                            SearchCourseBean bean = new SearchCourseBean(
                                    object.optString("id"),
                                    object.optString("title"),
                                    object.optString("pid"),
                                    object.optString("type"),
                                    object.optString("filetype"),
                                    object.optString("name"),
                                    object.optString("uploadtime"),
                                    object.optLong("size"),
                                    object.optString("swfpath"),
                                    object.optString("fileCount"),
                                    object.optInt("fileprop"),
                                    object.optString("downloadpath"),
                                    object.optString("tailor"));
                            list.add(bean);
                        }
                        if (onResponseCall != null) {
                            // The count comes from the top-level fileCount, not from the list
                            // size, and the two may differ.
                            onResponseCall.onSuccess(list, response.optInt("fileCount"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (onResponseCall != null) {
                        // isSearch tells the listener whether a keyword was given: key "math"
                        // gives true, while null or empty gives false. The message is always
                        // empty.
                        onResponseCall.onFailure(!TextUtils.isEmpty(key),"");
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });


    }

    /**
     * 绑定云盘文档
     */
    public void onBindCourse(Object[] fileids, Object[] catalogs) {
        final String loadAdd = Config.REQUEST_HEADERS
                + RoomVariable.host + ":"
                + RoomVariable.port
                + "/ClientAPI/bandDucument";
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("fileids", fileids);
        params.put("catalogs", catalogs);
        HttpHelp.getInstance().post(loadAdd, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Only code 0 reports success; other codes produce no callback.
                if (response.optInt("code") == 0) {
                    if (onResponseCall != null) {
                        onResponseCall.onBindSuccess();
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }

    /**
     * 取消绑定云盘文档
     *
     * @param serial 房间号
     * @param fileid 文档id
     */
    public void onCancleBindCourse(String serial, String fileid) {
        // Unlike the other calls, the room serial comes from the caller rather than RoomInfo, and
        // no companyid is sent.
        final String loadAdd = Config.REQUEST_HEADERS
                + RoomVariable.host + ":"
                + RoomVariable.port
                + "/ClientAPI/delBandDucument";
        RequestParams params = new RequestParams();
        params.add("serial", serial);
        params.add("fileid", fileid);
        HttpHelp.getInstance().post(loadAdd, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                int status = response.optInt("status");

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }


    public void onRenameCourse(long fileId, String name) {
        // Posts the new name; local state changes only after the server answers.
        final String url = Config.REQUEST_HEADERS + RoomVariable.host + ":"
                + RoomVariable.port + "/ClientAPI/setFileName";
        RequestParams params = new RequestParams();
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("filename", name);
        params.put("fileid", fileId);
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Rename success is read from result, not from code as in the other calls here.
                // Any non-zero value leaves local names untouched.
                if (response.optInt("result") != 0) {
                    return;
                }
                List<ShareDoc> list = WhiteBoradConfig.getsInstance().getDocList();
                // Because of the break, only the first list entry with this fileid is renamed and
                // broadcast. The FileRename message goes to __all and carries fileid and filename
                // as JSON text.
                for (ShareDoc doc : list) {
                    if (doc.getFileid() == fileId) {
                        doc.setFilename(name);
                        com.tk.fastjson.JSONObject jsonObject = new com.tk.fastjson.JSONObject();
                        jsonObject.put("fileid", fileId);
                        jsonObject.put("filename", name);
                        TKRoomManager.getInstance().pubMsg("FileRename", "FileRename", "__all", jsonObject.toJSONString(), false, "ClassBegin", "");
                        break;
                    }
                }//同步当前文档的列表
                // The current file and media documents are checked separately from the list, and
                // are renamed even when no list entry matched.
                if (WhiteBoradManager.getInstance().getCurrentFileDoc().getFileid() == fileId) {

                    WhiteBoradManager.getInstance().getCurrentFileDoc().setFilename(name);//修改当前的文档名
                }
                if (WhiteBoradManager.getInstance().getCurrentMediaDoc().getFileid() == fileId) {//如果是当前媒体文档的
                    WhiteBoradManager.getInstance().getCurrentMediaDoc().setFilename(name);//修改当前的媒体名
                }

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }

    public void setOnResponseCall(CourseRequestUtil.onResponseCall onResponseCall) {
        this.onResponseCall = onResponseCall;
    }

    /**
     * These callbacks are fed by onGetCourse (onSuccess, onFailure) and onBindCourse
     * (onBindSuccess).
     */
    public interface onResponseCall {
        void onSuccess(List<SearchCourseBean> list, int count);

        void onBindSuccess();

        void onFailure(boolean isSearch,String msg);
    }
}
