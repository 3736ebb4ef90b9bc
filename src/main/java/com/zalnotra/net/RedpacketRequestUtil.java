/*
 * Asks the room server to grab a red packet or to report its status, and passes the list of grab
 * records to one listener. Both requests post the packet id with the local user's peer id and
 * nickname and the room serial. Both parse the same response shape: a data array of records plus
 * receivedNum and status. Because both deliver through the same onSuccess, the listener cannot
 * tell from the callback which request answered. The listener is held by the shared instance and
 * read when the response arrives.
 */
package com.zalnotra.net;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.zalnotra.entity.RedpacketRecordBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketRequestUtil {

    public static RedpacketRequestUtil mInstance;
    private onResponseCall onResponseCall;

    /**
     * Creates the shared instance on first use under the class lock, so concurrent first calls
     * still share one object and one listener.
     */
    public static RedpacketRequestUtil getmInstance() {
        synchronized (RedpacketRequestUtil.class) {
            if (mInstance == null) {
                mInstance = new RedpacketRequestUtil();
            }
            return mInstance;
        }
    }

    /**
     * 抢红包
     *  @param packetId // 红包的ID
     *
     */
    public void onRequestRedpacket(String packetId){
        // The URL comes from RoomVariable.host and port at call time. The user fields come from
        // getMySelf(), which is dereferenced, so the local user must exist before calling.
        final String loadAdd = Config.REQUEST_HEADERS
                + RoomVariable.host + ":"
                + RoomVariable.port
                + "/ClientAPI/grabRedPacket";
        RequestParams params = new RequestParams();
        params.put("packetId",packetId);
        params.put("userId",TKRoomManager.getInstance().getMySelf().getPeerId());
        params.put("userName",TKRoomManager.getInstance().getMySelf().getNickName());
        params.put("serial",RoomInfo.getInstance().getSerial());
        HttpHelp.getInstance().post(loadAdd, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Success here is marked by result equal to 0, not by code. With no listener set,
                // the body is not parsed at all.
                if (response.optInt("result") == 0){
                    if (onResponseCall!=null) {
                        try {
                            List<RedpacketRecordBean> list = new ArrayList<>();
                            // A missing data array throws JSONException, which the catch below
                            // logs, so no onSuccess follows. Each element is cast to JSONObject,
                            // and record fields missing from it read as empty strings.
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0;i<array.length();i++){
                                list.add(
                                        new RedpacketRecordBean(
                                                ((JSONObject)array.get(i)).optString("creatTime"),
                                                ((JSONObject)array.get(i)).optString("userName"),
                                                ((JSONObject)array.get(i)).optString("packetNum"),
                                                ((JSONObject)array.get(i)).optString("userId")));
                            }
                            // totalCount is the server's receivedNum, not the list size; both it
                            // and status read as 0 when absent.
                            onResponseCall.onSuccess(list
                                    ,response.optInt("receivedNum")
                                    ,response.optInt("status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }

    /**
     * 获取抢红包的详细
     *
     */
    public void onRequestRedpacketDetail(String packetId){
        // Sends the same four parameters as onRequestRedpacket; only the path differs.
        final String loadAdd = Config.REQUEST_HEADERS
                + RoomVariable.host + ":"
                + RoomVariable.port
                + "/ClientAPI/getPacketStatus";
        RequestParams params = new RequestParams();
        params.put("packetId",packetId);
        params.put("userId",TKRoomManager.getInstance().getMySelf().getPeerId());
        params.put("userName",TKRoomManager.getInstance().getMySelf().getNickName());
        params.put("serial", RoomInfo.getInstance().getSerial());
        HttpHelp.getInstance().post(loadAdd, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("result") == 0){
                    if (onResponseCall!=null) {
                        try {
                            List<RedpacketRecordBean> list = new ArrayList<>();
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0;i<array.length();i++){
                                list.add(
                                        new RedpacketRecordBean(
                                                ((JSONObject)array.get(i)).optString("creatTime"),
                                                ((JSONObject)array.get(i)).optString("userName"),
                                                ((JSONObject)array.get(i)).optString("packetNum"),
                                                ((JSONObject)array.get(i)).optString("userId")));
                            }
                            // Delivered through the same onSuccess as a grab, with the same
                            // mapping for receivedNum and status.
                            onResponseCall.onSuccess(list
                                    ,response.optInt("receivedNum")
                                    ,response.optInt("status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }


    /**
     * Replaces any earlier listener and returns this, allowing
     * getmInstance().setOnResponseCall(l).onRequestRedpacket(id).
     */
    public RedpacketRequestUtil setOnResponseCall(onResponseCall onResponseCall) {
        this.onResponseCall = onResponseCall;
        return this;
    }

    /**
     * onSuccess gets the records in array order, receivedNum as totalCount, and the raw server
     * status.
     */
    public interface onResponseCall{
        void onSuccess(List<RedpacketRecordBean> list,int totalCount,int status);
        void onFailure(String msg);
    }
}
