// Stand-in for the Guohead ad banner (an ad service, not rebuilt): an empty layout that layouts can hold, as small as its (empty) content.
package com.guohead.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GHView extends LinearLayout {
	public GHView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
