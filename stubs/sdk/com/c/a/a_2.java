package com.c.a;

import android.content.Context;

/**
 * Stand-in for an unknown third-party SDK whose a(Context) AppApplication.initMainProcess calls
 * first. The real SDK is not available; this one does nothing.
 */
public class a_2 {

    public static void a(Context context) {
    }
}
