/*
 * Drives the phrase screens under Robolectric: Seq's paging list and jump buttons, Detail's text,
 * voices, quick actions and share bar, Favourite's list backed by the fav file, Random's five
 * picks and the wallpaper setting these screens share. Expected texts come from the app's own
 * assets and string resources through asset, line and toast, so the checks follow the bundled
 * data. Each test starts from an emptied SD card, and the helpers here are also used by
 * ExtrasTest.
 */
package com.privotix.animejapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.animejapanese.utils.Common;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.view.ActionBarView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhraseScreensTest.TextToastWithView.class)
public class PhraseScreensTest {

	/** Android gives a text toast its own view for apps targeting SDK 29 or lower; Robolectric's toast has none. */
	@Implements(Toast.class)
	public static class TextToastWithView extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// Builds the shadow's toast and gives it a layout holding one TextView with the text;
			// the app can then add children, such as the image the speak test finds last.
			Toast toast = ShadowToast.makeText(context, text, duration);
			LinearLayout view = new LinearLayout(context);
			TextView message = new TextView(context);
			message.setText(text);
			view.addView(message);
			toast.setView(view);
			return toast;
		}
	}

	@Before
	public void freshSdCard() {
		SdCard.fresh();
	}

	/**
	 * Passes seq as an unpadded decimal string, e.g. "301", and runs the activity through create,
	 * start and resume.
	 */
	static Detail openDetail(int seq) {
		return Robolectric.buildActivity(Detail.class, new Intent().putExtra("seq", String.valueOf(seq))).setup().get();
	}

	static String asset(String name) throws Exception {
		// The \A delimiter makes the whole stream one token, so next returns the full file; on an
		// empty asset next throws.
		return new Scanner(RuntimeEnvironment.getApplication().getAssets().open(name), "UTF-8").useDelimiter("\\A").next();
	}

	static String line(String indexFile, int seq) throws Exception {
		return asset("details/" + indexFile).split("\n")[seq - 1];
	}

	static String toast(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	static String startedSeq(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getStringExtra("seq");
	}

	/** Taps item pos of the QuickAction popup that the action button opens. */
	static void quickAction(Detail detail, int pos) {
		detail.findViewById(R.id.btnAction).performClick();
		// The popup is read back as the application's latest PopupWindow, whose content view holds
		// one child per action: 0 favourite, 1 edit, 2 speak.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(pos).performClick();
	}

	@SuppressWarnings("unchecked")
	static String row(ListView list, int pos, String key) {
		// List rows are maps from column key to text; Favourite's sequence column uses the empty
		// key.
		return (String) ((HashMap<String, Object>) list.getItemAtPosition(pos)).get(key);
	}

	@Test
	public void seqPagesByScrollAndJumps() throws Exception {
		Seq seq = Robolectric.setupActivity(Seq.class);
		ListView list = (ListView) seq.findViewById(R.id.list);
		// 41 entries at start: 40 rows plus the loading footer, which is position 40.
		assertEquals(40, list.getAdapter().getCount() - 1);
		assertEquals("001", row(list, 0, "itemSeq"));
		assertEquals(line("index.txt", 1), row(list, 0, "itemTitle"));
		// The loading footer opens nothing.
		list.performItemClick(null, 40, 0);
		assertEquals(null, shadowOf(seq).getNextStartedActivity());

		// The scroll listener is read by reflection so the test can fire a scroll-state change
		// directly.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(seq, "listener");
		// Selecting the last row and then reporting SCROLL_STATE_IDLE is what makes the next block
		// load.
		Runnable scrollToEnd = () -> {
			list.setSelection(list.getCount() - 1);
			ExtrasTest.idle();
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		};
		// Nine loads take 40 rows to 400; the tenth call finds nothing left, and the footer is
		// gone once all 400 show.
		for (int i = 0; i < 10; i++) {
			scrollToEnd.run();
		}
		assertEquals(400, list.getAdapter().getCount());
		assertEquals("400", row(list, 399, "itemSeq"));
		assertEquals(0, list.getFooterViewsCount());

		LinearLayout jumps = (LinearLayout) seq.findViewById(R.id.indexBody);
		// Jump button index 2 is labelled 160+ and replaces the list with the 40 rows from 161;
		// this count has no footer row, unlike the 41 at start.
		assertEquals("160+", ((Button) jumps.getChildAt(2)).getText().toString());
		jumps.getChildAt(2).performClick();
		assertEquals(40, list.getAdapter().getCount());
		assertEquals("161", row(list, 0, "itemSeq"));
		assertEquals(line("index.txt", 161), row(list, 0, "itemTitle"));

		list.performItemClick(null, 0, 0);
		assertEquals(161, Integer.parseInt(startedSeq(seq)));

		// Loading resumes after the jumped block.
		scrollToEnd.run();
		// Trace: rows 161 to 200 are shown, the next block is 201 to 240, so row 40 is 201 and the
		// count is 80.
		assertEquals(80, list.getAdapter().getCount());
		assertEquals("201", row(list, 40, "itemSeq"));
		assertEquals(line("index.txt", 201), row(list, 40, "itemTitle"));
	}

	@Test
	public void detailShowsEntryAndStopsAtBothEnds() throws Exception {
		Detail detail = openDetail(1);
		TextView caption = (TextView) detail.findViewById(R.id.txtCaption);
		assertEquals("第001句", caption.getText().toString());
		assertEquals(asset("details/1.txt"), ((TextView) detail.findViewById(R.id.Description)).getText().toString());
		// The text is laid out on screen, not pushed off it by the banner above.
		assertTrue(detail.findViewById(R.id.Description).getHeight() > 0);
		detail.findViewById(R.id.btnPre).performClick();
		assertEquals(toast(R.string.pre_no), ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.btnNext).performClick();
		assertEquals("第002句", caption.getText().toString());
		assertEquals(asset("details/2.txt"), ((TextView) detail.findViewById(R.id.Description)).getText().toString());

		detail = openDetail(400);
		detail.findViewById(R.id.btnNext).performClick();
		assertEquals(toast(R.string.next_no), ShadowToast.getTextOfLatestToast());
		assertEquals("第400句", ((TextView) detail.findViewById(R.id.txtCaption)).getText().toString());
	}

	@Test
	public void detailPlaysBundledVoice() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Asset voices reach the player as a file descriptor; the transform turns each into text
		// holding its offset, so the expected source can be built from openFd on the same file.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		Detail detail = openDetail(42);
		detail.findViewById(R.id.btnPlay).performClick();
		// Bundled voices use a three-digit name, e.g. entry 42 plays voices/chu_042.mp3.
		long offset = detail.getAssets().openFd("voices/chu_042.mp3").getStartOffset();
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource("asset at " + offset), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void detailQuickActionsFavouriteEditAndSpeak() throws Exception {
		Detail detail = openDetail(151);
		quickAction(detail, 0);
		assertEquals(toast(R.string.collect_msg), ShadowToast.getTextOfLatestToast());
		// A second add of the same entry is refused, so the fav file holds 151 once, each number
		// followed by a space.
		quickAction(detail, 0);
		assertEquals(toast(R.string.already_hava), ShadowToast.getTextOfLatestToast());
		assertEquals("151 ", new Scanner(detail.openFileInput("fav")).useDelimiter("\\A").next());

		TextView description = (TextView) detail.findViewById(R.id.Description);
		quickAction(detail, 1);
		assertTrue(description.isEnabled());
		assertEquals(toast(R.string.editOn), ShadowToast.getTextOfLatestToast());
		quickAction(detail, 1);
		assertFalse(description.isEnabled());
		assertEquals(toast(R.string.editOff), ShadowToast.getTextOfLatestToast());

		// No media known for the address: the line can't be played.
		quickAction(detail, 2);
		assertEquals(toast(R.string.fetch), ShadowToast.getTextOfLatestToast());
		// The fetch runs off the main thread, so the error toast is awaited rather than read at
		// once.
		waitForToast(toast(R.string.fetch_error));

		// From 151 on the Japanese line is the second one.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		quickAction(detail, 2);
		// Success toasts the Japanese line from index_jp.txt and adds an image as the last child
		// of the toast's view.
		waitForToast(line("index_jp.txt", 151));
		ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertTrue(view.getChildAt(view.getChildCount() - 1) instanceof android.widget.ImageView);
	}

	static void waitForToast(String text) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
		// toasts posted from other threads appear; the final assert reports the last toast seen.
		for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			ExtrasTest.idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailShareBarFollowsEntryAndTipShowsHint() throws Exception {
		Detail detail = openDetail(3);
		ViewGroup bar = (ViewGroup) detail.findViewById(R.id.myview);
		// The share bar holds two children with the ActionBarView second, and still two after
		// Next, so the old bar is swapped out rather than stacked.
		assertEquals(2, bar.getChildCount());
		assertTrue(bar.getChildAt(1) instanceof ActionBarView);
		String text = asset("details/3.txt");
		// The share service is keyed by the package, chu_ and the entry number; its content is the
		// entry's text up to the first occurrence of the marker string, trimmed.
		assertEquals(text.substring(0, text.indexOf("温馨提示")).trim(),
				UMServiceFactory.getUMSocialService("com.privotix.animejapanese.chu_3", RequestType.SOCIAL).getShareContent());
		detail.findViewById(R.id.btnNext).performClick();
		assertEquals(2, bar.getChildCount());
		assertTrue(UMServiceFactory.getUMSocialService("com.privotix.animejapanese.chu_4", RequestType.SOCIAL)
				.getShareContent().startsWith(line("index_jp.txt", 4)));

		shadowOf(detail).clickMenuItem(Detail.TIP);
		assertEquals(toast(R.string.hint_media_volume), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void favouriteListsOpensAndDeletes() throws Exception {
		Favourite empty = Robolectric.setupActivity(Favourite.class);
		// With nothing saved, Favourite shows the txtMsg view inside favWordList instead of the
		// list.
		assertEquals(empty.findViewById(R.id.favWordList), empty.findViewById(R.id.txtMsg).getParent());

		// Saving 3 then 17 from two Detail screens writes both to the fav file; rows keep that
		// order, so 17 is row 1.
		quickAction(openDetail(3), 0);
		quickAction(openDetail(17), 0);
		Favourite fav = Robolectric.setupActivity(Favourite.class);
		ListView list = (ListView) fav.findViewById(R.id.favList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("017", row(list, 1, ""));
		assertEquals(line("index.txt", 17), row(list, 1, "favTitle"));
		assertEquals(null, fav.findViewById(R.id.txtMsg));

		list.performItemClick(null, 1, 1);
		assertEquals("17", startedSeq(fav));

		// The long press is consumed, so the row's tap doesn't open it as well.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ExtrasTest.click(ask, DialogInterface.BUTTON_POSITIVE);
		// Confirming the delete on row 0 removes entry 3 from both the list and the fav file.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("17 ", new Scanner(fav.openFileInput("fav")).useDelimiter("\\A").next());

		shadowOf(fav).clickMenuItem(Favourite.TIP);
		assertEquals(toast(R.string.hint_media_volume), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void randomShowsOnePhrasePerBlockAndShuffles() throws Exception {
		Random random = Robolectric.setupActivity(Random.class);
		ViewGroup dash = (ViewGroup) random.findViewById(R.id.dashboard);
		List<String> jp = java.util.Arrays.asList(asset("details/index_jp.txt").split("\n"));
		assertEquals(5, dash.getChildCount());
		for (int i = 0; i < 5; i++) {
			// Each label's 1-based line number n in index_jp.txt must fall in block i of 80, e.g.
			// child 2 within 161 to 240, and tapping it opens n.
			int n = jp.indexOf(((TextView) dash.getChildAt(i)).getText().toString()) + 1;
			assertTrue(n > i * 80 && n <= i * 80 + 80);
			dash.getChildAt(i).performClick();
			assertEquals(String.valueOf(n), startedSeq(random));
		}
		random.findViewById(R.id.btnAction).performClick();
		assertEquals(5, dash.getChildCount());

		shadowOf(random).clickMenuItem(Random.TIP);
		assertEquals(toast(R.string.hint_media_volume), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void randomWallpaperOnScreensWhenSettingIsOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The setting file holds a digit and a space; 0 leaves the background unset, while 1 gives
		// each of the four screens checked a bitmap background.
		FileOutputStream out = app.openFileOutput("setting", Context.MODE_PRIVATE);
		out.write("0 ".getBytes());
		out.close();
		assertEquals(null, Robolectric.setupActivity(Random.class).findViewById(R.id.randomMain).getBackground());
		out = app.openFileOutput("setting", Context.MODE_PRIVATE);
		out.write("1 ".getBytes());
		out.close();
		assertTrue(Robolectric.setupActivity(Favourite.class).findViewById(R.id.favMain).getBackground() instanceof BitmapDrawable);
		assertTrue(Robolectric.setupActivity(Random.class).findViewById(R.id.randomMain).getBackground() instanceof BitmapDrawable);
		assertTrue(Robolectric.setupActivity(Seq.class).findViewById(R.id.seqMain).getBackground() instanceof BitmapDrawable);
		assertTrue(openDetail(1).findViewById(R.id.detailMain).getBackground() instanceof BitmapDrawable);

		// With no bundled ones counted, the pick is always the SD card's picture.
		SdCard.picture(5);
		int bundled = Common.WALLCNT;
		// WALLCNT is static, so it is restored in finally; left at 0 it would change later tests'
		// wallpaper picks.
		Common.WALLCNT = 0;
		try {
			BitmapDrawable bg = (BitmapDrawable) Robolectric.setupActivity(Random.class).findViewById(R.id.randomMain).getBackground();
			assertEquals(5, bg.getBitmap().getHeight());
		} finally {
			Common.WALLCNT = bundled;
		}
	}

	@Test
	public void speakCutsTheLineAtEitherBracketAndDropsEmptyOnes() {
		Detail detail = openDetail(1);
		// The line is cut at an ASCII or full-width opening bracket; both lines without a bracket
		// come back empty.
		assertEquals("ありがとう", detail.simplify("ありがとう(thanks)"));
		assertEquals("さようなら", detail.simplify("さようなら（再见）"));
		assertEquals("", detail.simplify("无"));
		assertEquals("", detail.simplify("empty line"));
	}
}
