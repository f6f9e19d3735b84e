/*
 * Stores and reads the push service's device token in a private SharedPreferences file through a
 * lazily created singleton. Saving commits synchronously and reports whether the write succeeded.
 * Reading returns null until a token has been saved.
 */
package com.belrozo.financefox.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push service's device token, which registration uploads as aRegID.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";

    private static SharedPrefManager mInstance;
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            // Only the application context is kept, and only on the first call; later calls ignore
            // the context they pass.
            mInstance = new SharedPrefManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public boolean saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putString(TAG_TOKEN, token).commit();
    }

    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
