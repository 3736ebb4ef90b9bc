package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** The classroom's views: the room's layout, the teacher full screen, moved and swapped videos. */
@RunWith(RobolectricTestRunner.class)
public class RoomViewTest extends ClassroomCase {

    /** English corner: a large class whose teacher's full screen shows the teacher's video over the room. */
    private static final String CORNER = "5050500";

    /** The class ends once the test is done: the room forgets what it kept for the class. */
    @Override
    public void tearDown() {
        super.tearDown();
        TKRoomManager.server(CORNER).delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>());
    }

    @Test
    public void theRoomsLayoutSwitchesAndTheTeacherSwapsTheMainVideo() throws Exception {
        TKRoomManager ann = other(CORNER, "5500", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        TKRoomManager assistant = other(CORNER, "5500", "1", "a-1", "Mr Li");
        LargeClassRoomActivity room = enter(CORNER, "5500", "0");
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();

        // The main speaker's layout, as the layout menu of a computer in the room sends it: the board goes.
        assistant.pubMsg("switchLayout", "switchLayout", "__all", "{\"nowLayout\":\"MainPeople\"}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, room.mLayoutState);
        assertEquals(2, LayoutPopupWindow.getInstance().layoutState);
        assertEquals(View.INVISIBLE, room.mRootHolder.rel_wb.getVisibility());
        int small = tile(room, "Ann").getLayoutParams().width;
        int main = tile(room, "Lily").getLayoutParams().width;

        // The teacher swaps Ann into the main speaker's place.
        videoTool(room, "Ann", R.id.lin_change);
        assertEquals(main, tile(room, "Ann").getLayoutParams().width);
        assertEquals(small, tile(room, "Lily").getLayoutParams().width);
    }

    @Test
    public void aStudentsScreenKeepsItsLayout() throws Exception {
        TKRoomManager assistant = other(CORNER, "5500", "1", "a-1", "Mr Li");
        LargeClassRoomActivity room = enter(CORNER, "5500", "2");
        assistant.pubMsg("switchLayout", "switchLayout", "__all", "{\"nowLayout\":\"OnlyVideo\"}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, room.mLayoutState);
        assertEquals(View.VISIBLE, room.mRootHolder.rel_wb.getVisibility());
    }

    @Test
    public void theTeachersFullScreenShowsTheTeachersVideoOverTheRoom() throws Exception {
        TKRoomManager teacher = other(CORNER, "5500", "0", "t-1", "Ms Wu");
        teacher.changeUserProperty("t-1", "__all", "publishstate", 3);
        TKRoomManager ann = other(CORNER, "5500", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = focused(enter(CORNER, "5500", "2"));
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        ShadowLooper.idleMainLooper();
        View annsVideo = tile(room, "Ann");
        int left = ((RelativeLayout.LayoutParams) annsVideo.getLayoutParams()).leftMargin;

        teacher.pubMsg("FullScreen", "FullScreen", "__all", "{\"fullScreenType\":\"courseware_file\"}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, room.mRootHolder.rel_fullscreen_videoitem.getVisibility());
        assertEquals(View.GONE, room.mRootHolder.rel_students.getVisibility());
        // No video is moved while the teacher is full screen.
        drag(teacher, "s-2", 0.5, 0.5);
        assertEquals(left, ((RelativeLayout.LayoutParams) annsVideo.getLayoutParams()).leftMargin);

        teacher.delMsg("FullScreen", "FullScreen", "__all", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, room.mRootHolder.rel_fullscreen_videoitem.getVisibility());
        assertEquals(View.VISIBLE, room.mRootHolder.rel_students.getVisibility());
    }

    @Test
    public void aVideoTheTeacherMovesSizesOrPutsOnTheBoardDoesSoOnTheStudentsScreen() throws Exception {
        TKRoomManager teacher = other(CORNER, "5500", "0", "t-1", "Ms Wu");
        TKRoomManager ann = other(CORNER, "5500", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = focused(enter(CORNER, "5500", "2"));
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        ShadowLooper.idleMainLooper();
        int width = tile(room, "Ann").getLayoutParams().width;

        // Dragged to the board's top left corner.
        drag(teacher, "s-2", 0, 0);
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) tile(room, "Ann").getLayoutParams();
        assertEquals(room.allMargin, moved.leftMargin);
        assertEquals(room.allMargin, moved.topMargin);
        int movedWidth = moved.width;

        teacher.pubMsg("VideoChangeSize", "VideoChangeSize", "__all", "{\"ScaleVideoData\":{\"s-2\":{\"scale\":2}}}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(2 * movedWidth, tile(room, "Ann").getLayoutParams().width);

        // A double click puts the video over the whole board, and another takes it back among the others.
        teacher.pubMsg("doubleClickVideo", "doubleClickVideo", "__all", "{\"doubleId\":\"s-2\",\"isScreen\":true}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(room.mRootHolder.rel_wb.getWidth(), tile(room, "Ann").getLayoutParams().width);
        teacher.pubMsg("doubleClickVideo", "doubleClickVideo", "__all", "{\"doubleId\":\"s-2\",\"isScreen\":false}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(width, tile(room, "Ann").getLayoutParams().width);
    }

    /** The teacher drags the user's video to a part of the room's free width and height, as the teacher's client sends it. */
    private static void drag(TKRoomManager teacher, String peerId, double left, double top) {
        teacher.pubMsg("videoDraghandle", "videoDraghandle", "__all", "{\"otherVideoStyle\":{\"" + peerId + "\":{\"percentTop\":"
                + top + ",\"percentLeft\":" + left + ",\"isDrag\":true}}}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
    }

    /** The room's window has the focus, as once it shows: the screen takes its sizes then. */
    private LargeClassRoomActivity focused(LargeClassRoomActivity room) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == room) {
                controller.windowFocusChanged(true);
            }
        }
        ShadowLooper.idleMainLooper();
        return room;
    }
}
