/*
 * Stand-in for com.google.android.gms:play-services-tasks, part of play-services-location, which
 * needs the Google Play services app and so cannot run off a phone.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    private Tasks() {
    }

    /**
     * A task already completed with this result. As in the real library, listeners are called on
     * the main thread, posted to its queue.
     */
    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<TResult>() {
            @Override
            public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
                return this;
            }
        };
    }
}
