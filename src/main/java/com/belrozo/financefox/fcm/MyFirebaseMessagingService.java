package com.belrozo.financefox.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives the device token from the push service and keeps it for registration.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
    }
}
