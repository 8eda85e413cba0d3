/*
 * Stand-in for com.google.firebase:firebase-crashlytics, which is not served to this build and
 * reports to Google's servers from a phone. It keeps only what the app calls: the user id is
 * recorded in memory and nothing is sent anywhere.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        this.userId = identifier;
    }
}
