/*
 * Builds a document's page message: gif and svg come from its file type with case ignored, the
 * steps are always 0, and a JSON error returns what was filled so far.
 */
package com.classroomsdk.common;

import com.classroomsdk.bean.ShareDoc;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the whiteboard SDK's Packager (not served): the "ShowPage" message that puts a document's page on the board. */
public class Packager {

    /** The page message of the document at its current page; it reads back as a ShowPageBean. */
    public static JSONObject pageSendData(ShareDoc doc) {
        JSONObject data = new JSONObject();
        try {
            String filetype = doc.getFiletype() == null ? "" : doc.getFiletype();
            data.put("sourceInstanceId", "default");
            data.put("isMedia", doc.isMedia());
            data.put("isDynamicPPT", doc.isDynamicPPT());
            data.put("isH5Document", doc.isH5Docment());
            data.put("isGif", "gif".equalsIgnoreCase(filetype));
            data.put("isSvg", "svg".equalsIgnoreCase(filetype));
            JSONObject filedata = new JSONObject();
            filedata.put("fileid", String.valueOf(doc.getFileid()));
            filedata.put("filename", doc.getFilename());
            filedata.put("filetype", filetype);
            filedata.put("swfpath", doc.getSwfpath());
            filedata.put("currpage", doc.getCurrentPage());
            filedata.put("pagenum", doc.getPagenum());
            filedata.put("pptstep", 0);
            filedata.put("steptotal", 0);
            data.put("filedata", filedata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
