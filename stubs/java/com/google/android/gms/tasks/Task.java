/*
 * Stand-in for com.google.android.gms:play-services-tasks, part of play-services-location, which
 * needs the Google Play services app and so cannot run off a phone. Only the listener method the
 * app calls is here.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    /**
     * The listener is called on the main thread once the task has succeeded.
     */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);
}
