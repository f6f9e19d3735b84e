/*
 * Checks J004MainActivity against a stored login row. On start it posts the URL-encoded
 * credentials to the portal's login page behind a loading dialog. With no network it shows an
 * offline panel instead. The navigation drawer posts the same credentials to other pages, and back
 * or exit asks for confirmation. The PostRecordingWebView shadow captures each postUrl call, and
 * each test builds a fresh activity after the @Before method writes the row and sets the portal
 * base URL.
 */
package com.belrozo.financefox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.financefox.db.callProcedures;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = PostRecordingWebView.class)
public class MainScreenTest {

    /**
     * The stored values form-encoded in the posted field order: the space in "a b&c" becomes +, &
     * becomes %26, the + of "+91" becomes %2B and @ becomes %40.
     */
    private static final String LOGIN_POST = "mUsername=a+b%26c&mMobileCode=%2B91&mPassword=p%40ss+word";

    @Before
    public void storeRegisteredLogin() {
        // A fixed base URL is enough because nothing is fetched; the shadow only records what
        // would be posted.
        com.belrozo.financefox.db.Config.aPortalURL = "https://www.portal.example/";
        // The values include characters that form encoding must escape, so LOGIN_POST checks the
        // encoding as well as the field order.
        new callProcedures(RuntimeEnvironment.getApplication()).InsertDataInTable(0, "AchLogins", "aUserName", "a b&c",
                "aPassword", "p@ss word", "aMobileCode", "+91", "aUsrID", "401", "aActMobile", "9876543210", "aStatus", "1");
    }

    private static PostRecordingWebView page(J004MainActivity activity) {
        // Shadow.extract returns the PostRecordingWebView registered through the class's Config
        // annotation, which exposes the recorded URL and data.
        return Shadow.extract(activity.findViewById(R.id.fWeb1));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void startPostsStoredLoginUnderLoadingDialog() {
        J004MainActivity activity = Robolectric.buildActivity(J004MainActivity.class).setup().get();

        PostRecordingWebView page = page(activity);
        assertEquals("https://www.portal.example/main/mLogin2.aspx", page.postedUrl);
        assertEquals(LOGIN_POST, page.postedData);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getTitle());
        assertTrue(loading.isShowing());

        // Robolectric's WebView never finishes a load, so the client's onPageFinished is called
        // directly to show that it dismisses the loading dialog.
        page.getWebViewClient().onPageFinished((WebView) activity.findViewById(R.id.fWeb1), page.postedUrl);
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineShowsPanelAndCheckOnlineShowsPage() {
        // The current network is saved so it can be restored later in the test.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        J004MainActivity activity = Robolectric.buildActivity(J004MainActivity.class).setup().get();
        View panel = activity.findViewById(R.id.aNoInternt);
        View web = activity.findViewById(R.id.fWeb1);

        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        activity.findViewById(R.id.aFAMenu).performClick();
        // While the offline panel shows, the menu button posts nothing, so postedUrl stays null.
        assertNull(page(activity).postedUrl);

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // Once the network is back, btnCheck must hide the panel, show the page and repeat the
        // login post.
        activity.findViewById(R.id.btnCheck).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(LOGIN_POST, page(activity).postedData);
    }

    @Test
    public void drawerProfilePostsCredentialsToMyProfile() {
        J004MainActivity activity = Robolectric.buildActivity(J004MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        assertEquals("https://www.portal.example/MyProfile", page(activity).postedUrl);
        assertEquals(LOGIN_POST, page(activity).postedData);

        // Home posts to the login page again, replacing the profile post the shadow recorded.
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertEquals("https://www.portal.example/main/mLogin2.aspx", page(activity).postedUrl);
    }

    private static AlertDialog confirmDialog() {
        // Idling first lets anything posted to the main looper run before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm!!", ((TextView) dialog.findViewById(R.id.fAlrt)).getText().toString());
        WebView message = dialog.findViewById(R.id.fMsg);
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Do you want to Exit the Application!!"));
        return dialog;
    }

    @Test
    public void backAndExitAskToConfirmAndNoKeepsApp() {
        J004MainActivity activity = Robolectric.buildActivity(J004MainActivity.class).setup().get();

        activity.onBackPressed();
        AlertDialog dialog = confirmDialog();
        // The negative button must close the dialog and leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        Dialog exit = confirmDialog();
        // The exit item must show a new dialog instance rather than reopen the dismissed one.
        assertTrue(exit != dialog && exit.isShowing());
    }
}
