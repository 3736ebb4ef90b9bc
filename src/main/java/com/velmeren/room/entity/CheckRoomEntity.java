/*
 * Holds the parsed result of a room check: a nested room record, a list of room user records, an
 * int result code and role, and a set of text settings such as video types, nickname, company name
 * and class-end URLs. Each field is filled from the key in its @SerializedName annotation, and
 * each getter and setter only reads or stores that field, with no checks, defaults or conversions.
 * Every field starts as null or 0; the explicit null on thirdId changes nothing.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import java.util.List;

import thirdpatry.gson.annotations.SerializedName;

/**
 * <p>
 * 课堂信息实体类。包括课堂信息和用户信息。
 */
public class CheckRoomEntity extends BaseEntity {

    @SerializedName("room")
    private RoomEntity room;

    /**
     * Parsed from the "roomuser" key; getRoomUserList returns this list itself and setRoomUserList
     * keeps the caller's list by reference, so neither copies it.
     */
    @SerializedName("roomuser")
    private List<RoomUserEntity> roomUserList;

    // 错误码
    @SerializedName("result")
    private int result;

    /**
     * The role is kept as the raw int from "roomrole"; nothing here limits it to a set of values.
     */
    @SerializedName("roomrole")
    private int roomRole;

    @SerializedName("thirdid")
    private String thirdId = null;

	@SerializedName("helpcallbackurl")
	private String helpCallbackUrl;
	
	/**
	 * realpoint and realsilentpoint are kept as Strings, so any numeric use must parse them and
	 * handle null.
	 */
	@SerializedName("realpoint")
	private String realPoint;
	
	@SerializedName("realsilentpoint")
	private String realSilentPoint;

    @SerializedName("videotype")
    private String videoType;

    @SerializedName("studentvideotype")
    private String studentVideoType;

    @SerializedName("nickname")
	private String nickname;
	
	@SerializedName("classendbg")
	private String classEndBg;
	
	@SerializedName("companyname")
	private String companyName;
	
	/**
	 * Two separate URLs from "classoverdefaulturl" and "classoverurl"; nothing here chooses
	 * between them or falls back from one to the other.
	 */
	@SerializedName("classoverdefaulturl")
	private String classOverDefaultUrl;
	
	@SerializedName("classoverurl")
	private String classOverUrl;
	
	
	
	public RoomEntity getRoom() {
		return room;
	}

	public void setRoom(RoomEntity room) {
		this.room = room;
	}

	public List<RoomUserEntity> getRoomUserList() {
		return roomUserList;
	}

	public void setRoomUserList(List<RoomUserEntity> roomUserList) {
		this.roomUserList = roomUserList;
	}


	public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

	public int getRoomRole() {
		return roomRole;
	}

	public void setRoomRole(int roomRole) {
		this.roomRole = roomRole;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getHelpCallbackUrl() {
		return helpCallbackUrl;
	}

	public void setHelpCallbackUrl(String helpCallbackUrl) {
		this.helpCallbackUrl = helpCallbackUrl;
	}

	public String getRealPoint() {
		return realPoint;
	}

	public void setRealPoint(String realPoint) {
		this.realPoint = realPoint;
	}

	public String getRealSilentPoint() {
		return realSilentPoint;
	}

	public void setRealSilentPoint(String realSilentPoint) {
		this.realSilentPoint = realSilentPoint;
	}

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getStudentVideoType() {
        return studentVideoType;
    }

    public void setStudentVideoType(String studentVideoType) {
        this.studentVideoType = studentVideoType;
    }

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getClassEndBg() {
		return classEndBg;
	}

	public void setClassEndBg(String classEndBg) {
		this.classEndBg = classEndBg;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getClassOverDefaultUrl() {
		return classOverDefaultUrl;
	}

	public void setClassOverDefaultUrl(String classOverDefaultUrl) {
		this.classOverDefaultUrl = classOverDefaultUrl;
	}

	public String getClassOverUrl() {
		return classOverUrl;
	}

	public void setClassOverUrl(String classOverUrl) {
		this.classOverUrl = classOverUrl;
	}
    
	
}
