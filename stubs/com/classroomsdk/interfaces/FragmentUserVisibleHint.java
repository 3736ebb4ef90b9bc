package com.classroomsdk.interfaces;

/** Stand-in for the whiteboard SDK's FragmentUserVisibleHint (not served): the board's drawing layer tells the screen about its view. */
public interface FragmentUserVisibleHint {

    /** The drawing layer's view is up; the screen sets up the tools and pages around it. */
    void setUserVisibleHint();

    void setWbProtoVisibility(int visibility);
}
