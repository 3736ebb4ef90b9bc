/*
 * Holds one cloud-disk entry, which is either a folder or a file. Every field except select is
 * fixed in the constructor. Size is a long, while fileCount is text. select starts false and is
 * the only field that changes, as the user picks entries.
 */
package com.zalnotra.entity;

/**
 * A cloud-disk entry: a folder (type "folder" holding fileCount files) or a file.
 */
public class SearchCourseBean {
    private String id;
    private String title;
    /**
     * pid names another entry's id and is kept as given.
     */
    private String pid;
    /**
     * The value "folder" marks a folder, and any other value marks a file.
     */
    private String type;
    private String filetype;
    private String name;
    private String uploadtime;
    /**
     * A long, so large files do not overflow.
     */
    private long size;
    private String swfpath;
    /**
     * Held as a string, so it must be parsed before counting.
     */
    private String fileCount;
    private int fileprop;
    private String downloadpath;
    private String tailor;
    /**
     * Not set by the constructor, so it starts false.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getName() {
        return name;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public long getSize() {
        return size;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public String getFileCount() {
        return fileCount;
    }

    public int getFileprop() {
        return fileprop;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public String getTailor() {
        return tailor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * There are thirteen arguments, most of them strings, so a swapped pair still compiles; pass
     * them in the field order above.
     */
    public SearchCourseBean(String id, String title, String pid, String type, String filetype, String name, String uploadtime, long size, String swfpath, String fileCount, int fileprop, String downloadpath, String tailor) {
        this.id = id;
        this.title = title;
        this.pid = pid;
        this.type = type;
        this.filetype = filetype;
        this.name = name;
        this.uploadtime = uploadtime;
        this.size = size;
        this.swfpath = swfpath;
        this.fileCount = fileCount;
        this.fileprop = fileprop;
        this.downloadpath = downloadpath;
        this.tailor = tailor;
    }
}
