/*
 * Stand-in for the Unity Ads SDK, which is not served here and is an ad service: the one member
 * the app calls, the application's context.
 */
package com.unity3d.services.core.properties;

import android.content.Context;

public class ClientProperties {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
