// Stand-in for Umeng's share bar (not served): a plain view keyed by its share theme.
package com.umeng.socialize.view;

import android.content.Context;
import android.view.View;

public class ActionBarView extends View {
	public ActionBarView(Context context, String theme) {
		super(context);
	}
}
