/*
 * Holds one room's configuration as a flat set of fields. Each field is bound through a
 * SerializedName annotation to the key it is read from and written under. BigRoom, ShareEntity and
 * PullUrlEntity are kept as nested objects. Methods only read or replace single fields; none of
 * them validate, convert or link one field to another, so every value reaches callers exactly as
 * it was stored. Reference fields stay null and int fields stay 0 until set, so readers must
 * handle both cases.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import java.util.List;

import thirdpatry.gson.annotations.SerializedName;

/**
 * Adds no logic of its own beyond plain accessors. The order in which fields are declared,
 * including the two declared further down among the methods, has no effect on which key a field
 * maps to; only the annotation decides that.
 */
public class RoomEntity extends BaseEntity {

    /**
     * The wire key "serial" differs from the Java name. Renaming the field is harmless, but
     * editing the annotation value changes the key the data is matched against. The same holds for
     * every annotated field below.
     */
    @SerializedName(value = "serial")
    private String roomId;

    @SerializedName(value = "roomname")
    private String roomName;

    @SerializedName(value = "companyid")
    private String companyId;

    @SerializedName(value = "userid")
    private String userId;

    @SerializedName(value = "roominfo")
    private String roomInfo;

    @SerializedName(value = "roomlayout")
    private String roomLayout;//层数

    /**
     * Start and end times are kept as raw text, and nothing here parses them. Any comparison or
     * arithmetic on them needs a parse step elsewhere that matches whatever format the payload
     * carries.
     */
    @SerializedName(value = "starttime")
    private String startTime;
    @SerializedName(value = "endtime")
    private String endTime;

    /**
     * These times are kept apart from startTime and endTime under their own keys. No method here
     * copies or reconciles one pair into the other, so each pair must be read on its own.
     */
    @SerializedName(value = "newstarttime")
    private String newStartTime;
    @SerializedName(value = "newendtime")
    private String newEndTime;

    /**
     * A count held as a String, so numeric use needs parsing. Per the existing note it can also
     * carry a configuration id rather than a number, so a parse can fail on legitimate data.
     */
    @SerializedName(value = "maxaudio")
    private String maxAudio;// 最多同时发言人数/最大连麦人数 如果是双师直播 为双师的配置Id

    /**
     * Like every primitive int in this class, it starts at 0. A stored 0 therefore looks the same
     * as a value that was never supplied, and 0 is also a meaningful code per the note.
     */
    @SerializedName(value = "videotype")
    private int videoType;// 摄像头视频类型:0为小窗口,1为大窗口.

    @SerializedName(value = "maxvideo")
    private int maxVideo; //摄像头最大视频个数

    @SerializedName(value = "videoframerate")
    private int videoFrameRate;//视频帧率

    /**
     * The on/off flag is textual, so checks must compare strings such as "1", not ints. A null
     * here means no value was ever set.
     */
    @SerializedName(value = "chairmancontrol")
    private String chairmanControl;// 是否开启房间主持人控制:0不开启，1开启

    @SerializedName(value = "roomtype")
    private int roomType; //房间类型: 0:1V1 1:班会 2:大班课  3:小班课

    /**
     * Minutes stored as text. Converting to a number, for example "45" to 45 and then to 2700
     * seconds, has to happen in the caller, which must also handle null or a non-numeric string.
     */
    @SerializedName(value = "duration")
    private String duration;// 房间时长 //单位分钟

    @SerializedName(value = "version")
    private String version;//2013版 是2013  ，2014版是2014

    @SerializedName(value = "thirdroomid")
    private String thirdRoomId;//第三方房间号

    @SerializedName(value = "pullid")
    private String pullId;//：直播推流id

    @SerializedName(value = "robotprop")
    private String robotProp; //智能讲座背景的配置文件

    @SerializedName(value = "foregroundpic")
    private String foreGroundPic;//智能讲座前景图

    @SerializedName(value = "pushflowaddr")
    private String pushFlowAddr;//智能讲座拉流rtmp地址

    @SerializedName(value = "livebypass")
    private String liveByPass;//直播旁路

    @SerializedName(value = "whiteboardcolor")
    private String whiteBoardColor;//白板背景颜色

