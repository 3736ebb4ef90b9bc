/*
 * Checks the home page calls after a session is opened. Banners and ads reach the same
 * onSuccessStatus of HomeWorkStatus. They are told apart by the path passed in, which comes back
 * as the second argument. The lesson list reaches that method with one argument only.
 */
package com.online.course.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.online.course.bean.BannerAndAdBean;
import com.online.course.bean.HomeMessageBean;
import com.online.course.bean.RoomBean;
import com.online.course.network.status.HomeMessageStatus;
import com.online.course.network.status.HomeWorkStatus;

import org.junit.Test;

import java.util.List;

/** The home page: banners and ads told apart by url, the student's coming lessons, the message badge. */
public class HomeTest extends StandInCase {

    @Test
    public void bannersAndAdsComeBackWithTheirUrl() throws Exception {
        logIn();
        HomeWorkStatus status = status(HomeWorkStatus.class);
        ApiWork.INSTANCE.homeBannerListApi(request(), status, "api/ad/banner_list");
        Call got = await("onSuccessStatus");
        assertEquals("api/ad/banner_list", got.arg(1));
        // arg(0) is cast to the banner list, the type the banner path delivers.
        assertEquals("uploads/banner-spring-term.png", ((List<BannerAndAdBean>) got.arg(0)).get(0).getUrl());

        status = status(HomeWorkStatus.class);
        ApiWork.INSTANCE.homeAdListApi(request(), status, "api/ad/index_ad_list");
        assertEquals("api/ad/index_ad_list", await("onSuccessStatus").arg(1));
    }

    @Test
    public void homeListsTheLessonsNotYetOver() throws Exception {
        logIn();
        HomeWorkStatus status = status(HomeWorkStatus.class);
        ApiWork.INSTANCE.homeCourseListApi(request(), status);
        Call got = await("onSuccessStatus");
        // A single argument, so no path comes back with the lesson list.
        assertEquals(1, got.args.length);
        List<RoomBean> rooms = got.arg(0);
        assertEquals("Future forms", rooms.get(0).getRoomname());
        assertEquals("203", rooms.get(0).getRoom_id());
        assertEquals("2020203", rooms.get(0).getSerial());
        assertEquals("7313", rooms.get(0).getConfuserpwd());
        assertEquals("1", rooms.get(0).is_open());
        // Six lessons come back, and the first one's fields, including is_open, are compared as
        // strings.
        assertEquals(6, rooms.size());
    }

    @Test
    public void badgeCountsUnreadMessagesAndCoursesNearlyDone() throws Exception {
        // A freshly registered user is expected to have four unread messages and no course entries
        // in info.
        register();
        HomeMessageStatus status = status(HomeMessageStatus.class);
        ApiWork.INSTANCE.getHomeMessageData(request(), status);
        HomeMessageBean fresh = await("getHomeMessageData").arg(0);
        assertEquals(4, fresh.getUnread_count());
        assertTrue(fresh.getInfo().isEmpty());

        // logIn moves the session to the existing student, whose badge data holds one course.
        logIn();
        status = status(HomeMessageStatus.class);
        ApiWork.INSTANCE.getHomeMessageData(request(), status);
        HomeMessageBean student = await("getHomeMessageData").arg(0);
        assertEquals(1, student.getInfo().size());
        assertEquals("Grammar Workshop", student.getInfo().get(0).getCourse_title());
        assertEquals("2", student.getInfo().get(0).getPid_course_id());
        assertEquals(2, student.getInfo().get(0).getSurplus_num());
    }
}
