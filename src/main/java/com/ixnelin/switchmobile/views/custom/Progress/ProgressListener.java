/*
 * Callback for content views that accept a progress percentage.
 */
package com.ixnelin.switchmobile.views.custom.Progress;

public interface ProgressListener {

    void onProgress(int percent);
}
