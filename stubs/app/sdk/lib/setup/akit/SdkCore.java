// Stand-in for the app's start-up SDK (not served): it does nothing.
package app.sdk.lib.setup.akit;

import android.content.Context;

public class SdkCore {
	public static void ears(Context context, String appKey) {
	}
}
