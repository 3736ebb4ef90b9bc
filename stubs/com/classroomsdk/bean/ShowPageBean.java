/*
 * Holds the board's page with nested file data; clone() copies the file data too, so a copy's page
 * changes leave the original alone, and toString() serializes the whole object with Gson.
 */
package com.classroomsdk.bean;

import com.google.gson.Gson;

/**
 * Stand-in for the whiteboard SDK's ShowPageBean (not served): the page shown on the board, as the
 * "ShowPage" message carries it; toString() is that message's JSON.
 */
public class ShowPageBean implements Cloneable {

    private boolean isGif;
    private boolean isSvg;
    private boolean isDynamicPPT;
    private boolean isH5Document;
    private FiledataBean filedata = new FiledataBean();

    public FiledataBean getFiledata() {
        return filedata;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isSvg() {
        return isSvg;
    }

    public boolean isDynamicPPT() {
        return isDynamicPPT;
    }

    public boolean isH5Document() {
        return isH5Document;
    }

    /** A copy whose file data can change without touching this one. */
    @Override
    public ShowPageBean clone() {
        try {
            ShowPageBean copy = (ShowPageBean) super.clone();
            copy.filedata = filedata == null ? null : filedata.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class FiledataBean implements Cloneable {

        private String fileid = "0";
        private String filename = "";
        private String filetype = "";
        private String swfpath = "";
        private int currpage = 1;
        private int pagenum = 1;
        private int pptstep;
        private int steptotal;

        public String getFileid() {
            return fileid;
        }

        public int getCurrpage() {
            return currpage;
        }

        public void setCurrpage(int currpage) {
            this.currpage = currpage;
        }

        public int getPagenum() {
            return pagenum;
        }

        public void setPagenum(int pagenum) {
            this.pagenum = pagenum;
        }

        public int getPptstep() {
            return pptstep;
        }

        public int getSteptotal() {
            return steptotal;
        }

        @Override
        protected FiledataBean clone() {
            try {
                return (FiledataBean) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
