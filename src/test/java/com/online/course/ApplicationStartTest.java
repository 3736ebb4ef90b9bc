/*
 * Checks the state the Application's onCreate leaves behind. Robolectric has already created the
 * app and run its onCreate before the test body, so the first assertions read what that run set up
 * with no token stored. After a token is stored under the key "token" through
 * SharedPreferencesUtil, a second onCreate is expected to reload mToken from it.
 */
package com.online.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnovex.functiondomain.Statistics.TkStatisticsApiImp;
import com.obnovex.functiondomain.TKPluginsConstants;
import com.obnovex.functiondomain.TKPluginsManager;
import com.online.course.application.MyApplication;
import com.online.course.util.SharedPreferencesUtil;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void onCreateSetsThePluginsAndLoadsTheStoredToken() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // Empty because nothing is stored until the test writes a token below.
        assertEquals("", MyApplication.mToken);
        assertEquals(TKPluginsConstants.PLUGIN_STATISTICS_UMENG, TkStatisticsApiImp.STATISTICS_PLUGIN_TYPE);
        assertTrue(UMConfigure.preInitialized);
        assertTrue(TKPluginsManager.getInstance().getStatisticsApi() instanceof TkStatisticsApiImp);

        SharedPreferencesUtil.setValue(app, "token", "stored-token");
        app.onCreate();
        assertEquals("stored-token", MyApplication.mToken);
    }
}
