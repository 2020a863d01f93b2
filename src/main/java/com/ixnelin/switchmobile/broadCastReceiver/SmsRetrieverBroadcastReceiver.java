/*
 * Listens for the SMS Retriever result broadcast and pulls a four-digit one-time code out of the
 * message text for the subclass's onOtpReceived. A message without a valid code shows an "Invalid
 * Otp" toast, and timeouts and errors are only logged.
 */
package com.ixnelin.switchmobile.broadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public abstract class SmsRetrieverBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // The status extra decides the branch; status codes without a case below are ignored.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            Log.d("Retreiver Status", String.valueOf(status));
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    try {
                        // Get SMS message contents
                        String otpSms = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.d("Retreiver message", "SMS message received");
                        // Takes the text between the first and second occurrence of "is", even
                        // inside another word, cuts it at the first full stop and strips
                        // whitespace. For example, "Your code is 4821. Thanks" gives " 4821.
                        // Thanks", then " 4821", then "4821". Text without "is" throws and reaches
                        // the toast in the catch.
                        String otp = otpSms.split("is")[1].split("\\.")[0].replaceAll("\\s+", "");
                        // Only exactly four ASCII digits pass; "48210" or "48a1" show the toast.
                        if (otp.matches("[0-9]+") && otp.length() == 4) {
                            // Extract one-time code from the message and complete verification
                            onOtpReceived(otp,otp.toCharArray());
                        } else {
                            Toast.makeText(context, "Invalid Otp", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Invalid Otp", Toast.LENGTH_LONG).show();
                    }

                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    Log.d(" Retreiver Timeout", "Retreiver Timeout");
                    break;
                case CommonStatusCodes.NETWORK_ERROR:
                    Log.d("Retreiver", "Retreiver NETWORK_ERROR");
                    break;
                case CommonStatusCodes.API_NOT_CONNECTED:
                    Log.d("Retreiver ", "Retreiver API_NOT_CONNECTED");
                    break;
                case CommonStatusCodes.ERROR:
                    Log.d(" Retreiver ERROR", "Retreiver ERROR");
                    break;
            }
        }
    }

    abstract protected void onOtpReceived(String otp, char[] img);
}
