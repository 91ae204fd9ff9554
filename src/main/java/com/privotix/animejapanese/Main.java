/*
 * Wires each of the five menu buttons in the main layout to start its screen's activity when
 * tapped; the layout must be set before the buttons are looked up.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The menu that Loading opens: one button for each screen.
 */
public class Main extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		open(R.id.icoStory, Seq.class);
		open(R.id.icoCasual, Random.class);
		open(R.id.icoFavorite, Favourite.class);
		open(R.id.icoSetting, Setting.class);
		open(R.id.icoAbout, About.class);
	}

	/**
	 * Assumes id names a view in the current layout, since findViewById gives null otherwise and
	 * the listener call would throw.
	 */
	void open(int id, final Class<? extends Activity> screen) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, screen));
			}
		});
	}
}
