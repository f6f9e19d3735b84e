/*
 * Suspended screen that waits for the account to be re-enabled. It reads the user id from
 * AchLogins and, like the main screen, listens on FFUsr/<user id> in Firebase. It copies each
 * added record's log type, type name and status into AchLogins and removes the record. After each
 * copy it checks the table, and when a row has aStatus 1 or more it opens the main screen and
 * finishes. onDestroy detaches the listener.
 */
package com.belrozo.financefox;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrozo.financefox.array.aVarFB;
import com.belrozo.financefox.db.Config;
import com.belrozo.financefox.db.callProcedures;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class J006ActSuspended extends AppCompatActivity {
    TextView aHeadTxt;
    aVarFB aUserDB;
    private callProcedures dbManager;
    private DatabaseReference mFBUsrDB;
    private ChildEventListener mFBUsrListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j006_act_suspended);
        initUI();
    }

    protected void initUI(){
        aHeadTxt=this.findViewById(R.id.mTextHead);
        aHeadTxt.setText("STATUS");
        aHeadTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_report_problem_black_24dp, 0, 0, 0);
        dbManager = new callProcedures(this);
        // Read before initFBUI, which uses it as the child key under FFUsr.
        Config.aSqlUsrId = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aUsrID");
        initFBUI();
    }
    protected void initFBUI() {
        // Same arguments as the main screen: per-user node, copy into AchLogins by aUsrID, remove
        // after copying, no local delete.
        FreDBChange(mFBUsrDB, "FFUsr", "FFUsr", "AchLogins", "aUsrID", 1, Config.aSqlUsrId, 1, "", 0, "");
    }
    // Copies added Firebase records into the local table, optionally removing them from Firebase afterwards
    public void FreDBChange(DatabaseReference mFBRptDB, String aInstName, String aclsType, final String aTblName, final String aTblPriKy, int aUserMantd, String aMandateVal, final int rmvStatus, final String aFBWhere, int aFBOrder, final String aFBExtra) {
        DatabaseReference mRptDB;
        if (aUserMantd == 1) {
            mRptDB = FirebaseDatabase.getInstance().getReference(aInstName).child(aMandateVal);
        } else {
            mRptDB = FirebaseDatabase.getInstance().getReference(aInstName);
        }
        mFBUsrDB = mRptDB;
        // Records already waiting under the node are delivered on attach, so a re-enable pushed
        // while the app was closed is applied at once.
        mFBUsrListener = mRptDB.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                String aFBtblKey = dataSnapshot.getKey();
                aVarFB post = dataSnapshot.getValue(aVarFB.class);
                if (aclsType.equals("FFUsr")) {
                    // The quoted key keeps the where text well formed, for example aUsrID = '42'.
                    // The repeated pairs all write the same aStatus.
                    dbManager.UpdateTable6(0, aTblName, aTblPriKy + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(post.getaVarID2())), "aLogtype", "" + post.getaVarID3(), "aLogTypeName", post.getaVarID1(), "aStatus", post.getaVarID4() + "", "aStatus", post.getaVarID4() + "", "aStatus", post.getaVarID4() + "", "aStatus", post.getaVarID4() + "");
                }
                if (rmvStatus == 1) {
                    if (aUserMantd == 1) {
                        FirebaseDatabase.getInstance().getReference(aInstName).child(aMandateVal).child(aFBtblKey).removeValue();
                    } else {
                        FirebaseDatabase.getInstance().getReference(aInstName).removeValue();
                    }
                    // Unlike the main screen, the check runs after every removal regardless of the
                    // record type.
                    chkUserStatus();
                }
                if (aFBWhere.length() >= 2) {
                    dbManager.DeleteTableWhereSt(0, aTblName, aFBWhere);
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // The listener would otherwise keep this screen and go on opening screens from it.
        mFBUsrDB.removeEventListener(mFBUsrListener);
        super.onDestroy();
    }
    protected void chkUserStatus(){
        // The opposite of the main screen's check: any row with aStatus 1 or higher counts as
        // active again.
        if(!isFinishing() && dbManager.aCheckTblAvailable(0,"AchLogins"," aStatus >=1 ")){
            Intent i = new Intent(this, J004MainActivity.class);
            i.putExtra("Scrn1", 0);
            startActivity(i);
            finish();
        }
    }
}
