/*
 * Drives the message-box calls of ApiWork through MessageStatus proxies and checks the callbacks
 * they record. Each request gets a fresh status, because status() clears the recorded call and
 * await() returns as soon as one exists. The second test reads the counts, marks everything read,
 * then reads them again, so its three calls must run in that order.
 */
package com.online.course.network;

import static org.junit.Assert.assertEquals;

import com.online.course.bean.MessageBean;
import com.online.course.bean.MessageInfoBean;
import com.online.course.network.status.MessageStatus;

import org.junit.Test;

import java.util.List;

/** The message box: counts per kind, a list, a detail, and marking all read. */
public class MessagesTest extends StandInCase {

    @Test
    public void listsAndDetails() throws Exception {
        register();
        MessageStatus status = status(MessageStatus.class);
        ApiWork.INSTANCE.getMessageNoticeListApi(request("p", 1), status);
        // await checks the callback name first, so a wrong callback fails with its name and
        // arguments rather than with a cast error on arg(0).
        List<MessageInfoBean> notices = await("onSuccessMessageListData").arg(0);
        assertEquals("Holiday break", notices.get(0).getTitle());
        assertEquals(2, notices.size());

        status = status(MessageStatus.class);
        ApiWork.INSTANCE.getMessageCourseListApi(request("p", 1), status);
        assertEquals(2, ((List<MessageInfoBean>) await("onSuccessMessageListData").arg(0)).get(0).getPid_course_id());

        status = status(MessageStatus.class);
        ApiWork.INSTANCE.getMessageSystemDetailsApi(request("message_id", 3), status);
        assertEquals("Welcome to Online Course.", ((MessageInfoBean) await("onSuccessMessageNoticeDetails").arg(0)).getContent());
    }

    @Test
    public void markingAllReadClearsTheCounts() throws Exception {
        register();
        MessageStatus status = status(MessageStatus.class);
        ApiWork.INSTANCE.getAppMessageApi(request(), status);
        MessageBean before = await("onSuccessClassificationData").arg(0);
        assertEquals(2, before.getNotice().getCount());
        assertEquals("Holiday break", before.getNotice().getInfo().getTitle());

        status = status(MessageStatus.class);
        ApiWork.INSTANCE.setMessageAllRead(request(), status);
        await("onSuccessMessageAllRead");

        status = status(MessageStatus.class);
        ApiWork.INSTANCE.getAppMessageApi(request(), status);
        MessageBean after = await("onSuccessClassificationData").arg(0);
        // Summing all three kinds checks that marking all read clears every category, not only the
        // notices counted before.
        assertEquals(0, after.getNotice().getCount() + after.getSystem().getCount() + after.getCourse().getCount());
    }
}
