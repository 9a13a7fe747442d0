/*
 * Share callback listener for the sharing SDK: cancel, completion and error each write one debug
 * log line, with onError appending the throwable's text, and nothing is shown to the user.
 */
package com.mivovik.ui;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {

    final android.app.Activity activity;

    ShareResultListener(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.d("luhu","Boke share onCancel");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap result) {
        Log.d("luhu","Boke share onComplete");
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        // error.toString() needs a non-null error.
        Log.d("luhu","Boke share onerror=="+error.toString());
    }
}
