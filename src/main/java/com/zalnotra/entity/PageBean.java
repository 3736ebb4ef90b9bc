/*
 * Holds the ShowPage message, giving the document id and the current page as read back. There are
 * no setters, and the fields are null until filled.
 */
package com.zalnotra.entity;

/**
 * The ShowPage message as read back: the document and page shown.
 */
public class PageBean {
    private FiledataBean filedata;

    public FiledataBean getFiledata() {
        return filedata;
    }

    /** The document and its page. */
    public static class FiledataBean {
        private String fileid;
        /**
         * The page number is held as text, so callers parse it before doing arithmetic.
         */
        private String currpage;

        public String getFileid() {
            return fileid;
        }

        public String getCurrpage() {
            return currpage;
        }
    }
}
