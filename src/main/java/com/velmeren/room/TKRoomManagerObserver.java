package com.velmeren.room;

import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * SDK回调事件。可以由用户自己的代码开发者选择性的监控
 */
public interface TKRoomManagerObserver {
    /**
     * 通知应用程序某个用户的音频状态变化
     *
     * @param streamId      流ID
     * @param currentstate  音频当前状态
     */
    void onUserAudioStatus(String streamId, int currentstate);

    /**
     * 退出分组的通知
     */
    void onGroupExited();

    /**
     * 错误回调
     *
     * @param errorCode   错误码
     * @param description 错误描述
     */
    void onError(int errorCode, String description);

    /**
     * 提示信息回调
     *
     * @param infoCode    信息码
     * @param description 信息描述
     */
    void onInfo(int infoCode, String description);

    /**
     * 远端用户属性的增加或者删除或者修改时的通知
     *
     * @param roomUser   远端用户
     * @param properties 属性集合
     * @param cause      发生变化的关联用户id
     */
    void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> properties, String cause);

    /**
     * <p>
     * 消息广播或点对点消息的回调
     *
     * @param fromRoomUser   发送方
     * @param message    消息文本
     * @param ts         服务器返回时间戳
     */
    void onMessageReceived(RoomUser fromRoomUser, JSONObject message, long ts);

    /**
     * Called when a user joins the room; isInList tells this apart from users already present in
     * the list when this side entered.
     */
    void onUserJoined(RoomUser roomUser, boolean isInList);

    /**
     * Called when a remote user leaves the room.
     */
    void onUserLeft(RoomUser roomUser);

    /**
     * Video state of one stream changed; both the stream id and the owning user id are passed.
     */
    void onVideoStateChange(String streamId, String userid, TK_VIDEO_STATE state);

    /**
     * Audio state of one stream changed; unlike the video callback, no user id is passed.
     */
    void onAudioStateChange(String streamId, TK_AUDIO_STATE state);

    /**
     * Reports the elapsed time until the first audio frame from a peer arrives.
     */
    void onFirstAudioFrame(String peerId, int elapsed);

    /**
     * First decoded video frame of a stream, with its size and elapsed time; this overload also
     * passes the peer id.
     */
    void onFirstVideoFrame(String streamId, int width, int height, int elapsed, String peerId);

    /**
     * Same event without the peer id; an implementation should handle both overloads.
     */
    void onFirstVideoFrame(String streamId, int width, int height, int elapsed);

    /**
     * Periodic volume level of a stream.
     */
    void onAudioVolume(String streamId, int volume);

    /**
     * Warning codes are passed as a bare int with no description, unlike onError and onInfo.
     */
    void onWarning(int warn);

    /**
     * Statistics for one video stream, keyed by stream id.
     */
    void onVideoStatsReport(String streamId, TkVideoStatsReport tkVideoStatsReport);

    /**
     * Statistics for one audio stream, keyed by stream id.
     */
    void onAudioStatsReport(String streamId, TkAudioStatsReport audioStatsReport);

    /**
     * Connection-wide statistics, not tied to a single stream.
     */
    void onRtcStatsReport(RtcStats stats);

    /**
     * 过滤chatmsgs数据
     *
     * @param id      当前所返回的消息的ID
     * @param name    该消息值
     * @param cts     服务器时间，无意义
     * @param data    该消息值，属性为PlainText有效
     * @param inlist  是否普通成员进入列表收到的消息
     * @param fromId  来源方ID
     * @param toId    目标对象ID，为0或者TO_ALL表示，发送给所有人 为1，表示发送给所有老师 为2，表示发送给所有助教 为3，表示所有老师和助教
     * @param associatedMsgId
     */
    @Deprecated
    void onRemotePubMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId);

    /**
     * 过滤chatmsgs数据
     *
     * @param id      当前所返回的消息的ID
     * @param name    该消息值
     * @param cts     服务器时间，无意义
     * @param data    该消息值，属性为PlainText有效
     * @param inlist  是否普通成员进入列表收到的消息
     * @param fromId  来源方ID
     * @param toId    目标对象ID，为0或者TO_ALL表示，发送给所有人 为1，表示发送给所有老师 为2，表示发送给所有助教 为3，表示所有老师和助教
     * @param associatedMsgId
     */
    @Deprecated
    void onRemoteDelMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId);

    /**
     * 过滤chatmsgs数据
     *
     * @param id      当前所返回的消息的ID
     * @param name    该消息值
     * @param cts     服务器时间，无意义
     * @param data    该消息值，属性为PlainText有效
     * @param inlist  是否普通成员进入列表收到的消息
     * @param fromId  来源方ID
     * @param toId    目标对象ID，为0或者TO_ALL表示，发送给所有人 为1，表示发送给所有老师 为2，表示发送给所有助教 为3，表示所有老师和助教
     * @param associatedMsgId
     * @param extensionObj  是否延时 1为延时消息 0为非延时消息
     */
    @Deprecated
    void onRemotePubMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId, JSONObject extensionObj);

    /**
     * 过滤chatmsgs数据
     *
     * @param id      当前所返回的消息的ID
     * @param name    该消息值
     * @param cts     服务器时间，无意义
     * @param data    该消息值，属性为PlainText有效
     * @param inlist  是否普通成员进入列表收到的消息
     * @param fromId  来源方ID
     * @param toId    目标对象ID，为0或者TO_ALL表示，发送给所有人 为1，表示发送给所有老师 为2，表示发送给所有助教 为3，表示所有老师和助教
     * @param associatedMsgId
     * @param extensionObj  是否延时 1为延时消息 0为非延时消息
     */
    @Deprecated
    void onRemoteDelMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId, JSONObject extensionObj);

    /**
     * Called when the connection to the room is lost; onRoomLeaved is a separate callback.
     */
    void onConnectionLost();

    /**
     * 过滤chatmsgs数据  新接口
     *
     * @param id      当前所返回的消息的ID
     * @param name    该消息值
     * @param cts     服务器时间，无意义
     * @param data    该消息值，属性为PlainText有效
     * @param inlist  是否普通成员进入列表收到的消息
     * @param toId    目标对象ID，为0或者TO_ALL表示，发送给所有人 为1，表示发送给所有老师 为2，表示发送给所有助教 为3，表示所有老师和助教
     * @param fromId  来源方ID
     * @param associatedMsgId
     */
    void onRemotePubMsg(String id, String name, long cts, String data, boolean inlist, String toId, String fromId, String associatedMsgId);

    /**
     * 过滤chatmsgs数据  新接口
     *
     * @param id      当前所返回的消息的ID
     * @param name    该消息值
     * @param cts     服务器时间，无意义
     * @param data    该消息值，属性为PlainText有效
     * @param inlist  是否普通成员进入列表收到的消息
     * @param toId    目标对象ID，为0或者TO_ALL表示，发送给所有人 为1，表示发送给所有老师 为2，表示发送给所有助教 为3，表示所有老师和助教
     * @param fromId  来源方ID
     * @param associatedMsgId
     */
    void onRemoteDelMsg(String id, String name, long cts, String data, boolean inlist, String toId, String fromId, String associatedMsgId);

    /**
     * 房间服务端录制状态回调
     *
     * @param recordState 当前录制状态
     * @param startDate   录制开始时间
     * @param recordInfo  录制信息
     */
    @Deprecated
    void onRoomServerRecordStateChange(TK_RECORD_STATE recordState, String startDate, HashMap<String, Object> recordInfo);

    /**
     * 房间服务端录制状态回调
     *
     * @param recordState 当前录制状态
     * @param startDate   录制开始时间
     * @param recordId    录制ID
     * @param recordInfo  录制信息
     */
    void onRoomServerRecordStateChange(TK_RECORD_STATE recordState, String startDate, String recordId, String recordInfo);

    /**
     * Result of a user count query; requestId matches the value returned when the query was made.
     */
    void onGetRoomUserNumBack(int requestId, int userNumber);

    /**
     * Result of a stream status query, matched to its query by requestId.
     */
    void onGetStreamStatus(int requestId, JSONObject jsonObject);

    /**
     * 用户被踢出房间
     *
     * @param roomUser
     * @param type        踢出类型
     * @param reason      踢出原因
     * @param informText  提示文本
     * @param isTimeLimit 是否时间限制
     */
    void onKickout(RoomUser roomUser, String type, int reason, String informText, boolean isTimeLimit);

    /**
     * A stream's video device changed; deviceId identifies the new device.
     */
    void onVideoDeviceStateChanged(String streamId, int deviceId);

    /**
     * Audio-only mode of a stream was turned on or off.
     */
    void onAudioRoomSwitch(String streamId, boolean enable);

    /**
     * Called after this side has left the room.
     */
    void onRoomLeaved();

    /**
     * Called once joining the room has finished.
     */
    void onRoomJoined();

    /**
     * Screen share state of a peer; enable is an int flag, not a boolean.
     */
    void onShareScreenState(String peerId, int enable, Map<String, Object> message);

    /**
     * Media share state of a peer, with the same enable and message layout as screen share.
     */
    void onShareMediaState(String peerId, int enable, Map<String, Object> message);

    /**
     * File share state of a peer, with the same layout as the other share callbacks.
     */
    void onShareFileState(String peerId, int enable, Map<String, Object> message);

    /**
     * Video state of a peer given as an int code.
     */
    void onUserVideoStatus(String peerId, int currentstate);

    /**
     * Overload keyed by stream id that also carries a message text.
     */
    void onUserVideoStatus(String streamId, int currentstate, String message);

    /**
     * 被踢出的回调
     */
    void onKickedout(JSONObject resultObj);

    /**
     * Result of a user list query, matched to its query by requestId.
     */
    void onGetRoomUsersBack(int requestId, ArrayList<RoomUser> roomUserList);

    /**
     * 网络质量
     */
    void onNetworkQuality(int peerId, long quality);

    /**
     * Attributes of a stream were updated; message holds the changed attributes.
     */
    void onUpdateAttributeStream(String peerId, long sourceId, boolean source, HashMap<String, Object> message);

    /**
     * Called after joining a group, with the group's members.
     */
    void onGroupJoined(List<RoomUser> roomUserList);

    /**
     * One-shot listener for a group join request; exactly one of its methods reports the outcome.
     */
    interface GroupJoinListener {
        void onGroupJoin(List<RoomUser> roomUserList);

        void onGroupJoinFailed(int code, String msg);
    }

    /**
     * One-shot listener for a group exit request; success is reported through onGroupExit, failure
     * through onGroupExitFailed.
     */
    interface GroupExitListener {
        void onGroupExit();

        void onGroupExitFailed(int errorCode, String errorMsg);
    }
}
