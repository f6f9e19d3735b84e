/*
 * Runs the app from a single Robolectric test method. start sets the portal URL and the device
 * token before any screen exists. It then alternates draining the main looper with checking for a
 * newly started activity, and launch builds each such activity through its lifecycle. printTexts
 * walks the visible view tree recursively, and draw paints the final screen, with any dialog on a
 * dimmed overlay, into a PNG.
 */
package com.belrozo.financefox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrozo.financefox.db.Config;
import com.belrozo.financefox.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import portal.RegistrationPortal;

/**
 * The start, not a test (surefire leaves it out unless named): Robolectric is this app's host.
 * It starts the portal stand-in on loopback and points the app at it, hands the app a device
 * token as the push service would, launches the manifest's launcher activity and follows the
 * screens it opens until nothing changes for a while. Then it prints the screen that shows, its
 * visible texts and an open dialog's, and draws it into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        RegistrationPortal portal = RegistrationPortal.start();
        // Set before any activity is built; the static field is shared with the app code running
        // in the same process.
        Config.aPortalURL = portal.url();
        Context context = RuntimeEnvironment.getApplication();
        // The timestamp gives each run its own token value.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("device-token-" + System.currentTimeMillis());

        Activity screen = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The loop ends only after 3000 ms pass with no new activity started. Each new screen
        // restarts that window, so a chain of started screens is followed to its last one.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            // Idling runs whatever has been posted to the main looper so far, so posted results
            // can change the screen or start the next one.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each started screen is launched once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = launch(next);
                quietSince = System.currentTimeMillis();
            }
            // The short sleep gives background threads time to progress between idles instead of
            // spinning.
            Thread.sleep(50);
        }

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView(), "  ");
        // Only the latest dialog is considered, and only while it is showing, so a dismissed one
        // is neither printed nor drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        draw(screen.getWindow().getDecorView(), dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null);
        portal.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Intents carry only the component's class name, so the class is loaded reflectively;
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so the returned screen is
        // laid out and has a size for draw.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void printTexts(View view, String indent) {
        // A hidden view's whole subtree is skipped, because isShown is false when the view or any
        // ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page != null) {
                // The expressions strip style blocks, turn br tags into spaces and drop all
                // remaining tags, so "<b>Hi</b><br/>there" prints as "Hi there".
                System.out.println(indent + page.data.replaceAll("<style>.*</style>", "").replaceAll("<br */?>", " ").replaceAll("<[^>]*>", ""));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void draw(View screen, View dialog) throws Exception {
        // The bitmap takes the decor view's laid-out size; createBitmap throws if that size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // A black wash of alpha 120 dims the screen, then the dialog is centred on it: a
            // 1080x1920 screen with a 900x600 dialog gives an offset of (90, 660).
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The relative path resolves against the working directory, so a target directory must
        // exist there.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn into target/screen.png");
    }
}
