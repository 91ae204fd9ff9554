/*
 * Passes the application context and a fixed key string to SdkCore.ears.
 */
package app.startup;

import android.content.Context;

import app.sdk.lib.setup.akit.SdkCore;

public class SdkInitializer {

    public static void init(Context context) {
        SdkCore.ears(context.getApplicationContext(), "YOUR_APP_KEY");
    }
}
