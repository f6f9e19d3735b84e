/*
 * Checks how J004MainActivity and J006ActSuspended react to status records the portal writes into
 * the Firebase Realtime Database under FFUsr/<user id>. Each test stores an AchLogins row, writes
 * records with portalWrites and idles the main looper so the listeners run. It then checks the
 * row, the next started screen and, through keysUnder, whether the screen removed the records it
 * applied. A record that names a different user id must leave the row unchanged.
 */
package com.belrozo.financefox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.belrozo.financefox.array.aVarFB;
import com.belrozo.financefox.db.callProcedures;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Each test uses its own user id: the Firebase data lives as long as the process, and so do the listeners of screens not destroyed. */
@RunWith(RobolectricTestRunner.class)
public class StatusSyncTest {

    private callProcedures store() {
        return new callProcedures(RuntimeEnvironment.getApplication());
    }

    private void storeUser(String usrId, String status) {
        // aLogTypeName starts as Member so a test can tell whether the portal's Partner value was
        // applied.
        store().InsertDataInTable(0, "AchLogins", "aUserName", "asha", "aPassword", "secret", "aMobileCode", "+91",
                "aUsrID", usrId, "aLogTypeName", "Member", "aStatus", status);
    }

    private String row(String usrId, String column) {
        // The id goes into the condition unquoted, which works for the numeric ids these tests
        // use.
        return store().GetTableString(0, "AchLogins", "aUsrID = " + usrId, column);
    }

    /** What the portal writes under FFUsr/<user id>: aVarID1 type name, aVarID2 user id, aVarID3 type, aVarID4 status. */
    private static void portalWrites(String usrId, String key, String forUsrId, String status) {
        // Only the first four fields are set and the other six are null; setValue stores the
        // object as the child named by key.
        FirebaseDatabase.getInstance().getReference("FFUsr").child(usrId).child(key)
                .setValue(new aVarFB("Partner", forUsrId, "3", status, null, null, null, null, null, null));
    }

    private static List<String> keysUnder(String usrId) {
        List<String> keys = new ArrayList<>();
        // Firebase replays each existing child to a newly added child listener, so the list
        // collects every key present under the user.
        FirebaseDatabase.getInstance().getReference("FFUsr").child(usrId).addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String previous) { keys.add(snapshot.getKey()); }
            public void onChildChanged(DataSnapshot snapshot, String previous) { }
            public void onChildRemoved(DataSnapshot snapshot) { }
            public void onChildMoved(DataSnapshot snapshot, String previous) { }
            public void onCancelled(DatabaseError error) { }
        });
        // Idling delivers those onChildAdded callbacks on the main looper; without it the list
        // would still be empty when returned.
        ShadowLooper.idleMainLooper();
        return keys;
    }

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void suspensionOnMainScreenUpdatesRowAndOpensSuspended() {
        storeUser("501", "1");
        J004MainActivity main = Robolectric.buildActivity(J004MainActivity.class).setup().get();

        // Record r1 is for user 501 itself, with status 0, so the main screen must apply it and
        // then move to the suspended screen.
        portalWrites("501", "r1", "501", "0");
        ShadowLooper.idleMainLooper();

        assertEquals("0", row("501", "aStatus"));
        assertEquals("3", row("501", "aLogtype"));
        assertEquals("Partner", row("501", "aLogTypeName"));
        // An empty key list shows that the applied record was removed from the database.
        assertTrue(keysUnder("501").isEmpty());
        assertEquals(J006ActSuspended.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void recordWrittenBeforeStartIsAppliedAndRestoresMainScreen() {
        storeUser("502", "0");
        // Written before the screen exists, the record reaches it as an existing child when the
        // screen attaches its listener.
        portalWrites("502", "r1", "502", "1");
        J006ActSuspended suspended = Robolectric.buildActivity(J006ActSuspended.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("1", row("502", "aStatus"));
        assertTrue(keysUnder("502").isEmpty());
        assertEquals(J004MainActivity.class.getName(), nextScreen(suspended));
        assertTrue(suspended.isFinishing());
    }

    @Test
    public void suspendedScreenOpensMainOnceAndStopsListeningWhenDestroyed() {
        storeUser("505", "0");
        portalWrites("505", "r1", "505", "1");
        // Both status-1 records arrive, yet only one main-screen intent may be started.
        portalWrites("505", "r2", "505", "1");
        ActivityController<J006ActSuspended> controller = Robolectric.buildActivity(J006ActSuspended.class).setup();
        ShadowLooper.idleMainLooper();

        assertEquals(J004MainActivity.class.getName(), nextScreen(controller.get()));
        // getNextStartedActivity consumes intents in order, so null here means the second record
        // started nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // After destroy the screen must stop listening: r3 with status 0 stays in the database and
        // the row keeps status 1.
        controller.pause().stop().destroy();
        portalWrites("505", "r3", "505", "0");
        ShadowLooper.idleMainLooper();

        assertEquals("1", row("505", "aStatus"));
        assertEquals(List.of("r3"), keysUnder("505"));
    }

    @Test
    public void recordForAnotherUserLeavesLocalRowAlone() {
        storeUser("503", "1");
        J004MainActivity main = Robolectric.buildActivity(J004MainActivity.class).setup().get();

        // The record sits under 503 but names user 999 as its user id, so it must be ignored.
        portalWrites("503", "r1", "999", "0");
        ShadowLooper.idleMainLooper();

        assertEquals("1", row("503", "aStatus"));
        assertEquals("Member", row("503", "aLogTypeName"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void suspendedScreenShowsStatusHeaderAndWaits() {
        storeUser("504", "0");
        J006ActSuspended suspended = Robolectric.buildActivity(J006ActSuspended.class).setup().get();
        ShadowLooper.idleMainLooper();

        TextView head = suspended.findViewById(R.id.mTextHead);
        assertEquals("STATUS", head.getText().toString());
        assertNotNull(head.getCompoundDrawables()[0]);
        // The header's left compound drawable must be created from the report-problem icon
        // resource.
        assertEquals(R.drawable.ic_report_problem_black_24dp, shadowOf(head.getCompoundDrawables()[0]).getCreatedFromResId());
        assertFalse(suspended.isFinishing());
        assertNull(shadowOf(suspended).getNextStartedActivity());
    }
}
