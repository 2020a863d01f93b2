package com.ixnelin.switchmobile.host;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The view of a text toast, as Android gives it to an app that targets SDK 29 or lower: a
 * Robolectric shadow of Toast.makeText (Robolectric's own gives a text toast no view) that, for
 * such an app, sets the view Android makes (ToastPresenter's text toast view: the framework's
 * toast layout, its TextView android.R.id.message holding the text). Registered for every run in
 * robolectric.properties.
 */
@Implements(Toast.class)
public class TextToastView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.Q) {
            toast.setView(ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(Toast.class.getClassLoader(), "android.widget.ToastPresenter"),
                    "getTextToastView", ClassParameter.from(Context.class, context), ClassParameter.from(CharSequence.class, text)));
        }
        return toast;
    }
}
