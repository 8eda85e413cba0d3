/*
 * Stand-in for me.dm7.barcodescanner:zbar (1.9.8), whose scanner view loads Android-only native
 * ZBar libraries when it is built and so cannot run off a phone. This is a plain View with the
 * calls the app makes; it opens no camera. A scanned code is handed in through deliverScan, which
 * passes it to the registered ResultHandler the way the camera's decoder would.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ZBarScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private boolean mCameraStarted;
    private boolean mFlash;
    private boolean mAutoFocus = true;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void startCamera() {
        mCameraStarted = true;
    }

    public void stopCamera() {
        mCameraStarted = false;
    }

    public void setFlash(boolean flag) {
        mFlash = flag;
    }

    public boolean getFlash() {
        return mFlash;
    }

    public void setAutoFocus(boolean state) {
        mAutoFocus = state;
    }

    /**
     * Hands a scanned code to the handler, as the camera preview does after decoding a frame: only
     * while the camera is started and a handler is set, on the main thread, and once per
     * registration (the handler is cleared before it is called, so the app sets it again to keep
     * scanning).
     *
     * @return true if the code was handed to a handler.
     */
    public boolean deliverScan(String contents) {
        if (!mCameraStarted || mResultHandler == null) {
            return false;
        }
        final ResultHandler handler = mResultHandler;
        mResultHandler = null;
        final Result result = new Result();
        result.setContents(contents);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.handleResult(result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.handleResult(result);
                }
            });
        }
        return true;
    }
}
