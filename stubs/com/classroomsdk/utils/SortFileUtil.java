package com.classroomsdk.utils;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.manage.WhiteBoradManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the whiteboard SDK's SortFileUtil (not served): orders the room's documents by a
 * field, in the order asked, optionally with the ones in use (on the board, then playing) first.
 */
public class SortFileUtil {

    /** By upload order (the file id grows with each upload). */
    private static final int SORT_BY_TIME = 1;
    /** By file type, then name. */
    private static final int SORT_BY_TYPE = 2;
    /** By file name. */
    private static final int SORT_BY_NAME = 3;

    private static SortFileUtil instance;

    public static synchronized SortFileUtil getInstance() {
        if (instance == null) {
            instance = new SortFileUtil();
        }
        return instance;
    }

    /**
     * Sorts the list in place and returns it. isUp: ascending, else descending. inUseFirst: the
     * document on the board and the media playing go to the top, in that order.
     */
    public List<ShareDoc> toSort(int sortType, boolean isUp, List<ShareDoc> list, boolean inUseFirst) {
        if (list == null || list.size() < 2) {
            return list;
        }
        Comparator<ShareDoc> byField = byField(sortType);
        final Comparator<ShareDoc> ordered = isUp ? byField : Collections.reverseOrder(byField);
        if (!inUseFirst) {
            Collections.sort(list, ordered);
            return list;
        }
        final long fileDocId = WhiteBoradManager.getInstance().getCurrentFileDoc().getFileid();
        final ShareDoc media = WhiteBoradManager.getInstance().getCurrentMediaDoc();
        final long mediaId = media.isMedia() ? media.getFileid() : -1;
        Collections.sort(list, new Comparator<ShareDoc>() {
            @Override
            public int compare(ShareDoc a, ShareDoc b) {
                int rank = Integer.compare(inUseRank(a), inUseRank(b));
                return rank != 0 ? rank : ordered.compare(a, b);
            }

            private int inUseRank(ShareDoc doc) {
                if (doc == null) {
                    return 2;
                }
                if (!doc.isMedia() && doc.getFileid() == fileDocId) {
                    return 0;
                }
                return doc.isMedia() && doc.getFileid() == mediaId ? 1 : 2;
            }
        });
        return list;
    }

    private static Comparator<ShareDoc> byField(final int sortType) {
        return new Comparator<ShareDoc>() {
            @Override
            public int compare(ShareDoc a, ShareDoc b) {
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                switch (sortType) {
                    case SORT_BY_TYPE:
                        int type = text(a.getFiletype()).compareToIgnoreCase(text(b.getFiletype()));
                        return type != 0 ? type : text(a.getFilename()).compareToIgnoreCase(text(b.getFilename()));
                    case SORT_BY_NAME:
                        return text(a.getFilename()).compareToIgnoreCase(text(b.getFilename()));
                    case SORT_BY_TIME:
                    default:
                        return Long.compare(a.getFileid(), b.getFileid());
                }
            }
        };
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
