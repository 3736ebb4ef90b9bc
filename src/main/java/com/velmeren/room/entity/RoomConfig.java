/*
 * Holds the room's server configuration as parsed from JSON: storage and playback paths, course,
 * record and document server addresses with their ports, the room's ID, the device's own IP and
 * its location details, and two lists of course server entries. Each field takes the value under
 * the key in its @SerializedName annotation, and the nested BackCourseAddress, CourseAddress and
 * IpInfo classes are the types for the backcourseaddr and newcourseaddr elements and the ipinfo
 * object. All fields start as null except the signal ports, which start at -100; the accessors
 * only read or store a field, with no checking or copying.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import java.util.List;

import thirdpatry.gson.annotations.SerializedName;

/**
 * <p>
 * 房间配置实体类
 */
public class RoomConfig extends BaseEntity {
    //房间图片存储的地址
    @SerializedName("roomImgCosPath")
    private String roomImgCosPath = null;

    //回看地址
    @SerializedName("h5CosPath")
    private String h5CosPath = null;

    //文件转换成图片的地址
    @SerializedName("CompanyExportPath")
    private String companyExportPath = null;

    //服务器地址
    @SerializedName("courseserver")
    private String courseServer = null;

    //服务器端口
    @SerializedName("courseserverport")
    private String courseServerPort = null;

    //录制服务器地址
    @SerializedName("recordserver")
    private String recordServer = null;

    //录制服务器端口
    @SerializedName("recordserverport")
    private String recordServerPort = null;

    /**
     * Value of the "urlhead" key, stored as text exactly as received.
     */
    @SerializedName("urlhead")
    private String urlHead = null;

    //录制生成文件相对服务器根目录的地址
    @SerializedName("RecordFilepath")
    private String recordFilePath = null;

    //房间文档服务器html5地址
    @SerializedName("ClassDocServerAddr")
    private String classDocServerAddr = null;

    //http端口
    @SerializedName("httpport")
    private String httpPort = null;

    //https端口
    @SerializedName("httpsport")
    private String httpsPort = null;

    //文档服务器备用地址
    @SerializedName("DocServerAddrBackup")
    private String docServerAddrBackup = null;

    //房间id
    @SerializedName("serial")
    private String roomId = null;

    //服务器标识
    @SerializedName("courseservername")
    private String courseServerName = null;

    //房间文档服务器html5备用地址
    @SerializedName("ClassDocServerAddrBackup")
    private String classDocServerAddrBackup = null;

    //备用文档服务器地址
    @SerializedName("LiveDocServerAddrBackup")
    private String liveDocServerAddrBackup = null;

    //自身ip
    @SerializedName("selfip")
    private String selfIp = null;

    //课堂服务器列表
    @SerializedName("newcourseaddr")
    private List<CourseAddress> newCourseAddressList = null;


    //当前登录设备ip信息
    @SerializedName("ipinfo")
    private IpInfo ipInfo = null;

    //备用课堂服务器列表
    @SerializedName("backcourseaddr")
    private List<BackCourseAddress> backCourseAddressList = null;

    public String getRoomImgCosPath() {
        return roomImgCosPath;
    }

    public void setRoomImgCosPath(String roomImgCosPath) {
        this.roomImgCosPath = roomImgCosPath;
    }

    public String getH5CosPath() {
        return h5CosPath;
    }

    public void setH5CosPath(String h5CosPath) {
        this.h5CosPath = h5CosPath;
    }

    /**
     * Filled from the key "CompanyExportPath"; key matching is case-sensitive, so the source must
     * use these capitals, as it must for "RecordFilepath", "ClassDocServerAddr" and the other
     * mixed-case keys.
     */
    public String getCompanyExportPath() {
        return companyExportPath;
    }

    public void setCompanyExportPath(String companyExportPath) {
        this.companyExportPath = companyExportPath;
    }

    public String getCourseServer() {
        return courseServer;
    }

    public void setCourseServer(String courseServer) {
        this.courseServer = courseServer;
    }

    /**
     * The port is held as a String, unlike the int signal ports in the nested classes, so a caller
     * needing a number must parse it and handle null or non-numeric text itself; the same holds
     * for the record, http and https ports.
     */
    public String getCourseServerPort() {
        return courseServerPort;
    }

    public void setCourseServerPort(String courseServerPort) {
        this.courseServerPort = courseServerPort;
    }

    public String getRecordServer() {
        return recordServer;
    }

    public void setRecordServer(String recordServer) {
        this.recordServer = recordServer;
    }

    public String getRecordServerPort() {
        return recordServerPort;
    }

    public void setRecordServerPort(String recordServerPort) {
        this.recordServerPort = recordServerPort;
    }

    public String getUrlHead() {
        return urlHead;
    }