    /**
     * This int codec code and the String videoEncode further down are separate fields under
     * separate keys with different code tables. Neither accessor falls back to the other.
     */
    @SerializedName(value = "vcodec")
    private int vCodec;//视频编码器 0 VP8 1 H264 2 MIX

    @SerializedName(value = "colourid")
    private String colourId;//色彩id

    @SerializedName(value = "smallprogram")
    private String smallProgram;

    @SerializedName(value = "area")
    private String area;

    @SerializedName(value = "toplimit")
    private String topLimit;

    @SerializedName(value = "recorduploadaddr")
    private String recordUpLoadAddr; // 录课上传服务器

    @SerializedName(value = "localrecordtype")
    private String localRecordType;

    @SerializedName(value = "voicefile")
    private String voiceFile;

    @SerializedName(value = "classoverurl")
    private String classOverUrl;


    @SerializedName(value = "helpaddress")
    private String helpAddress;  //学生呼叫助教

    @SerializedName(value = "helpcallbackurl")
    private String helpCallbackUrl;

    /**
     * Unlike most keys here, this one is camelCase. Keys are matched with their exact spelling and
     * case, so "audiobitrate" would not bind to this field.
     */
    @SerializedName(value = "audioBitrate")
    private int audioBitrate; //音频码率

    @SerializedName(value = "servername")
    private String serverName;

    /**
     * The short field name "type" has plain accessors further down. Its 0 default coincides with
     * the first code in the note.
     */
    @SerializedName(value = "type")
    private int type; //企业自定义类型字段  type: 0-普通教室 ； 1:房间可无限拆分

    /**
     * Several keys use underscores while their fields use camelCase. Only the annotation string
     * must match the incoming key.
     */
    @SerializedName(value = "support_connection")
    private String supportConnection; // 是否支持连接安装包 1支持

    @SerializedName(value = "live_introduction")
    private String liveIntroduction; // 直播简介

    @SerializedName(value = "tplId")
    private String tplId; //模版ID

    @SerializedName(value = "skinId")
    private String skinId;// 皮肤ID

    @SerializedName(value = "imgUrl")
    private String imgUrl;// 皮肤皮肤资源图片zip包地址

    @SerializedName(value = "zipUrl")
    private String zipUrl;// 皮肤资源zip包地址

    @SerializedName(value = "skinResource")
    private String skinResource;// 皮肤资源地址

    @SerializedName(value = "audiomode")
    private String audioMode;// 音频模式 值= 0 多路 值= 1 单路

    @SerializedName(value = "videoencode")
    private String videoEncode;// 视频编码器 值= 1 h264 值= 2 ，视频编码器 值： 3：h265

    @SerializedName(value = "robotnum")
    private String robotNum;// 机器人个数  0 无，1  中性，2  老师， 3  学生

    @SerializedName(value = "tea_dual_cameras")
    private int teaDualCameras;// 是否开启老师双摄像头  0 不开启，1 开启

    @SerializedName(value = "stu_dual_cameras")
    private int stuDualCameras;// 是否开启学生双摄像头  0 不开启，1 开启

    @SerializedName(value = "mp4_display_logo")
    private int mp4DisplayLogo;// 房间回放mp4地址是否显示Logo图 0 不显示，1 显示

    @SerializedName(value = "mobileNotSupportEnter")
    private int mobileNotSupportEnter;// 手机端是否不能进入此房间 0 不开启，1 开启

    @SerializedName(value = "shadeicon")
    private String shadeIcon;// 遮罩层图标地址

    @SerializedName(value = "backgroundcolor")
    private String backgroundColor;// 全局背景颜色

    @SerializedName(value = "backgroundimg")
    private String backgroundImg;// 全局背景图片地址

    @SerializedName(value = "before_start")
    private String beforeStart;// 上课前视频海报、可以是图片也可是视频

    @SerializedName(value = "videowidth")
    private int videoWidth;

    @SerializedName(value = "videoheight")
    private int videoHeight;

    @SerializedName(value = "warmVideo")
    private String warmVideo;// 暖场视频

    @SerializedName(value = "screenInterval")
    private int screenInterval; // 同屏拉流间隔   刷新

    /**
     * The field name starts with a capital letter while the key keeps the same spelling. Its
     * setter depends on the parameter name differing only in case.
     */
    @SerializedName(value = "WdMaxVideoNum")
    private int WdMaxVideoNum;


