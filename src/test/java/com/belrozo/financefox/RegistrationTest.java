/*
 * Runs J005getUserID against a RegistrationPortal started on loopback for each test, with a device
 * token delivered through MyFirebaseMessagingService and a login row written to the AchLogins
 * table. The tests cover a successful upload that fills the row and opens the main screen, the
 * token reaching the portal, a suspended user, an error answer shown in an alert, an unreachable
 * portal, and an offline start that is retried online. Assertions read back both the local row and
 * the portal's stored user. Tasks.await lets the background request and the main looper make
 * progress together.
 */
package com.belrozo.financefox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.financefox.db.Config;
import com.belrozo.financefox.db.callProcedures;
import com.belrozo.financefox.fcm.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import portal.RegistrationPortal;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private RegistrationPortal portal;
    private callProcedures store;

    @Before
    public void startPortal() throws Exception {
        // A new portal for each test keeps users registered in one test out of the next;
        // stopPortal closes it.
        portal = RegistrationPortal.start();
        Config.aPortalURL = portal.url();
        store = new callProcedures(RuntimeEnvironment.getApplication());
        // Every test starts with token-1 saved; a test that needs another token overwrites it
        // before registering.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    private void storeLogin(String userName, String password) {
        store.InsertDataInTable(0, "AchLogins", "aUserName", userName, "aPassword", password, "aName", "Asha Rao",
                "aMobile", "+919876543210", "aActMobile", "9876543210", "aEmailID", "asha@example.com");
    }

    private String row(String column) {
        // The condition matches any non-negative user id, so the row is found whichever id the
        // portal has assigned.
        return store.GetTableString(0, "AchLogins", "aUsrID >=0 ", column);
    }

    private J005getUserID register() {
        ActivityController<J005getUserID> controller = Robolectric.buildActivity(J005getUserID.class).setup();
        J005getUserID activity = controller.get();
        // Waits for either outcome: the activity finishing after a successful answer, or a dialog
        // appearing after an error.
        Tasks.await(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    @Test
    public void storedLoginIsRegisteredAndMainScreenOpens() {
        storeLogin("asha", "secret");
        J005getUserID activity = register();

        assertTrue(activity.isFinishing());
        assertEquals(J004MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The id from the portal's answer, 1 here, is written to the row and reused in the shared
        // link checked below.
        assertEquals("1", row("aUsrID"));
        assertEquals("1", row("aStatus"));
        // "+91" is what remains of the stored mobile "+919876543210" once the ten-digit aActMobile
        // "9876543210" is taken off its end.
        assertEquals("+91", row("aMobileCode"));
        assertEquals("Member", row("aLogTypeName"));
        assertEquals(portal.url() + "Join.aspx?ref=1", row("aSharedLink"));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.aPercentage)).getText().toString());
    }

    @Test
    public void deviceTokenFromPushServiceReachesPortal() {
        // Overwrites token-1 from startPortal, so the test shows that the latest saved token is
        // the one uploaded.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-2");
        storeLogin("asha", "secret");
        register();

        Map<String, String> user = portal.user("asha");
        assertEquals("token-2", user.get("aRegID"));
        assertEquals("token-2", row("aRegID"));
    }

    @Test
    public void suspendedUserEndsOnSuspendedScreen() {
        // The user is suspended on the portal before registering; the row's aStatus of 0 and the
        // next screen show that the app applied that answer.
        portal.suspend("asha");
        storeLogin("asha", "secret");
        J005getUserID activity = register();

        assertEquals("0", row("aStatus"));
        assertEquals(J006ActSuspended.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorAnswerShowsAlertWithPortalMessage() {
        // An empty password must produce an alert that carries the portal's message, leave the
        // activity open and register nothing on the portal.
        storeLogin("asha", "");
        J005getUserID activity = register();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alert - Error", ((TextView) dialog.findViewById(R.id.fAlrt)).getText().toString());
        String message = shadowOf((WebView) dialog.findViewById(R.id.fMsg)).getLastLoadDataWithBaseURL().data;
        assertTrue(message, message.contains("Message: The password is empty"));
        assertTrue(!activity.isFinishing());
        assertNull(portal.user("asha"));
    }

    @Test
    public void failedRequestShowsRetry() {
        // With the portal stopped the request cannot connect, and the activity must show the retry
        // button and time state instead of finishing.
        portal.stop();
        storeLogin("asha", "secret");
        J005getUserID activity = Robolectric.buildActivity(J005getUserID.class).setup().get();
        Tasks.await(() -> activity.findViewById(R.id.btnCheck).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.sTimeState).getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void offlineShowsRetryAndRetryOnlineUploads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network nothing reaches the portal; restoring the saved network info
        // later lets the retry click go through.
        shadowOf(cm).setActiveNetworkInfo(null);
        storeLogin("asha", "secret");
        J005getUserID activity = Robolectric.buildActivity(J005getUserID.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.sTimeState).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCheck).getVisibility());
        assertNull(portal.user("asha"));

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btnCheck).performClick();
        Tasks.await(activity::isFinishing);

        // After the retried upload succeeds, the retry button is hidden again and the portal holds
        // the user with id 1.
        assertEquals(View.GONE, activity.findViewById(R.id.btnCheck).getVisibility());
        assertEquals("1", portal.user("asha").get("aUsrID"));
    }
}
