/*
 * Defines the callback contract a signaling connection reports to, together with the event names
 * it works with. The names cover socket lifecycle events such as connect, disconnect and
 * reconnect_attempt, and server messages for participants, streams, published messages, properties
 * and playback.
 */
package com.velmeren.signaling;

public interface RoomListener {
    String EVENT_CONNECT = "connect";
    String EVENT_CONNECT_ERROR = "connect_error";
    String EVENT_CONNECT_TIMEOUT = "connect_timeout";
    String EVENT_DISCONNECT = "disconnect";
    String RECONNECT_ATTEMPT = "reconnect_attempt";
    String EVENT_ERROR = "error";

    String SIGNALLING_MESSAGE = "signaling_message_mediaserver";

    String METHOD_SEND_MESSAGE = "sendMessage";
    String METHOD_PARTICIPANT_JOINED = "participantJoined";
    String METHOD_PARTICIPANT_LEFT = "participantLeft";

    String ADDSTREAM = "onAddStream";
    String REMOVESTREAM = "onRemoveStream";
    String UPDATE_ATTRIBUTE_STREAM = "onUpdateAttributeStream";

    String SUBSCRIBEFAILED = "subscribe_failed";
    String USEREVICTED = "participantEvicted";
    String PUBLISH_FAILED = "publish_failed";

    String DELMSG = "delMsg";
    String PUBMSG = "pubMsg";
    String MSG_LIST = "msgList";

    String PLAY_BACK_END = "playbackEnd";
    String PLAY_BACK_CLEAR_ALL = "playback_clearAll";
    String PLAY_BACK_UPDATETIME = "playback_updatetime";

    String SETPROPERTY = "setProperty";
    String REMOVEPROPERTY = "removeProperty";
    String FORCERECONNECT="forceReconnect";
    String DURATION="duration";
    String PARTICIPANT_PUBLISHED="participantPublished";

    /**
     * Receives the acknowledgement of an earlier send: the event name that was sent, the
     * acknowledgement arguments, and the object and user argument the sender attached.
     */
    void onRoomResponse(String event, Object[] args, Object object, Object userarg);
    /**
     * Gets every registered event that is not a lifecycle event, so the message names above such
     * as PUBMSG arrive here with their raw arguments.
     */
    void onRoomNotification(String event, Object[] args);

    void onRoomConnected();
    void onRoomDisconnected(String reason);
    void onRoomConnectionError(Object[] args);

    void onRoomReconnectAttempt(Object[] args);
    /**
     * Fires once per run of reconnect events and fires again only after a connect or disconnect
     * event has come in between.
     */
    void onRoomConnectionLost();
}
