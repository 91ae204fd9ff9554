/*
 * Checks start-up: Loading must start Main, and then each of Main's five buttons must start its
 * own screen, compared by class name in button order.
 */
package com.privotix.animejapanese;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadingOpensMainAndMainOpensEachScreen() throws Exception {
		Loading loading = Robolectric.setupActivity(Loading.class);
		Intent started = null;
		// Loading does not start Main at once, so the test polls up to 50 times at 100 ms, about
		// five seconds, before reading the intent.
		for (int i = 0; i < 50 && started == null; i++) {
			Thread.sleep(100);
			started = shadowOf(loading).getNextStartedActivity();
		}
		System.out.println("Loading started " + started.getComponent().getClassName());
		assertEquals(Main.class.getName(), started.getComponent().getClassName());

		Main main = Robolectric.buildActivity(Main.class, started).setup().get();
		// buttons and screens are paired by index, so both arrays must keep the same order.
		int[] buttons = { R.id.icoStory, R.id.icoCasual, R.id.icoFavorite, R.id.icoSetting, R.id.icoAbout };
		Class<?>[] screens = { Seq.class, Random.class, Favourite.class, Setting.class, About.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
