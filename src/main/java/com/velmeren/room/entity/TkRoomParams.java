/*
 * Holds room connection and media options read from JSON through Gson, each field bound to its
 * wire key by SerializedName. Fields absent from the input keep the initial values written here,
 * so numeric options start at -100 or -1 unless the input sets them, and each boolean has its own
 * default.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import thirdpatry.gson.annotations.SerializedName;

public class TkRoomParams extends BaseEntity{
    @SerializedName("autoSubscribeAV")
    public boolean autoSubAv = false;
    @SerializedName("AudioSource")
    public int audioSource = -100;
    @SerializedName("tk_max_reconnect_count")
    public int maxReconnectCount = -100;
    @SerializedName("tk_use_secure_socket")
    public boolean useSecureSocket = true; //默认使用 https or wss协议
    @SerializedName("tk_host")
    public String tkHost;
    @SerializedName("encryptMediaData")
    public boolean encryptMediaData = false;
    @SerializedName("tk_companyDomain")
    public String companyDomain;
    @SerializedName("tk_port")
    public int tkPort = -100;
    @SerializedName("tk_room_type")
    public int tkRoomType = -1;
    @SerializedName("tk_ui_version")
    public String tkUiVersion;
    @SerializedName("hasWhiteboard")
    public boolean hasWhiteboard = true;
    @SerializedName("isAutoDisconnect")
    public boolean isAutoDisconnect = false;
    @SerializedName("isDisableAGC")
    public boolean isDisableAgc = false;
    @SerializedName("tk_videocodec")
    public int tkVideoCodec = -1;
    @SerializedName("tk_auto_close_camera")
    public boolean tkAutoCloseCamera = false;
    @SerializedName("tk_audio_stereo")
    public boolean tkAudioStereo = false;
    @SerializedName("tk_checkroom_interrupt")
    public boolean tkCheckroomInterrupt = false;
    @SerializedName("tk_ui_uniform_version")
    public int tkUiUniformVersion = -100;


}
