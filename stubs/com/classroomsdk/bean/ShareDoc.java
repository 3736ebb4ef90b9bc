/*
 * Holds one room file's details: strings start empty, and current page and page count start at 1.
 * Only filename, download path and the two page fields have setters.
 */
package com.classroomsdk.bean;

/**
 * Stand-in for the whiteboard SDK's ShareDoc (not served): one document or media file of the room.
 * The fields carry the names of the room's file list, so the list reads into it with Gson.
 */
public class ShareDoc {

    private long fileid;
    private String filename = "";
    private String filetype = "";
    private int filecategory;
    private int fileprop;
    private String swfpath = "";
    private String downloadpath = "";
    private String tailor = "";
    private String uploadthirduserid = "";
    private int currentPage = 1;
    private int pagenum = 1;
    private boolean isMedia;
    private boolean isDynamicPPT;
    private boolean isH5Docment;

    public long getFileid() {
        return fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getFilecategory() {
        return filecategory;
    }

    public int getFileprop() {
        return fileprop;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public String getTailor() {
        return tailor;
    }

    public String getUploadthirduserid() {
        return uploadthirduserid;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public boolean isDynamicPPT() {
        return isDynamicPPT;
    }

    public boolean isH5Docment() {
        return isH5Docment;
    }
}
