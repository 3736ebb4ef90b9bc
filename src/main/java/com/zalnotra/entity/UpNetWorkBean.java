/*
 * Turns a JSON text of upstream statistics into a list with one entry per peer. handleUpData first
 * calls jsonToMap, which recursively converts every object and array into nested maps and stores
 * each scalar leaf as a string, then walks the top-level keys as peer ids. For each peer it takes
 * the first child map, and if that holds a video map it copies delay, bit rate and packet counts
 * into a bean made by the five-argument constructor. Peers whose stats lack any currentDelay text
 * get a bean of zeros.
 */
package com.zalnotra.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上行网络状态
 */
public class UpNetWorkBean {
    //延迟
    private String currentDelay;
    //peerId
    private String peerId;
    //网络状态
    private String netquality;
    //丢包率
    private String lossRate;
    //音频或视频的ssrc
    private String sourceSsrc;
    //视频高
    private String videoHeight;
    //速率
    private String bitsPerSecond;
    //视频宽
    private String videoWidth;
    //jitter
    private String jitter;
    //丢包数
    private String packetsLost;
    //总流量
    private String totalBytes;
    //网络丢包率fractionLost
    private String fractionLost;
    //总包数
    private String totalPackets;
    //时间戳
    private String timestamp;

    /**
     * Fills all fourteen fields directly, storing each as given, with no parsing or checks.
     */
    public UpNetWorkBean(String currentDelay, String peerId, String netquality, String lossRate, String sourceSsrc, String videoHeight, String bitsPerSecond, String videoWidth, String jitter, String packetsLost, String totalBytes, String fractionLost, String totalPackets, String timestamp) {
        this.currentDelay = currentDelay;
        this.peerId = peerId;
        this.netquality = netquality;
        this.lossRate = lossRate;
        this.sourceSsrc = sourceSsrc;
        this.videoHeight = videoHeight;
        this.bitsPerSecond = bitsPerSecond;
        this.videoWidth = videoWidth;
        this.jitter = jitter;
        this.packetsLost = packetsLost;
        this.totalBytes = totalBytes;
        this.fractionLost = fractionLost;
        this.totalPackets = totalPackets;
        this.timestamp = timestamp;
    }
    /**
     * Sets only five fields and leaves the other nine null, so for beans built here getJitter,
     * getTimestamp and similar return null and toString prints null for them; handleUpData builds
     * every bean it returns this way.
     */
    public UpNetWorkBean(String currentDelay,String peerId, String bitsPerSecond, String packetsLost, String totalPackets) {
        this.currentDelay = currentDelay;
        this.peerId = peerId;
        this.bitsPerSecond = bitsPerSecond;
        this.packetsLost = packetsLost;
        this.totalPackets = totalPackets;
    }

    public String getCurrentDelay() {
        return currentDelay;
    }