    public void setUrlHead(String urlHead) {
        this.urlHead = urlHead;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public String getClassDocServerAddr() {
        return classDocServerAddr;
    }

    public void setClassDocServerAddr(String classDocServerAddr) {
        this.classDocServerAddr = classDocServerAddr;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getDocServerAddrBackup() {
        return docServerAddrBackup;
    }

    public void setDocServerAddrBackup(String docServerAddrBackup) {
        this.docServerAddrBackup = docServerAddrBackup;
    }

    /**
     * Returns the value read from the "serial" key; the Java name differs from the JSON key, so a
     * search for "roomId" in the JSON will not find it.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCourseServerName() {
        return courseServerName;
    }

    public void setCourseServerName(String courseServerName) {
        this.courseServerName = courseServerName;
    }

    public String getClassDocServerAddrBackup() {
        return classDocServerAddrBackup;
    }

    public void setClassDocServerAddrBackup(String classDocServerAddrBackup) {
        this.classDocServerAddrBackup = classDocServerAddrBackup;
    }

    public String getLiveDocServerAddrBackup() {
        return liveDocServerAddrBackup;
    }

    public void setLiveDocServerAddrBackup(String liveDocServerAddrBackup) {
        this.liveDocServerAddrBackup = liveDocServerAddrBackup;
    }

    public String getSelfIp() {
        return selfIp;
    }

    public void setSelfIp(String selfIp) {
        this.selfIp = selfIp;
    }

    /**
     * Returns the stored list itself, or null when neither parsing nor the setter has supplied
     * one; no empty list is substituted.
     */
    public List<CourseAddress> getNewCourseAddressList() {
        return newCourseAddressList;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through the getter.
     */
    public void setNewCourseAddressList(List<CourseAddress> newCourseAddressList) {
        this.newCourseAddressList = newCourseAddressList;
    }

    public IpInfo getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(IpInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    /**
     * Like the course list, this is null until set and is returned without copying.
     */
    public List<BackCourseAddress> getBackCourseAddressList() {
        return backCourseAddressList;
    }

    public void setBackCourseAddressList(List<BackCourseAddress> backCourseAddressList) {
        this.backCourseAddressList = backCourseAddressList;
    }

    /**
     * One element of the backcourseaddr array: a signal address and port, a change marker and a
     * name. Unlike CourseAddress it has no web or document addresses, and its field is named
     * signalAddress rather than signalAddr while mapping to the same "signaladdr" key.
     */
    public static class BackCourseAddress extends BaseEntity {
        //信令地址
        @SerializedName("signaladdr")
        private String signalAddress = null;
        //信令端口
        @SerializedName("signalport")
        private int signalPort = -100;
        //服务器地址是否更改了
        @SerializedName("change")
        private String change = null;
        //拿到的服务器名称
        @SerializedName("name")
        private String name = null;

        public String getSignalAddress() {
            return signalAddress;
        }

        public void setSignalAddress(String signalAddress) {
            this.signalAddress = signalAddress;
        }

        /**
         * Returns -100, the field's initial value, when no port was set; compare with -100 rather
         * than 0 to detect that, since 0 can be a set value.
         */
        public int getSignalPort() {
            return signalPort;
        }

        public void setSignalPort(int signalPort) {
            this.signalPort = signalPort;
        }

        /**
         * The change marker is a String, not a boolean, so callers compare text; null means no
         * value was set.
         */
        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One element of the newcourseaddr array, adding a web address and a list of document
     * addresses to the signal address and port.
     */
    public static class CourseAddress extends BaseEntity {
        //名字
        @SerializedName("name")
        private String name = null;
        //信令地址
        @SerializedName("signaladdr")
        private String signalAddr = null;
        //信令端口
        @SerializedName("signalport")
        private int signalPort = -100;
        //web地址
        @SerializedName("webAddr")
        private String webAddr = null;
        //文档地址
        @SerializedName("docaddr")
        private List<String> docAddr = null;
        //服务器地址是否更改了
        @SerializedName("change")
        private String change = null;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSignalAddr() {
            return signalAddr;
        }

        public void setSignalAddr(String signalAddr) {
            this.signalAddr = signalAddr;
        }

        /**
         * As in BackCourseAddress, -100 here means no port was set.
         */
        public int getSignalPort() {
            return signalPort;
        }

        public void setSignalPort(int signalPort) {
            this.signalPort = signalPort;
        }

        public String getWebAddr() {
            return webAddr;
        }

        public void setWebAddr(String webAddr) {
            this.webAddr = webAddr;
        }

        /**
         * Returns the stored list of document addresses itself, or null when none was set.
         */
        public List<String> getDocAddr() {
            return docAddr;
        }

        public void setDocAddr(List<String> docAddr) {
            this.docAddr = docAddr;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }
    }


    /**
     * The object under the "ipinfo" key, holding four separate Strings, each null unless set.
     */
    public static class IpInfo extends BaseEntity {
        //运营商
        @SerializedName("perators")
        private String perators = null;

        @SerializedName("country")
        private String country = null;

        @SerializedName("area")
        private String area = null;

        @SerializedName("city")
        private String city = null;

        public String getPerators() {
            return perators;
        }

        public void setPerators(String perators) {
            this.perators = perators;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
