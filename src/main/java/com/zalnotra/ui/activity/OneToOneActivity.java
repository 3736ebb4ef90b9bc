package com.zalnotra.ui.activity;

/** The classroom of a one-to-one room: the classroom screen's code under the name the video layouts tell it by. */
public class OneToOneActivity extends LargeClassRoomActivity {
}