    public void setCurrentDelay(String currentDelay) {
        this.currentDelay = currentDelay;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getNetquality() {
        return netquality;
    }

    public void setNetquality(String netquality) {
        this.netquality = netquality;
    }

    public String getLossRate() {
        return lossRate;
    }

    public void setLossRate(String lossRate) {
        this.lossRate = lossRate;
    }

    public String getSourceSsrc() {
        return sourceSsrc;
    }

    public void setSourceSsrc(String sourceSsrc) {
        this.sourceSsrc = sourceSsrc;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getBitsPerSecond() {
        return bitsPerSecond;
    }

    public void setBitsPerSecond(String bitsPerSecond) {
        this.bitsPerSecond = bitsPerSecond;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getJitter() {
        return jitter;
    }

    public void setJitter(String jitter) {
        this.jitter = jitter;
    }

    public String getPacketsLost() {
        return packetsLost;
    }

    public void setPacketsLost(String packetsLost) {
        this.packetsLost = packetsLost;
    }

    public String getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(String totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getFractionLost() {
        return fractionLost;
    }

    public void setFractionLost(String fractionLost) {
        this.fractionLost = fractionLost;
    }

    public String getTotalPackets() {
        return totalPackets;
    }

    public void setTotalPackets(String totalPackets) {
        this.totalPackets = totalPackets;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "UpNetWorkBean{" +
                "currentDelay='" + currentDelay + '\'' +
                ", peerId='" + peerId + '\'' +
                ", netquality='" + netquality + '\'' +
                ", lossRate='" + lossRate + '\'' +
                ", sourceSsrc='" + sourceSsrc + '\'' +
                ", videoHeight='" + videoHeight + '\'' +
                ", bitsPerSecond='" + bitsPerSecond + '\'' +
                ", videoWidth='" + videoWidth + '\'' +
                ", jitter='" + jitter + '\'' +
                ", packetsLost='" + packetsLost + '\'' +
                ", totalBytes='" + totalBytes + '\'' +
                ", fractionLost='" + fractionLost + '\'' +
                ", totalPackets='" + totalPackets + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }


    /**
     * Expects the top level to be a JSON object or array whose values are objects; a scalar value
     * there fails the cast to a map, and a null result from jsonToMap makes the loop throw.
     * Because the maps are HashMaps, the returned list follows hash order, not the order of peers
     * in the text.
     */
    public static List<UpNetWorkBean> handleUpData(String upData) {
        Map<String, Object> mapTotal = jsonToMap(upData);
        List<UpNetWorkBean> netWorkBeanList = new ArrayList<>();
        for (Map.Entry<String, Object> total : mapTotal.entrySet()) {
            String key = total.getKey();
            Map<String, Object> motecarlo = (Map<String, Object>) total.getValue();
            Map<String, Object> streams = null;
            // Reads only the first entry of the peer's map and stops; with several children, which
            // one is used depends on HashMap order. An empty peer map leaves streams null, which
            // the check below turns into a zero bean.
            for (Map.Entry<String, Object> streamsEntry : motecarlo.entrySet()) {
                streams = (Map<String, Object>) streamsEntry.getValue();
                break;
            }
            // The check searches the map's whole text, so currentDelay anywhere inside, even under
            // audio, passes. Example: peer p1 whose first child lacks it yields a bean with delay
            // 0, peerId p1, bit rate 0 and both packet counts 0.
            if (streams == null || !streams.toString().contains("currentDelay")) {
                        netWorkBeanList.add(new UpNetWorkBean("0", key, "0","0","0"));
                continue;
            }
            // A peer that passed the check above but has no video map adds no bean, so the list
            // can hold fewer entries than there are peers.
            if (streams.containsKey("video")) {
                //视频
                Map<String, Object> streamsVideo = (Map<String, Object>) streams.get("video");
                streamsVideo.put("peerId", key);
                // Each stat starts as 0 and is replaced only when its key exists; the cast works
                // because jsonToMap stores scalars as strings. Example: video {currentDelay:35,
                // bitsPerSecond:1200} gives 35, 1200, 0 and 0.
                String currentDelay="0";
                if (streamsVideo.containsKey("currentDelay"))
                    currentDelay = (String) streamsVideo.get("currentDelay");
                String bitsPerSecond="0";
                if (streamsVideo.containsKey("bitsPerSecond"))
                    bitsPerSecond = (String) streamsVideo.get("bitsPerSecond");
                String packetsLost="0";
                if (streamsVideo.containsKey("packetsLost"))
                    packetsLost = (String) streamsVideo.get("packetsLost");
                String totalPackets="0";
                if (streamsVideo.containsKey("totalPackets"))
                    totalPackets = (String) streamsVideo.get("totalPackets");
                    netWorkBeanList.add(new UpNetWorkBean(currentDelay, key, bitsPerSecond, packetsLost,totalPackets));
            }
            if (streams.containsKey("audio")) {
                //音频
                Map<String, Object> streamsAudio = (Map<String, Object>) streams.get("audio");
            }
        }
        return netWorkBeanList;
    }

    /**
     * Dispatches on the first character after trimming: arrays become maps keyed by index text
     * such as 0 and 1, objects keep their keys, and nested values are re-serialized and parsed
     * again recursively. Returns an empty map when the text starts with neither bracket and null
     * after a JSONException; empty or blank input makes charAt throw
     * StringIndexOutOfBoundsException, which is not caught here.
     */
    public static Map<String, Object> jsonToMap(String jsonArrayStr) {
        String jsonStr = jsonArrayStr.trim();
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            //字符串的第一个字符是以“[”做为开始的，则继续已json数组解析,否则是json对象解析,最后存储到map中
            if (jsonStr.charAt(0) == '[') {
                try {
                    jsonArray = new JSONArray(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object oj = jsonArray.get(i);
                    //如果元素类型是json数组，或者json对象则继续解析
                    if (oj instanceof JSONArray || oj instanceof JSONObject) {
                        // Example: [1, {a:2}] becomes a map of 0 to 1 and 1 to a map of a to 2.
                        map.put(i + "", jsonToMap(oj.toString().trim()));
                    } else {
                        // Android's getString coerces numbers and booleans to text, so array
                        // leaves are strings like the object leaves below.
                        map.put(i + "", jsonArray.getString(i));
                    }
                }
            } else if (jsonStr.charAt(0) == '{') {
                jsonObject = new JSONObject(jsonStr);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String oj = it.next();
                    Object o = jsonObject.get(oj);
                    if (o instanceof JSONArray || o instanceof JSONObject) {
                        map.put(oj, jsonToMap(o.toString().trim()));
                    } else {
                        // Scalars are kept as trimmed text, so the number 35 becomes the string 35
                        // and a JSON null becomes the text null.
                        map.put(oj, o.toString().trim());
                    }
                }
            } else {
                // Only logs here; the caller still receives the empty map, not null.
                Log.e("异常", "json2Map: " + "字符串格式错误");
            }
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            // Null signals a parse failure, distinct from the empty map of the branch above.
            return null;
        }
        return map;
    }
}
