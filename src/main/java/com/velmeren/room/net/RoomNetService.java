/*
 * Declares the room HTTP calls as annotated interface methods, each naming a ClientAPI path with
 * POST or GET. Every method takes two strings and returns void, so its result reaches the caller
 * only through the Respose callback passed last. The int constants are the status codes a room
 * response can carry, with their meaning given beside each one.
 */
package com.velmeren.room.net;

import com.velmeren.base.net.GET;
import com.velmeren.base.net.NetService;
import com.velmeren.base.net.POST;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.ServerAreaRespose;

public interface RoomNetService extends NetService {


    /**
     * The 3000 codes concern the service, account and room lifetime, while the 4000 codes concern
     * finding and entering a particular room.
     */
    int SUCCESS_SERVER_EXPIRED = 3001; // 服务到期
    int SUCCESS_COMPANY_FROZEN = 3002; // 当前账号冻结
    int SUCCESS_CLASSROOM_EXPIRED = 3003; // 当前房间过期
    int SUCCESS_CLASSROOM_NOT_EXIST = 4007;    //房间不存在
    int SUCCESS_CLASSROOM_PASSWORD_ERROR = 4008;    //房间密码错误
    int SUCCESS_CLASSROOM_NEED_PASSWORD = 4110;    //需要密码 但是未输入
    int SUCCESS_CLASSROOM_LIMIT_ENTER_ROOM = 4117;                    //限制进入房间

    /**
     * Only getConfig, getServiceAreaList and checkRoom parse into typed entities; every other call
     * hands back the raw response body as a String.
     */
    @POST("ClientAPI/getconfig")
    void getConfig(String app, String input, Respose<RoomConfig> response);
    @POST("ClientAPI/getserverarea")
    void getServiceAreaList(String app, String input, Respose<ServerAreaRespose> response);
    @POST("ClientAPI/checkroom")
    void checkRoom(String app, String input, Respose<CheckRoomEntity> responseEntity);
    @POST("ClientAPI/getroomfile")
    void getRoomFile(String app, String input, Respose<String> response);
    @POST("ClientAPI/getroomusernum")
    void getRoomUserNum(String app, String input, Respose<String> response);
    @POST("ClientAPI/getPlatForm")
    void getPlatForm(String app, String input, Respose<String> response);
    @POST("ClientAPI/networkequipmentcount")
    void sendFrameBadCount(String app, String input, Respose<String> response);
    @POST("ClientAPI/equipment")
    void sendDeviceInfo(String app, String input, Respose<String> response);
    @POST("ClientAPI/getroomusers")
    void getRoomUserList(String app, String input, Respose<String> response);


    /**
     * These three annotations carry an empty path, unlike the ClientAPI calls above.
     */
    @GET("")
    void getPlayBackRoomJson(String app, String input, Respose<String> response);

    @GET("")
    void testSpeed(String app, String input, Respose<String> response);

    @POST("")
    void sendRoomParameters(String app, String input, Respose<String> response);




}
