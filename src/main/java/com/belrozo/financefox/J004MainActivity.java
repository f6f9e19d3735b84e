/*
 * Shows the user's web portal in a WebView and keeps the local login row in step with pushes from
 * Firebase. It posts the username, mobile code and password stored in the local AchLogins table to
 * the portal's login page, or shows a no-internet panel when there is no connection. onCreate runs
 * initUI, which reads the user id into Config, attaches a Firebase listener on FFUsr/<user id>
 * through initFBUI and FreDBChange, and then runs AlignUI, which reads the other login fields and
 * loads the page. Each record added under that node is copied into AchLogins and removed from
 * Firebase. The status is then checked, and a row with aStatus 0 switches to the suspended screen.
 * The drawer reloads the portal, opens the profile page or asks to exit, and onDestroy detaches
 * the listener.
 */
package com.belrozo.financefox;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belrozo.financefox.array.aVarFB;
import com.belrozo.financefox.db.Config;
import com.belrozo.financefox.db.callProcedures;
import com.belrozo.financefox.tool.ConnectionDetector;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URLEncoder;

public class J004MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private ConnectionDetector cd;
    private Boolean isInternetPresent = false;
    private Button aChkButton;
    private LinearLayout aNoInternet;
    String PostData;
    DrawerLayout drawer;
    FloatingActionButton floatingActionButton;
    private WebView aWebLogin;
    NavigationView navigationView;
    private callProcedures dbManager;
    /**
     * Set by FreDBChange together with mFBUsrListener, so that onDestroy can detach exactly the
     * listener that was attached.
     */
    private DatabaseReference mFBUsrDB;
    private ChildEventListener mFBUsrListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j004_main);
        initUI();
    }

    protected void initUI() {
        drawer =this.findViewById(R.id.drawer_layout);
        navigationView = this.findViewById(R.id.nav_view);
        aWebLogin = this.findViewById(R.id.fWeb1);
        aNoInternet = this.findViewById(R.id.aNoInternt);
        aChkButton = this.findViewById(R.id.btnCheck);
        floatingActionButton = this.findViewById(R.id.aFAMenu);
        // Alpha 0 only makes the button transparent and leaves it VISIBLE, so taps still reach its
        // listener, which reloads the portal.
        floatingActionButton.setAlpha(0f);

        dbManager = new callProcedures(this);
        // The user id must be in Config before initFBUI, because FreDBChange builds the Firebase
        // path FFUsr/<id> from it.
        Config.aSqlUsrId = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aUsrID");

        navigationView.setNavigationItemSelectedListener(this);

        // The listener is attached before AlignUI loads the page, so pushed status changes are
        // applied even while the portal is loading.
        initFBUI();
        AlignUI();
    }

    public void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    protected void AlignUI() {
        // These Config values feed the login post in startWebView. Three of them (user name,
        // mobile code, password) are sent as form fields.
        Config.aSqlUserName = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aUserName");
        Config.aSqlMobile = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aActMobile");
        Config.aSqlaCode = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aMobileCode");
        Config.aSqlaPassword = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aPassword");
        Config.aSqlaName = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aName");
        Config.aLogaName = dbManager.GetTableString(0, "AchLogins", "aUsrID >=1 ", "aLogTypeName");
        WebSettings webSettings =aWebLogin.getSettings();
        // The portal pages need JavaScript and DOM storage. The plain client set here is replaced
        // by the one in startWebView on every load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        aWebLogin.setWebViewClient(new WebViewClient());
        aChkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDetails();
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDetails();
            }
        });


        // Loads the portal as soon as the screen opens. The retry button and the floating button
        // call the same method later.
        checkDetails();
    }

    @SuppressLint("NewApi")
    protected void checkDetails(){
        // Used by the retry button, the floating button and the Home drawer item. Each call
        // re-checks the connection and logs in again.
        startWebView(Config.aPortalURL + "main/mLogin2.aspx");
    }
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void startWebView(String url) {
        // The connection is checked on every load, so pressing the retry button after coming back
        // online shows the page again.
        cd = new ConnectionDetector(getApplicationContext());
// Check if Internet Present
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            aNoInternet.setVisibility(View.GONE);
            aWebLogin.setVisibility(View.VISIBLE);
            try {
                // The dialog cannot be cancelled by the user. It is dismissed only in
                // onPageFinished of the client below.
                final ProgressDialog progressDialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
                progressDialog.setCancelable(false);
                aWebLogin.getSettings().setUseWideViewPort(true);
                aWebLogin.getSettings().setLoadWithOverviewMode(true);
                // A new client is set on each load, so the dialog it closes is the one created for
                // this load.
                aWebLogin.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        progressDialog.show();
                        view.loadUrl(url);

                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }
                });
                // Each value is URL-encoded as UTF-8 so that separators in it cannot split the
                // form. For example, a password a&b=c is sent as a%26b%3Dc. After encoding the
                // body is ASCII, so getBytes yields the same bytes in any default charset.
                String postData = "mUsername=" + URLEncoder.encode(Config.aSqlUserName, "UTF-8") +
                        "&mMobileCode=" + URLEncoder.encode(Config.aSqlaCode, "UTF-8") +
                        "&mPassword=" + URLEncoder.encode(Config.aSqlaPassword, "UTF-8");
                aWebLogin.postUrl(url, postData.getBytes());
            } catch (Exception e) {
                // Covers UnsupportedEncodingException from URLEncoder.encode and any other failure
                // while building the request. It is only logged.
                Log.e(Config.aTAG, "Error:" + e.getMessage());
            }
        } else {
            // Offline, the WebView is hidden and the panel with the check button is shown instead.
            aNoInternet.setVisibility(View.VISIBLE);
            aWebLogin.setVisibility(View.GONE);
        }

    }
    protected void initFBUI() {
        // Listens on FFUsr/<user id>, writes into AchLogins keyed by aUsrID, removes each record
        // from Firebase after copying it, and deletes no local rows because the where text is
        // empty.
        FreDBChange(mFBUsrDB, "FFUsr", "FFUsr", "AchLogins", "aUsrID", 1, Config.aSqlUsrId, 1, "", 0, "");
    }

    // Copies added Firebase records into the local table, optionally removing them from Firebase afterwards
    public void FreDBChange(DatabaseReference mFBRptDB, String aInstName, String aclsType, final String aTblName, final String aTblPriKy, int aUserMantd, String aMandateVal, final int rmvStatus, final String aFBWhere, int aFBOrder, final String aFBExtra) {
        // With aUserMantd 1 the listener sits on one child of the node. For example, instance
        // FFUsr and value 42 give FFUsr/42. Otherwise it listens on the whole FFUsr node.
        DatabaseReference mRptDB;
        if (aUserMantd == 1) {
            mRptDB = FirebaseDatabase.getInstance().getReference(aInstName).child(aMandateVal);
        } else {
            mRptDB = FirebaseDatabase.getInstance().getReference(aInstName);
        }
        mFBUsrDB = mRptDB;
        // Firebase calls onChildAdded once for each child already present when the listener is
        // attached, and again for each child added later. Stored records are therefore applied at
        // start-up as well.
        mFBUsrListener = mRptDB.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                String aFBtblKey = dataSnapshot.getKey();
                // Field mapping as used below: getaVarID2 is the row key, getaVarID3 the log type,
                // getaVarID1 the log type name and getaVarID4 the status.
                aVarFB post = dataSnapshot.getValue(aVarFB.class);
                if (aclsType.equals("FFUsr")) {
                    // sqlEscapeString quotes the key, so key 42 gives the where text aUsrID =
                    // '42'. Six column/value pairs are passed, and the last four all set aStatus
                    // to the same value.
                    dbManager.UpdateTable6(0, aTblName, aTblPriKy + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(post.getaVarID2())), "aLogtype", "" + post.getaVarID3(), "aLogTypeName", post.getaVarID1(), "aStatus", post.getaVarID4() + "", "aStatus", post.getaVarID4() + "", "aStatus", post.getaVarID4() + "", "aStatus", post.getaVarID4() + "");
                }
                // Removing the record after the local copy means it is applied only once. In the
                // per-user case only this child is removed. Otherwise the whole instance node is
                // cleared.
                if (rmvStatus == 1) {
                    if (aUserMantd == 1) {
                        FirebaseDatabase.getInstance().getReference(aInstName).child(aMandateVal).child(aFBtblKey).removeValue();
                    } else {
                        FirebaseDatabase.getInstance().getReference(aInstName).removeValue();
                    }
                    if(aclsType.equals("FFUsr")){
                        // The check runs after the local row has been updated, so a pushed status
                        // of 0 moves the user to the suspended screen at once.
                        chkUserStatus();
                    }
                }
                // A where text shorter than two characters, including the empty string passed by
                // initFBUI, skips the local delete.
                if (aFBWhere.length() >= 2) {
                    dbManager.DeleteTableWhereSt(0, aTblName, aFBWhere);
                }
            }

            // Changed, removed and moved children and cancellation are ignored. Only additions
            // reach the local table.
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
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        menuItem.setChecked(true);
        // The drawer is closed before the action runs, so it does not stay open over the reloaded
        // page or the exit dialog.
        drawer.closeDrawers();
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            checkDetails();
         } else if (id == R.id.nav_exit) {
            confirmExit("Confirm!!","Do you want to Exit the Application!!","Yes","No");
        } else if (id==R.id.nav_profile){
            // The profile page gets the same login post and progress handling as the home page.
            startWebView(Config.aPortalURL + "MyProfile");
        }

        // Returning true marks the item as handled and keeps it shown as selected.
        return true;
    }
    @Override
    protected void onDestroy() {
        // The listener would otherwise keep this screen and go on opening screens from it.
        mFBUsrDB.removeEventListener(mFBUsrListener);
        super.onDestroy();
    }
    protected void chkUserStatus(){
        // isFinishing stops a second screen from being started when the screen is already closing,
        // for example when several records arrive in a row.
        if(!isFinishing() && dbManager.aCheckTblAvailable(0,"AchLogins"," aStatus =0 ")){
            startActivity(new Intent(this,J006ActSuspended.class));
            finish();
        }
    }
    @Override
    public void onBackPressed() {

        // Back never leaves the screen directly. It always goes through the exit confirmation.
        confirmExit("Confirm!!","Do you want to Exit the Application!!","Yes","No");



    }
    /**
     * The negative button only closes the dialog. The positive button opens the home screen,
     * finishes this screen and ends the process with System.exit(0).
     */
    private void confirmExit(String aTitle, String aMsg, String aPositive, String aNegative){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        LayoutInflater inflater = this.getLayoutInflater();

        builder.setView(inflater.inflate(R.layout.d001alertdlg, null))
                .setNegativeButton(aNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton(aPositive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        System.exit(0);
                    }
                });
        AlertDialog dialog=builder.create();

        // The title and message views are looked up after show(), once the dialog's custom layout
        // has been inflated.
        dialog.show();
        TextView aDlgHead=dialog.findViewById(R.id.fAlrt);
        WebView aDlgMsg = dialog.findViewById(R.id.fMsg);

        aDlgHead.setText(aTitle);
        String mimeType = "text/html";
        String encoding = "utf-8";
        // aMsg is inserted as raw HTML inside a styled body, so markup in it is rendered.
        String aAlrtMsg = "<style>body {background-color: #f0ecec}</style><body>"+"<font color='#555555'>"+aMsg+"</font></body>";
        aDlgMsg.loadDataWithBaseURL(null, aAlrtMsg, mimeType, encoding, null);
    }
}
