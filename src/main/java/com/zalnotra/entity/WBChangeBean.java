/*
 * Holds a list of whiteboard pages, each with its page number and background type. PageBean's
 * natural order is by page number, so sorting the list puts pages in ascending order.
 */
package com.zalnotra.entity;

import java.util.List;

/**
 * The pages of the whiteboard backgrounds (ChangeWbBg): each page and its background type.
 */
public class WBChangeBean {
    /**
     * Null until setPage is called; the list is kept as given.
     */
    private List<PageBean> page;

    public List<PageBean> getPage() {
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    /** A page and its background; pages sort by number. */
    public static class PageBean implements Comparable<PageBean> {
        private int currpage;
        private String type;

        public int getCurrpage() {
            return currpage;
        }

        public void setCurrpage(int currpage) {
            this.currpage = currpage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int compareTo(PageBean other) {
            // Integer.compare avoids the overflow that subtracting could give. Equal page numbers
            // compare as 0, so a stable sort such as Collections.sort keeps their order: pages 3,
            // 1, 3 sort to 1, 3, 3.
            return Integer.compare(currpage, other.currpage);
        }
    }
}
