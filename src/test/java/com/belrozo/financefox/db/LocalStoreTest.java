/*
 * Exercises the app's local SQLite store, callProcedures, under Robolectric so the Android
 * database runs on the JVM. Each test seeds rows through the two insert helpers. It then checks
 * them with the store's string, count and existence queries, or with the schema helper
 * db001UsrBase in the upgrade case. Each store call passes 0 first and a raw SQL condition as its
 * filter.
 */
package com.belrozo.financefox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.belrozo.financefox.array.aSpinAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private final callProcedures store = new callProcedures(RuntimeEnvironment.getApplication());

    private long insertLogin(String userName, String usrId) {
        // Arguments after the table name are column and value pairs, and a positive row id is
        // expected back. aStatus is not given here, yet the first test reads "1" for it, so the
        // store or its schema supplies that value.
        return store.InsertDataInTable(0, "AchLogins", "aUserName", userName, "aPassword", "secret", "aName", "Asha",
                "aUsrID", usrId, "aMobile", "+919876543210", "aEmailID", "asha@example.com");
    }

    private void insertPartner(String id, String name) {
        // cStatus is set to 1 three times; the spinner and count queries only rely on it being 1.
        store.InsertDataInTable(0, "ACHPartner", "aPartID", id, "PartnerName", name, "PartnerDetails", "-",
                "cStatus", "1", "cStatus", "1", "cStatus", "1");
    }

    @Test
    public void rowIsInsertedFoundReadUpdatedAndDeleted() {
        assertTrue(insertLogin("asha", "7") > 0);
        assertTrue(store.aCheckTblAvailable(0, "AchLogins", "aUsrID = 7"));
        assertEquals("asha", store.GetTableString(0, "AchLogins", "aUsrID = 7", "aUserName"));
        assertEquals("1", store.GetTableString(0, "AchLogins", "aUsrID = 7", "aStatus"));

        store.UpdateTable(0, "AchLogins", "aUsrID = 7", "aRegID", "tok", "aSharedLink", "link");
        assertEquals("tok", store.GetTableString(0, "AchLogins", "aUsrID = 7", "aRegID"));
        // This update changes aUsrID itself from 7 to 8, so the reads after it must select aUsrID
        // = 8.
        store.UpdateTable6(0, "AchLogins", "aUsrID = 7", "aUsrID", "8", "aLogtype", "3", "aStatus", "0",
                "aMobileCode", "+91", "aSharedLink", "l2", "aLogTypeName", "Partner");
        assertEquals("Partner", store.GetTableString(0, "AchLogins", "aUsrID = 8", "aLogTypeName"));
        assertEquals("0", store.GetTableString(0, "AchLogins", "aUsrID = 8", "aStatus"));

        store.DeleteTableWhereSt(0, "AchLogins", "aUsrID = 8");
        // The broad aUsrID >= 0 condition shows that no login row at all is left after the delete.
        assertFalse(store.aCheckTblAvailable(0, "AchLogins", "aUsrID >= 0"));
    }

    @Test
    public void readingWithNoMatchGivesZero() {
        insertLogin("asha", "7");
        // A read that matches no row yields the string "0", not null.
        assertEquals("0", store.GetTableString(0, "AchLogins", "aUsrID = 9", "aUserName"));
    }

    @Test
    public void spinnerListStartsWithAllAndGroupsPairs() {
        insertPartner("2", "Bolt");
        insertPartner("1", "Acme");
        insertPartner("1", "Acme");

        // The expected 3 is the "All" entry with value "0", plus Acme and Bolt. The two Acme rows
        // become one entry, and Acme comes before Bolt although it was inserted later.
        List<aSpinAdapter> list = store.getCustDataForSpinner(0, "ACHPartner", "cStatus = 1", "PartnerName", "aPartID", "PartnerName", "All");
        assertEquals(3, list.size());
        assertEquals("All", list.get(0).getLabelName());
        assertEquals("0", list.get(0).getLabelValue());
        assertEquals("Acme", list.get(1).getLabelName());
        assertEquals("1", list.get(1).getLabelValue());
        assertEquals("Bolt", list.get(2).toString());
        // Counts keep duplicates: all three rows have cStatus 1, and two of them share aPartID 1.
        assertEquals(3, store.GetTableRecordCount(0, "ACHPartner", "aPartID", "cStatus = 1"));
        assertEquals(2, store.GetTableRecordCount(0, "ACHPartner", "aPartID", "aPartID = 1"));
    }

    @Test
    public void upgradeKeepsLoginAndPartnerTables() {
        insertLogin("asha", "7");
        insertPartner("1", "Acme");
        db001UsrBase helper = new db001UsrBase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO ACHhierarchy(aUsrID, aName) VALUES (7, 'Asha')");

        // The upgrade is called directly from the current version to the next. Login and partner
        // rows are expected to survive, and the hierarchy row seeded above must be gone.
        helper.onUpgrade(db, Config.aDatabaseVersion, Config.aDatabaseVersion + 1);
        helper.close();

        assertEquals("asha", store.GetTableString(0, "AchLogins", "aUsrID = 7", "aUserName"));
        assertEquals(1, store.GetTableRecordCount(0, "ACHPartner", "*", "1 = 1"));
        assertEquals(0, store.GetTableRecordCount(0, "ACHhierarchy", "*", "1 = 1"));
        assertEquals(0, store.GetTableRecordCount(0, "ACHBrdMessage", "*", "1 = 1"));
    }
}
