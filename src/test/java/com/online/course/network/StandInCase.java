/*
 * Lets each network test call ApiWork as the screens do and read back the single callback.
 * startServer runs before each test and clears MyApplication.mToken. status() hands out a dynamic
 * proxy that stores its latest call in the shared call field, and request() fills
 * NetHashMap.getInstance() from name/value pairs. await() runs the main looper until that field is
 * set, and register or logIn leave a token in MyApplication.mToken for the calls that follow.
 */
package com.online.course.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.online.course.application.MyApplication;
import com.online.course.util.EncryptUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.UUID;

import standin.CourseServer;

/**
 * Calls ApiWork as the screens do (a NetRequest holding NetHashMap.getInstance()) against the stand-in course
 * server, with a status object that records the one callback it gets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {

    /** The callback a status object got: its name and arguments. */
    protected static class Call {
        String name;
        Object[] args;

        @SuppressWarnings("unchecked")
        <T> T arg(int i) {
            // The caller's target type decides the cast, so a wrong type fails with
            // ClassCastException where the result is assigned, not here.
            return (T) args[i];
        }
    }

    /**
     * Written by the proxy and read by await; status() resets it to null, so a test must take a
     * fresh status before each request or await returns the old call at once.
     */
    protected Call call;

    @Before
    public void startServer() throws Exception {
        CourseServer.start();
        MyApplication.mToken = "";
    }

    /** A status object of the given interface whose callbacks land in {@link #call}. */
    protected <T> T status(Class<T> type) {
        call = null;
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered without recording a call: equals is identity,
                // hashCode is 0 and toString gives "status".
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "status";
            }
            Call got = new Call();
            got.name = method.getName();
            // Callbacks without parameters get an empty array, so args is never null.
            got.args = args == null ? new Object[0] : args;
            call = got;
            return null;
        }));
    }

    /** A request as the screens build it: NetHashMap.getInstance() with the given name/value pairs. */
    protected NetRequest request(Object... pairs) {
        NetRequest request = new NetRequest(RuntimeEnvironment.getApplication());
        NetHashMap map = NetHashMap.Companion.getInstance();
        for (int i = 0; i < pairs.length; i += 2) {
            // Only a boxed Integer takes the int overload; any other value is cast to String, so a
            // Long throws ClassCastException. An odd number of arguments runs pairs[i + 1] out of
            // bounds.
            if (pairs[i + 1] instanceof Integer) {
                map.addParam((String) pairs[i], (Integer) pairs[i + 1]);
            } else {
                map.addParam((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        request.setNetHashMap(map);
        return request;
    }

    /** Runs the main looper until the status object got its callback. */
    protected Call await() throws InterruptedException {
        // Gives up after 15 seconds and fails with "no callback". Each pass idles the main looper
        // so posted callbacks run, then sleeps 10 ms so other threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (call == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no callback", call);
        return call;
    }

    /** The callback, checked to be the named one. */
    protected Call await(String name) throws InterruptedException {
        Call got = await();
        assertEquals(name + " " + java.util.Arrays.toString(got.args), name, got.name);
        return got;
    }

    /** Logs in the seeded student as the login screen does and keeps the token as it does. */
    @SuppressWarnings("unchecked")
    protected String logIn() throws InterruptedException {
        return signIn(false, "student@example.com");
    }

    /** Registers a new account (a fresh one each time) and keeps its token. */
    protected String register() throws InterruptedException {
        return signIn(true, "pupil-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com");
    }

    @SuppressWarnings("unchecked")
    private String signIn(boolean register, String username) throws InterruptedException {
        RetrofitStatus<String> status = status(RetrofitStatus.class);
        String password = EncryptUtil.INSTANCE.md5Digest("123456");
        if (register) {
            ApiWork.INSTANCE.registerApi(request("mobile", username.substring(6, 14), "international_code", "+86",
                    "username", username, "password", password), status, "api/Login/reg");
        } else {
            ApiWork.INSTANCE.loginApi(request("username", username, "password", password), status, "api/Login/do_login");
        }
        // The success argument is the token, kept in MyApplication.mToken for the requests that
        // follow.
        MyApplication.mToken = await("onSuccessStatus").arg(0);
        return MyApplication.mToken;
    }
}
