/*
 * Drives ApiWork's account calls against the course server through the helpers of the base class.
 * Each call gets a listener from status(type), await(name) returns the call made on that listener
 * method, and arg(i) reads its arguments. Tests that need a session call logIn or register first;
 * the others expect the server to refuse the call or to answer without a session.
 */
package com.online.course.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.online.course.bean.AreaCodeBean;
import com.online.course.bean.UpdateBean;
import com.online.course.bean.UserInfoBean;
import com.online.course.network.status.AreaCodeStatus;
import com.online.course.network.status.TPushStatus;
import com.online.course.util.EncryptUtil;

import org.junit.Test;

import java.util.List;

/** Log in, register, area codes, user info, push token, update check, and the refusals the consumers pass on. */
public class AccountTest extends StandInCase {

    @Test
    @SuppressWarnings("unchecked")
    public void logInGivesATokenThatFetchesTheUser() throws Exception {
        String token = logIn();
        assertEquals(32, token.length());
        RetrofitStatus<UserInfoBean> status = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getUserInfoApi(request(), status, "api/users/get_info");
        Call got = await("onSuccessStatus");
        UserInfoBean user = got.arg(0);
        assertEquals("1001", user.getUser_id());
        assertEquals("Lily", user.getNickname());
        // The user's list carries the same token logIn returned, which ties this info to that
        // session.
        assertEquals(token, user.getList().get(0).getToken());
        // The second argument echoes the path passed to getUserInfoApi; a listener shared by
        // several calls tells them apart by it.
        assertEquals("api/users/get_info", got.arg(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registeringMakesANewUser() throws Exception {
        String first = logIn();
        String token = register();
        // register moves the session to a new user with its own token, so the info fetched next is
        // that user's.
        assertNotEquals(first, token);
        RetrofitStatus<UserInfoBean> status = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getUserInfoApi(request(), status, "api/users/get_info");
        UserInfoBean user = await("onSuccessStatus").arg(0);
        assertTrue(user.getNickname(), user.getNickname().startsWith("pupil-"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusalsReachOnErrorStatus() throws Exception {
        RetrofitStatus<String> login = status(RetrofitStatus.class);
        // The password goes as the md5 digest EncryptUtil computes, and a digest of the wrong
        // password is expected to be refused with the server's message.
        ApiWork.INSTANCE.loginApi(request("username", "student@example.com", "password", EncryptUtil.INSTANCE.md5Digest("wrong")),
                login, "api/Login/do_login");
        assertEquals("Wrong password", await("onErrorStatus").arg(0));

        RetrofitStatus<UserInfoBean> info = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getUserInfoApi(request(), info, "api/users/get_info");
        // No logIn runs in this test, so the user info call has no session and is expected to be
        // refused.
        assertEquals("Please log in first", await("onErrorStatus").arg(0));
    }

    @Test
    public void areaCodesNeedNoLogIn() throws Exception {
        AreaCodeStatus status = status(AreaCodeStatus.class);
        ApiWork.INSTANCE.internationalAreaCode(request(), status);
        List<AreaCodeBean> codes = await("onAreaCodeSuccess").arg(0);
        assertEquals("86", codes.get(0).getTel());
        assertEquals("China", codes.get(0).getEn());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updateCheckAndPushToken() throws Exception {
        RetrofitStatus<UpdateBean> update = status(RetrofitStatus.class);
        ApiWork.INSTANCE.appUpdateApi(request(), update);
        UpdateBean bean = await("onSuccessStatus").arg(0);
        assertEquals(Integer.valueOf(2), bean.getCode());
        // The expected url is the course.base.host property with the path appended directly, so
        // the property has to end with a slash for this to match.
        assertEquals(System.getProperty("course.base.host") + "uploads/online-course-2.apk", bean.getUrl());

        // Binding a push device is done after logIn, unlike the update check above.
        logIn();
        TPushStatus push = status(TPushStatus.class);
        ApiWork.INSTANCE.bindTPush(request("type", 0, "app_token", "device-1"), push);
        await("onSuccessBindTPushDevice");
    }
}
