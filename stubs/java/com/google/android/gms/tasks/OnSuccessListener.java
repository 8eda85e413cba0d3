/*
 * Stand-in for com.google.android.gms:play-services-tasks, part of play-services-location, which
 * needs the Google Play services app and so cannot run off a phone.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