    /**
     * The list element type is declared elsewhere. The field is null, not empty, when no list was
     * set.
     */
    @SerializedName(value = "trophy")
    private List<TrophyEntity> trophyList;

    @SerializedName(value = "companyidentify")
    private String companyIdentify;

    @SerializedName(value = "islanguagepack")
    private int isLanguagePack;


    /**
     * Written with the fully qualified nested class name, but it is the same PullUrlEntity type
     * that its getter and setter use.
     */
    @SerializedName("pullurl")
    private com.velmeren.room.entity.RoomEntity.PullUrlEntity pullUrl;

    /**
     * A nested object under the "share" key. Calling getShare().getShareLink() throws
     * NullPointerException when this field is null.
     */
    @SerializedName("share")
    private ShareEntity share;

    /**
     * The key "bigClassRoom" differs from the field and type name. Chained calls on the result
     * need the same null check as the share object.
     */
    @SerializedName("bigClassRoom")
    private BigRoom bigRoom;

    /**
     * A version value kept as an opaque String. No comparison or ordering is done on it in this
     * class.
     */
    @SerializedName("synceditingversion")
    private String syncEditingVersion;

    /**
     * Each plain getter returns its field directly and each setter overwrites it without checks.
     * Setting null or an empty string is accepted as is.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getRoomLayout() {
        return roomLayout;
    }

    public void setRoomLayout(String roomLayout) {
        this.roomLayout = roomLayout;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMaxAudio() {
        return maxAudio;
    }

    public void setMaxAudio(String maxAudio) {
        this.maxAudio = maxAudio;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getMaxVideo() {
        return maxVideo;
    }

    public void setMaxVideo(int maxVideo) {
        this.maxVideo = maxVideo;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public String getChairmanControl() {
        return chairmanControl;
    }

    public void setChairmanControl(String chairmanControl) {
        this.chairmanControl = chairmanControl;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getThirdRoomId() {
        return thirdRoomId;
    }

    public void setThirdRoomId(String thirdRoomId) {
        this.thirdRoomId = thirdRoomId;
    }

    public String getPullId() {
        return pullId;
    }

    public void setPullId(String pullId) {
        this.pullId = pullId;
    }

    public String getRobotProp() {
        return robotProp;
    }

    public void setRobotProp(String robotProp) {
        this.robotProp = robotProp;
    }

    public String getForeGroundPic() {
        return foreGroundPic;
    }

    public void setForeGroundPic(String foreGroundPic) {
        this.foreGroundPic = foreGroundPic;
    }

    public String getPushFlowAddr() {
        return pushFlowAddr;
    }

    public void setPushFlowAddr(String pushFlowAddr) {
        this.pushFlowAddr = pushFlowAddr;
    }

    public String getLiveByPass() {
        return liveByPass;
    }

    public void setLiveByPass(String liveByPass) {
        this.liveByPass = liveByPass;
    }

    public String getWhiteBoardColor() {
        return whiteBoardColor;
    }

    public void setWhiteBoardColor(String whiteBoardColor) {
        this.whiteBoardColor = whiteBoardColor;
    }

    /**
     * The accessor names keep the field's lowercase first letter followed by an uppercase one, so
     * getvCodec and setvCodec are the exact names callers must use.
     */
    public int getvCodec() {
        return vCodec;
    }

    public void setvCodec(int vCodec) {
        this.vCodec = vCodec;
    }

    public String getColourId() {
        return colourId;
    }

    public void setColourId(String colourId) {
        this.colourId = colourId;
    }

    public String getSmallProgram() {
        return smallProgram;
    }

    public void setSmallProgram(String smallProgram) {
        this.smallProgram = smallProgram;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTopLimit() {
        return topLimit;
    }

    public void setTopLimit(String topLimit) {
        this.topLimit = topLimit;
    }

    public String getNewStartTime() {
        return newStartTime;
    }

    public void setNewStartTime(String newStartTime) {
        this.newStartTime = newStartTime;
    }

    public String getNewEndTime() {
        return newEndTime;
    }

    public void setNewEndTime(String newEndTime) {
        this.newEndTime = newEndTime;
    }

    public String getRecordUpLoadAddr() {
        return recordUpLoadAddr;
    }

    public void setRecordUpLoadAddr(String recordUpLoadAddr) {
        this.recordUpLoadAddr = recordUpLoadAddr;
    }

    public String getLocalRecordType() {
        return localRecordType;
    }

    public void setLocalRecordType(String localRecordType) {
        this.localRecordType = localRecordType;
    }

    public String getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }

