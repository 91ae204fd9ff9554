// Stand-in for the Guohead ad banner (an ad service, not rebuilt): a plain view that layouts can hold.
package com.guohead.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GHView extends View {
	public GHView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
