package com.ixnelin.switchmobile.utills;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

import com.ixnelin.switchmobile.callbacks.MessageListener;

/**
 * Runs one fingerprint scan and reports its outcome to the listener as text: exactly "Success"
 * for a recognised finger, "Failed" for a finger that was not recognised, or the system's error
 * text when the scan ends with an error. A scan cancelled by the app or the user reports
 * nothing.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private static final String SUCCESS = "Success";
    private static final String FAILED = "Failed";

    private final Context context;
    private final MessageListener listener;
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(Context context, MessageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does nothing without the USE_FINGERPRINT permission.
     */
    public void startAuthentication(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.onMessage(SUCCESS);
    }

    @Override
    public void onAuthenticationFailed() {
        listener.onMessage(FAILED);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
            return;
        }
        listener.onMessage(errString == null ? FAILED : errString.toString());
    }
}