    /**
     * These accessors appear before their field's declaration. Java allows a method to use a field
     * declared later in the class body.
     */
    public String getClassRoomLogo() {
        return classRoomLogo;
    }

    public void setClassRoomLogo(String classRoomLogo) {
        this.classRoomLogo = classRoomLogo;
    }

    /**
     * Declared among the methods but annotated like the rest, so it binds to "classroomlogo" the
     * same way.
     */
    @SerializedName(value = "classroomlogo")
    private String classRoomLogo; // 学校logo

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it show up in this
     * object.
     */
    public List<TrophyEntity> getTrophyList() {
        return trophyList;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list by the caller are seen through
     * getTrophyList.
     */
    public void setTrophyList(List<TrophyEntity> trophyList) {
        this.trophyList = trophyList;
    }

    public String getCompanyIdentify() {
        return companyIdentify;
    }

    public void setCompanyIdentify(String companyIdentify) {
        this.companyIdentify = companyIdentify;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getBeforeStart() {
        return beforeStart;
    }

    public void setBeforeStart(String beforeStart) {
        this.beforeStart = beforeStart;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getShadeIcon() {
        return shadeIcon;
    }

    public void setShadeIcon(String shadeIcon) {
        this.shadeIcon = shadeIcon;
    }

    public String getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(String helpAddress) {
        this.helpAddress = helpAddress;
    }

    public String getHelpCallbackUrl() {
        return helpCallbackUrl;
    }

    public void setHelpCallbackUrl(String helpCallbackUrl) {
        this.helpCallbackUrl = helpCallbackUrl;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getIsLanguagePack() {
        return isLanguagePack;
    }

    public void setIsLanguagePack(int isLanguagePack) {
        this.isLanguagePack = isLanguagePack;
    }

    /**
     * The setter is listed before the getter here. Order of methods has no effect.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getClassOverUrl() {
        return classOverUrl;
    }

    public void setClassOverUrl(String classOverUrl) {
        this.classOverUrl = classOverUrl;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public String getSupportConnection() {
        return supportConnection;
    }

    public void setSupportConnection(String supportConnection) {
        this.supportConnection = supportConnection;
    }

    public String getLiveIntroduction() {
        return liveIntroduction;
    }

    public void setLiveIntroduction(String liveIntroduction) {
        this.liveIntroduction = liveIntroduction;
    }

    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getSkinId() {
        return skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public PullUrlEntity getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(PullUrlEntity pullUrl) {
        this.pullUrl = pullUrl;
    }

    public BigRoom getBigRoom() {
        return bigRoom;
    }

    public void setBigRoom(BigRoom bigRoom) {
        this.bigRoom = bigRoom;
    }

    public String getLeaveClassUrl() {
        return leaveClassUrl;
    }

    public void setLeaveClassUrl(String leaveClassUrl) {
        this.leaveClassUrl = leaveClassUrl;
    }

    /**
     * Another field declared after its accessors. Its annotation gives the key "leaveclassurl" in
     * all lowercase.
     */
    @SerializedName("leaveclassurl")
    private String leaveClassUrl;

    public String getSkinResource() {
        return skinResource;
    }

    public void setSkinResource(String skinResource) {
        this.skinResource = skinResource;
    }

    public String getAudioMode() {
        return audioMode;
    }

    public void setAudioMode(String audioMode) {
        this.audioMode = audioMode;
    }

    public String getVideoEncode() {
        return videoEncode;
    }

    public void setVideoEncode(String videoEncode) {
        this.videoEncode = videoEncode;
    }

    public String getRobotNum() {
        return robotNum;
    }

    public void setRobotNum(String robotNum) {
        this.robotNum = robotNum;
    }

    public int getTeaDualCameras() {
        return teaDualCameras;
    }

    public void setTeaDualCameras(int teaDualCameras) {
        this.teaDualCameras = teaDualCameras;
    }

    public int getStuDualCameras() {
        return stuDualCameras;
    }

    public void setStuDualCameras(int stuDualCameras) {
        this.stuDualCameras = stuDualCameras;
    }

    public int getMp4DisplayLogo() {
        return mp4DisplayLogo;
    }

    public void setMp4DisplayLogo(int mp4DisplayLogo) {
        this.mp4DisplayLogo = mp4DisplayLogo;
    }

    public int getMobileNotSupportEnter() {
        return mobileNotSupportEnter;
    }

    public void setMobileNotSupportEnter(int mobileNotSupportEnter) {
        this.mobileNotSupportEnter = mobileNotSupportEnter;
    }

    public String getWarmVideo() {
        return warmVideo;
    }

    public void setWarmVideo(String warmVideo) {
        this.warmVideo = warmVideo;
    }

    public int getScreenInterval() {
        return screenInterval;
    }

    public void setScreenInterval(int screenInterval) {
        this.screenInterval = screenInterval;
    }

    public String getSyncEditingVersion() {
        return syncEditingVersion;
    }

    public void setSyncEditingVersion(String syncEditingVersion) {
        this.syncEditingVersion = syncEditingVersion;
    }

    public int getWdMaxVideoNum() {
        return WdMaxVideoNum;
    }

    /**
     * The assignment has no "this." prefix, yet it reaches the field because Java names are
     * case-sensitive: the parameter wdMaxVideoNum does not shadow WdMaxVideoNum. Renaming the
     * parameter to match the field would make this line assign the parameter to itself.
     */
    public void setWdMaxVideoNum(int wdMaxVideoNum) {
        WdMaxVideoNum = wdMaxVideoNum;
    }

    /**
     * Being a static nested class, it can be built without an enclosing RoomEntity instance. That
     * is what lets it be populated on its own when the "bigClassRoom" object is read.
     */
    public static class BigRoom {

        /**
         * Holds separate id and serial values for the parent and child. No method here checks that
         * they belong together or relates them to roomId.
         */
        @SerializedName("parentId")
        private String parentId;
        @SerializedName("childrenId")
        private String childrenId;
        @SerializedName("parentSerial")
        private String parentSerial;
        @SerializedName("childrenSerial")
        private String childrenSerial;

        /**
         * Plain accessors that return or replace one field each, with no conversion.
         */
        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getChildrenId() {
            return childrenId;
        }

        public void setChildrenId(String childrenId) {
            this.childrenId = childrenId;
        }

        public String getParentSerial() {
            return parentSerial;
        }

        public void setParentSerial(String parentSerial) {
            this.parentSerial = parentSerial;
        }

        public String getChildrenSerial() {
            return childrenSerial;
        }

        public void setChildrenSerial(String childrenSerial) {
            this.childrenSerial = childrenSerial;
        }
    }

    /**
     * A static nested holder for the values under the "share" key. Its four keys use underscores
     * while the fields use camelCase.
     */
    public static class ShareEntity {
        /**
         * Any of these four strings may be null independently when absent. Nothing here falls back
         * to roomName or other room fields.
         */
        @SerializedName("share_pic")
        private String sharePic;
        @SerializedName("share_title")
        private String shareTitle;
        @SerializedName("share_description")
        private String shareDescription;
        @SerializedName("share_link")
        private String shareLink;

        /**
         * Each accessor reads or overwrites exactly one share field.
         */
        public String getSharePic() {
            return sharePic;
        }

        public void setSharePic(String sharePic) {
            this.sharePic = sharePic;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public void setShareDescription(String shareDescription) {
            this.shareDescription = shareDescription;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }
    }


    /**
     * A static nested holder for three stream addresses stored under "pullurl". Each address is a
     * separate field, and none is derived from another or from pullId.
     */
    public static class PullUrlEntity {
        /**
         * Field names match their keys exactly, so the annotations repeat the names. Keeping them
         * means a field rename does not change the key.
         */
        @SerializedName("flv")
        private String flv;
        @SerializedName("m3u8")
        private String m3u8;
        @SerializedName("rtmp")
        private String rtmp;

        /**
         * Returns the stored address unchanged. A null result means no address of this kind was
         * set.
         */
        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }

        public String getM3u8() {
            return m3u8;
        }

        public void setM3u8(String m3u8) {
            this.m3u8 = m3u8;
        }

        /**
         * Kept apart from pushFlowAddr on the outer class. The two are not linked by any code
         * here.
         */
        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }
    }

}
