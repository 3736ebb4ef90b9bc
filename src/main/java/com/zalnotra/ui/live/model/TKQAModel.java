/*
 * Holds one server page of questions. count is the total over all pages, so it can be larger than
 * data's size.
 */
package com.zalnotra.ui.live.model;

import java.util.List;

/** A page of the Q&A list, and how many questions there are in all. */
public class TKQAModel {

    private int count;
    private List<TKQADataModel> data;

    public int getCount() {
        return count;
    }

    public List<TKQADataModel> getData() {
        return data;
    }
}
