/*
 * Flattens sections into one list of adapter positions. setupIndices walks the sections and fills
 * three parallel arrays that give, for each flat position, its section, its index inside the
 * section (-1 for headers and footers) and its view type. getItemCount, getItemViewType and
 * onBindViewHolder only read these arrays, which are built lazily on first use and rebuilt by a
 * data observer. onCreateViewHolder and onBindViewHolder then dispatch to the subclass's header,
 * item or footer methods by the stored type.
 */
package com.online.course.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A list in sections: each section shows a header, its items and, where the subclass wants one, a footer. The
 * subclass gives the counts and the holders; positions are worked out again whenever the data changes.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private int[] typeForPosition;
    private int count;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // Each section takes its items plus one header plus an optional footer: sections with
            // 3 and 0 items and a footer only on the first give 3+1+1 + 0+1 = 6 positions.
            count += getItemCountForSection(s) + 1 + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        typeForPosition = new int[count];
        // With that example, position 0 is the header of section 0, 1 to 3 are its items 0 to 2, 4
        // its footer, and 5 the header of section 1.
        int index = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            index = mark(index, s, -1, TYPE_SECTION_HEADER);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                index = mark(index, s, i, TYPE_ITEM);
            }
            if (hasFooterInSection(s)) {
                index = mark(index, s, -1, TYPE_SECTION_FOOTER);
            }
        }
    }

    /**
     * Writes one position's three entries and returns the next free position, so the calls in
     * setupIndices carry index through the whole list.
     */
    private int mark(int index, int section, int position, int type) {
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
        typeForPosition[index] = type;
        return index + 1;
    }

    @Override
    public int getItemCount() {
        // A null array means nothing has been computed yet; building it here lets the first count
        // come before any change notification.
        if (sectionForPosition == null) {
            setupIndices();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (sectionForPosition == null) {
            setupIndices();
        }
        return typeForPosition[position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding reads the arrays without the null check, relying on getItemCount having built
        // them before any bind.
        int section = sectionForPosition[position];
        int type = typeForPosition[position];
        if (type == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (type == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // Item holders receive the index inside the section, not the flat adapter position.
            onBindItemViewHolder((VH) holder, section, positionWithinSection[position]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
