// Stand-in for Umeng's share bar (not served): an empty layout keyed by its share theme, as small as its (empty) content.
package com.umeng.socialize.view;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionBarView extends LinearLayout {
	public ActionBarView(Context context, String theme) {
		super(context);
	}
}
