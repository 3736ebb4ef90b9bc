/*
 * Holds one room's settings as plain mutable fields: name and type, flags stored as ints, layout,
 * template, skin and colour ids, help and area text, images and colours, plus two nested holders
 * for sharing details and stream addresses. Every method only reads or writes one field, with no
 * checks or derived values. A field never set reads as null for strings and nested objects and 0
 * for ints, so callers must handle a null share or pullurl before reading through them.
 */
package com.zalnotra.entity;

import java.io.Serializable;

public class CheckRoomBean {

	private String synceditingversion;
	private ShareBean share;
	private String roomname;
	private String roomtype;
	/**
	 * Kept as an int rather than a boolean, so any number can be stored; a bean that never had it
	 * set reads 0, which callers cannot tell apart from an explicit 0.
	 */
	private int is_expired;
	private String support_connection;
	private String live_introduction;
	private String colourid;
	private String roomlayout;
	private String tplId;
	private String skinId;
	/**
	 * Also an int flag, reading 0 when never set.
	 */
	private int islanguagepack;
	private String helpaddress;
	private String area;
	/**
	 * A count held as an int; unset it is 0, not null, so code reading it cannot detect that it
	 * was absent.
	 */
	private int livemaxvideo;
	/**
	 * Nested holder; null until setPullurl is called, so getPullurl can return null.
	 */
	private PullurlBean pullurl;
	private String shadeicon;
	private String backgroundimg;
	private String backgroundcolor;

	public void setSynceditingversion(String synceditingversion) {
		this.synceditingversion = synceditingversion;
	}

	public String getSynceditingversion() {
		return synceditingversion;
	}

	public ShareBean getShare() {
		return share;
	}

	public void setShare(ShareBean share) {
		this.share = share;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getRoomtype() {
		return roomtype;
	}

	public void setRoomtype(String roomtype) {
		this.roomtype = roomtype;
	}

	public int getIs_expired() {
		return is_expired;
	}

	public void setIs_expired(int is_expired) {
		this.is_expired = is_expired;
	}

	public String getSupport_connection() {
		return support_connection;
	}

	public void setSupport_connection(String support_connection) {
		this.support_connection = support_connection;
	}

	public String getLive_introduction() {
		return live_introduction;
	}

	public void setLive_introduction(String live_introduction) {
		this.live_introduction = live_introduction;
	}

	public String getColourid() {
		return colourid;
	}

	public void setColourid(String colourid) {
		this.colourid = colourid;
	}

	public String getRoomlayout() {
		return roomlayout;
	}

	public void setRoomlayout(String roomlayout) {
		this.roomlayout = roomlayout;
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

	public int getIslanguagepack() {
		return islanguagepack;
	}

	public void setIslanguagepack(int islanguagepack) {
		this.islanguagepack = islanguagepack;
	}

	public String getHelpaddress() {
		return helpaddress;
	}

	public void setHelpaddress(String helpaddress) {
		this.helpaddress = helpaddress;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getLivemaxvideo() {
		return livemaxvideo;
	}

	public void setLivemaxvideo(int livemaxvideo) {
		this.livemaxvideo = livemaxvideo;
	}

	public PullurlBean getPullurl() {
		return pullurl;
	}

	public void setPullurl(PullurlBean pullurl) {
		this.pullurl = pullurl;
	}

	public void setShadeicon(String shadeicon) {
		this.shadeicon = shadeicon;
	}

	public String getShadeicon() {
		return shadeicon;
	}

	public void setBackgroundimg(String backgroundimg) {
		this.backgroundimg = backgroundimg;
	}

	public String getBackgroundcolor() {
		return backgroundcolor;
	}

	public void setBackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	public String getBackgroundimg() {
		return backgroundimg;
	}

	/**
	 * Static nested, so it holds no reference to an enclosing CheckRoomBean and can be created and
	 * serialized on its own; its four string fields are what default serialization writes.
	 */
	public static class ShareBean implements Serializable {

		private String share_pic;
		private String share_title;
		private String share_description;
		private String share_link;

		public String getShare_pic() {
			return share_pic;
		}

		public void setShare_pic(String share_pic) {
			this.share_pic = share_pic;
		}

		public String getShare_title() {
			return share_title;
		}

		public void setShare_title(String share_title) {
			this.share_title = share_title;
		}

		public String getShare_description() {
			return share_description;
		}

		public void setShare_description(String share_description) {
			this.share_description = share_description;
		}

		public String getShare_link() {
			return share_link;
		}

		public void setShare_link(String share_link) {
			this.share_link = share_link;
		}

		@Override
		public String toString() {
			// Builds a readable dump by concatenation; a null field appears as the text null
			// inside the quotes, for example share_title='null'.
			return "ShareBean{" +
					"share_pic='" + share_pic + '\'' +
					", share_title='" + share_title + '\'' +
					", share_description='" + share_description + '\'' +
					", share_link='" + share_link + '\'' +
					'}';
		}
	}

	/**
	 * Holds three independent address strings named flv, m3u8 and rtmp; none is derived from
	 * another, and each may be null when left unset.
	 */
	public static class PullurlBean {

		private String flv;
		private String m3u8;
		private String rtmp;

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

		public String getRtmp() {
			return rtmp;
		}

		public void setRtmp(String rtmp) {
			this.rtmp = rtmp;
		}
	}
}
