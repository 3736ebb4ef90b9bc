/*
 * Fetches paged beauty and face-animation materials from the room server over HTTP POST, and hands
 * animation results to one listener. Both requests build the endpoint from Config.REQUEST_HEADERS
 * plus RoomVariable.host and port, so those must be set first. The single instance holds the
 * listener. The listener is read when a response arrives, so whichever listener is set at that
 * moment receives the result. onRequestAnim turns the data array into BeautyAnimBean items and
 * works out from pageinfo whether another page exists.
 */
package com.zalnotra.net;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.zalnotra.entity.BeautyAnimBean;
import com.zalnotra.room.RoomVariable;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyRequestUtil {

    public static BeautyRequestUtil mInstance;
    private onResponseCall onResponseCall;

    /**
     * Returns the shared instance, creating it on the first call inside the class lock so that two
     * threads calling at once still get one object.
     */
    public static BeautyRequestUtil getmInstance() {
        synchronized (BeautyRequestUtil.class) {
            if (mInstance == null) {
                mInstance = new BeautyRequestUtil();
            }
            return mInstance;
        }
    }

    /**
     * 获取美颜素材
     */
    public void onRequestBeauty(int pageNum,int pageSize){
        // Built on every call, so a change to host or port is picked up by the next request.
        final String loadAdd = Config.REQUEST_HEADERS
                + RoomVariable.host + ":"
                + RoomVariable.port
                + "/ClientAPI/bandDucument";
        RequestParams params = new RequestParams();
        params.put("pagenum",pageNum);
        params.put("pagesize",pageSize);
        HttpHelp.getInstance().post(loadAdd, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") == 0){
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }

    /**
     * 获取脸部动画素材
     */
    public void onRequestAnim(int pageNum,int pageSize){
        final String loadAdd = Config.REQUEST_HEADERS
                + RoomVariable.host + ":"
                + RoomVariable.port
                + "/ClientAPI/getAnimationProps";
        RequestParams params = new RequestParams();
        params.put("pagenum",pageNum);
        params.put("pagesize",pageSize);
        HttpHelp.getInstance().post(loadAdd, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") == 0){
                    if (onResponseCall!=null) {
                        List<BeautyAnimBean> list = new ArrayList<>();
                        // Each item needs both imgUrl and zipUrl. getString throws for a missing
                        // key, so that item is logged and skipped while the loop goes on with the
                        // rest. Every bean starts with the flag false.
                        for (int i = 0; i < response.optJSONArray("data").length(); i++) {
                            try {
                                list.add(new BeautyAnimBean(response.optJSONArray("data").getJSONObject(i).getString("imgUrl"),
                                        false, response.optJSONArray("data").getJSONObject(i).getString("zipUrl")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        int reqPageNum = response.optJSONObject("pageinfo").optInt("pagenum");
                        int reqPageSize = response.optJSONObject("pageinfo").optInt("pagesize");
                        int reqPageTotal = response.optJSONObject("pageinfo").optInt("pagetotal");
                        boolean isMore = false;
                        // More pages remain only when the total is positive and the pages so far
                        // do not cover it. Example: pagenum 2, pagesize 10, pagetotal 25 gives 20
                        // < 25, so true; pagenum 3 gives 30, so false. Missing pageinfo fields
                        // read as 0, which gives false.
                        if (reqPageTotal>0&&(reqPageNum*reqPageSize)<reqPageTotal){
                            isMore = true;
                        }
                        onResponseCall.onSuccess(list,isMore);
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                // Passes the error body as text, or the error itself when no JSON body came back.
                if (onResponseCall != null) {
                    onResponseCall.onFailure(response != null ? response.toString() : String.valueOf(error));
                }
            }
        });
    }

    public void onDownloadZip(File file,String url){
    }

    /**
     * Replaces any earlier listener and returns this so calls can be chained, as in
     * getmInstance().setOnResponseCall(l).onRequestAnim(1, 20).
     */
    public BeautyRequestUtil setOnResponseCall(onResponseCall onResponseCall) {
        this.onResponseCall = onResponseCall;
        return this;
    }

    public interface onResponseCall{
        void onSuccess(List<BeautyAnimBean> list,boolean isMore);
        void onDownLoadSuccess();
        void onFailure(String msg);
    }
}
