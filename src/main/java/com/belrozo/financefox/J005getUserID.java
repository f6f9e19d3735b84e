/*
 * Registers the device's stored login with the portal and sends the user to the right screen. When
 * online it saves the push token from SharedPrefManager into AchLogins, then an AsyncTask posts
 * AchLogins columns as a multipart form to mRegister.aspx and shows the upload percentage. A JSON
 * reply with error false writes the server's ids and status back into AchLogins. It then opens the
 * suspended screen for status "0" and the main screen otherwise. An error reply shows a dialog,
 * while no reply, a non-200 status or unparsable JSON brings back the retry image and button.
 */
package com.belrozo.financefox;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belrozo.financefox.db.Config;
import com.belrozo.financefox.db.callProcedures;
import com.belrozo.financefox.db.db001UsrBase;
import com.belrozo.financefox.fcm.SharedPrefManager;
import com.belrozo.financefox.tool.AndroidMultiPartEntity;
import com.belrozo.financefox.tool.ConnectionDetector;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class J005getUserID extends AppCompatActivity {
    db001UsrBase controller;
    private callProcedures dbManager;
    Button aSubmitBtn;
    ImageView aDogImg;
    ProgressBar aPrgBar;
    TextView aInfoMsg, txtPercentage;
    /**
     * Set from the entity length just before sending, and read by the progress listener to turn
     * transferred bytes into a percentage.
     */
    long totalSize = 0;

    ConnectionDetector cd;
    Boolean isInternetPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j005get_user_id);
        initUI();
    }

    protected void initUI() {
        aDogImg = this.findViewById(R.id.sTimeState);
        aInfoMsg = this.findViewById(R.id.InfoMsg);
        txtPercentage = this.findViewById(R.id.aPercentage);
        aSubmitBtn= this.findViewById(R.id.btnCheck);
        aPrgBar = this.findViewById(R.id.progressBar);
        // Progress bar and percentage stay hidden until the upload task starts.
        aPrgBar.setVisibility(View.GONE);
        txtPercentage.setVisibility(View.GONE);

        aSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aCheckInternet();

            }
        });
        // The check runs once when the screen opens. The button repeats it after a failure.
        aCheckInternet();
    }
    protected void aCheckInternet(){
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Hides the retry image and button while the request runs. Every failure path in
            // onPostExecute shows them again.
            aHideMenu(View.GONE);
            dbManager = new callProcedures(this);
            String aReg = SharedPrefManager.getInstance(this).getDeviceToken();
            // The token is written before the task reads AchLogins, so it is uploaded as aRegID in
            // the same request.
            dbManager.UpdateTable(0,"AchLogins","aUsrID >=0 ","aRegID",aReg,"aRegID",aReg);
            new updtUserBase().execute();
        } else {
            aHideMenu(View.VISIBLE);
        }
    }

    /**
     * The image and the submit button always share one visibility, since together they form the
     * retry prompt.
     */
    private void aHideMenu(int aHideOrShow){
        aDogImg.setVisibility(aHideOrShow);
        aSubmitBtn.setVisibility(aHideOrShow);
    }

    private void alertMsg(String aTitle, String aMsg, String aOK){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        LayoutInflater inflater = this.getLayoutInflater();

        builder.setView(inflater.inflate(R.layout.d001alertmsg, null))
                .setPositiveButton(aOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        AlertDialog dialog=builder.create();

        dialog.show();
        TextView aDlgHead=dialog.findViewById(R.id.fAlrt);
        WebView aDlgMsg = dialog.findViewById(R.id.fMsg);

        aDlgHead.setText(aTitle);
        String mimeType = "text/html";
        String encoding = "utf-8";
        // aMsg is inserted as raw HTML, so the "<br />" tags in callers break lines.
        String aAlrtMsg = "<style>body {background-color: #f0ecec}</style><body>"+"<font color='#555555'>"+aMsg+"</font></body>";
        aDlgMsg.loadDataWithBaseURL(null, aAlrtMsg, mimeType, encoding, null);
    }
    /**
     * doInBackground runs the upload off the main thread. onPreExecute, onProgressUpdate and
     * onPostExecute run on the UI thread and may touch the views.
     */
    private class updtUserBase extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {

            txtPercentage.setVisibility(View.VISIBLE);
            aPrgBar.setVisibility(View.VISIBLE);
            // Resets the bar so a retry starts from 0 rather than from the last attempt's value.
            aPrgBar.setProgress(0);

            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            aPrgBar.setVisibility(View.VISIBLE);
            aPrgBar.setProgress(progress[0]);

            txtPercentage.setVisibility(View.VISIBLE);
            txtPercentage.setText(progress[0] + "%");
        }
        @Override
        protected String doInBackground(Void... params) {
            return updtUsr();
        }
        private String updtUsr() {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.aPortalURL + "/main/mRegister.aspx");
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                                // Worked example: 5120 bytes sent of a 20480-byte entity gives
                                // 0.25 × 100 = 25, shown as 25%.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });
                // These names serve both as cursor column names and as form part names.
                String aCol[] = {"aUserName","aPassword", "aName", "aMobile", "aActMobile", "aEmailID","aRegID" };
                controller = new db001UsrBase(J005getUserID.this);
                SQLiteDatabase database = controller.getReadableDatabase();
                Cursor cursor = database.rawQuery("SELECT * FROM AchLogins", null);
                // Every row adds all seven parts. If the table held more than one row, the same
                // part names would be sent more than once.
                while (cursor.moveToNext()) {
                    for (int ik = 0; ik <= aCol.length - 1; ik++) {
                        entity.addPart(aCol[ik], new StringBody(cursor.getString(cursor.getColumnIndex(aCol[ik]))));
                    }
                }
                cursor.close();
                database.close();
                // The length is taken after all parts are added, so progress is measured against
                // the full body.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 body is passed on as JSON. The plain error text for other statuses
                // fails JSON parsing, and the catch in onPostExecute logs it and shows the retry.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                // Both exceptions are only logged. responseString stays null and onPostExecute
                // shows the retry prompt.
                Log.e(Config.aTAG, "Client: " + e.getMessage());
            } catch (IOException e) {
                Log.e(Config.aTAG, "IO: " + e.getMessage());
            }
            // Stays null when the request threw, and onPostExecute then shows the retry.
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
            // No response when the request failed
            if (result == null) {
                aHideMenu(View.VISIBLE);
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(result);
                // A reply without an error field throws JSONException and falls into the retry
                // path below.
                boolean error = jsonObj.getBoolean("error");
                if (!error) {
                    // All JSON values are read before UpdateTable6 runs, so a missing key throws
                    // first and leaves the table unchanged. The server field aLOGNAME is stored in
                    // column aLogTypeName.
                    dbManager.UpdateTable6(0, "AchLogins", "aUsrID >=0 ", "aUsrID", jsonObj.getString("aUsrID"), "aLogtype", jsonObj.getString("aLogtype"), "aStatus", jsonObj.getString("aStatus"), "aMobileCode", jsonObj.getString("aMobileCode"), "aSharedLink", jsonObj.getString("aSharedLink"), "aLogTypeName", jsonObj.getString("aLOGNAME"));


                    Intent i;
                    // The status is compared as the string "0", so only that exact value leads to
                    // the suspended screen.
                    if(jsonObj.getString("aStatus").equals("0")){
                        i = new Intent(J005getUserID.this, J006ActSuspended.class);
                    }else {
                        i = new Intent(J005getUserID.this, J004MainActivity.class);
                        i.putExtra("Scrn1", 0);
                    }
                    startActivity(i);
                    // Finishing this screen means Back from the next screen does not return to
                    // registration.
                    J005getUserID.this.finish();
                } else {
                    // The message is rendered as HTML by alertMsg. The retry controls stay hidden
                    // in this case.
                    alertMsg("Alert - Error", "Upload Status: <br />Status: Error in File Upload!!!... Check your Internet speed. <br />Message: " + jsonObj.getString("message"), "Ok");
                }
            } catch (JSONException e) {
                Log.e(Config.aTAG, "Update User Json parsing error: " + e.getMessage());
                // Also reached for non-200 replies, whose plain error text is not JSON.
                aHideMenu(View.VISIBLE);
            }
        }
    }
}
