// Stand-in for Umeng's feedback service (not served): no feedback server here; it only notes who opened it.
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {
	public static Context openedBy;

	public static void openUmengFeedbackSDK(Context context) {
		openedBy = context;
	}
}
