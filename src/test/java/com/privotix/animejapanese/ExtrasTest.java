/*
 * Exercises the secondary screens end to end under Robolectric: Setting's wallpaper toggle, stats,
 * gallery and coin unlock, Detail's paid voices, AnimeGallery, DLManager's download and unzip,
 * About and DianJinDemo. Each test starts from an emptied SD card and collects DianJinPlatform's
 * offer-wall state codes in offerWall. Coins are raised with DianJinPlatform.award, so a test
 * first shows the refusal at zero and then the success after awarding. Background work is awaited
 * by joining DLManager's worker threads or by polling for a toast, then idling the main looper.
 */
package com.privotix.animejapanese;

import static com.privotix.animejapanese.PhraseScreensTest.openDetail;
import static com.privotix.animejapanese.PhraseScreensTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.dianjin.DianJinDemo;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.SDCardHelper;
import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Installs WallpaperHost in place of the framework's wallpaper shadow for every test in the class,
 * so setting a wallpaper only stores the bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExtrasTest.WallpaperHost.class)
public class ExtrasTest {
	/** Robolectric 4.18.1's wallpaper shadow needs an SDK 36 class; this one keeps the wallpaper that is set. */
	@Implements(WallpaperManager.class)
	public static class WallpaperHost {
		static Bitmap wallpaper;

		@Implementation
		protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
			wallpaper = bitmap;
			// A nonzero id tells the caller the wallpaper was set, so the app takes its success
			// path.
			return 1;
		}
	}

	final List<Integer> offerWall = new ArrayList<Integer>();

	@Before
	public void setUp() {
		SdCard.fresh();
		// Registering here, before any activity starts, catches the state codes the platform
		// reports during the test.
		DianJinPlatform.setOfferWallStateListener(code -> offerWall.add(code));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Index 2 of getCompoundDrawables is the right-hand drawable; the result is the resource it
	 * was inflated from, e.g. R.drawable.ic_checkbox_checked.
	 */
	static int icon(TextView item) {
		Drawable checkbox = item.getCompoundDrawables()[2];
		return shadowOf(checkbox).getCreatedFromResId();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls check two starts; with
	 * none queued it is null and this throws.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingTogglesWallpaperAndShowsGuideStatsGalleryAndOfferWall() throws Exception {
		Setting setting = Robolectric.setupActivity(Setting.class);
		TextView random = (TextView) setting.findViewById(R.id.item_random);
		assertEquals(R.drawable.ic_checkbox_unchecked, icon(random));
		random.performClick();
		assertEquals(toast(R.string.wallpaper_on), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_checkbox_checked, icon(random));
		// A new Setting shows the checked box, so the toggle is saved rather than held only by the
		// first instance.
		assertEquals(R.drawable.ic_checkbox_checked, icon((TextView) Robolectric.setupActivity(Setting.class).findViewById(R.id.item_random)));
		random.performClick();
		assertEquals(toast(R.string.wallpaper_off), ShadowToast.getTextOfLatestToast());
		// Turning it off again stores a digit followed by a space, the same setting-file format
		// the wallpaper test writes by hand.
		assertEquals("0 ", setting.readSetting());

		setting.findViewById(R.id.wallpaper_custom).performClick();
		assertEquals(toast(R.string.wallpaper_custom_guide), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// With one picture on the card, the stats show six bundled wallpapers and one from the SD
		// card.
		SdCard.picture(5);
		setting.findViewById(R.id.wallpaper_info).performClick();
		ViewGroup stats = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(toast(R.string.inner_wallpaper) + 6, ((TextView) stats.findViewById(R.id.innerBgcnt)).getText().toString());
		assertEquals(toast(R.string.outer_wallpaper) + 1, ((TextView) stats.findViewById(R.id.outerBgcnt)).getText().toString());

		setting.findViewById(R.id.wallpaper_gallery).performClick();
		assertEquals(AnimeGallery.class.getName(), started(setting));
		setting.findViewById(R.id.download_more).performClick();
		// The offer wall opened from download_more makes the listener receive state 1 and then
		// state 0.
		assertEquals(java.util.Arrays.asList(1, 0), offerWall);

		// With the card removed, a fresh Setting warns on creation, and the SD count shows the
		// no_sdcard text instead of a number.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		setting = Robolectric.setupActivity(Setting.class);
		assertEquals(toast(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.wallpaper_info).performClick();
		stats = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(toast(R.string.outer_wallpaper) + toast(R.string.no_sdcard), ((TextView) stats.findViewById(R.id.outerBgcnt)).getText().toString());
	}

	@Test
	public void settingUnlocksOnlyWithEnoughCoinsThenOpensDownloads() {
		Setting setting = Robolectric.setupActivity(Setting.class);
		setting.findViewById(R.id.download_extra).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains(toast(R.string.current_coin) + "0.0"));
		// The neutral button opens the offer wall, which reports the same 1 then 0 as
		// download_more.
		click(ask, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(java.util.Arrays.asList(1, 0), offerWall);

		setting.findViewById(R.id.download_extra).performClick();
		// With zero coins the positive button only shows the platform's fixed text.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// Still locked, so this tap opens the unlock dialog again instead of starting an activity;
		// that dialog is the one confirmed after the award.
		setting.findViewById(R.id.download_extra).performClick();
		assertEquals(null, shadowOf(setting).getNextStartedActivity());

		DianJinPlatform.award(Common.MNUM);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(toast(R.string.acivate_success), ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.download_extra).performClick();
		assertEquals(DLManager.class.getName(), started(setting));
	}

	@Test
	public void detailUnlocksExtraVoiceAndPlaysItFromTheSdCard() throws Exception {
		// Every data source gets a 1000 ms duration, so players prepare and start without real
		// audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of each MediaPlayer the app creates, in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Entry 301 has no bundled voice, so Play first shows an unlock dialog.
		Detail detail = openDetail(301);
		detail.findViewById(R.id.btnPlay).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(0, detail.isUnlocked());

		DianJinPlatform.award(Common.MNUM);
		detail.findViewById(R.id.btnPlay).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, detail.isUnlocked());
		assertTrue(players.isEmpty());

		String audio = SDCardHelper.audioPath + "chu_301.mp3";
		// Makes setting the 301 path throw, which the app turns into the audio_error toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(audio), new IOException("no such file"));
		detail.findViewById(R.id.btnPlay).performClick();
		assertEquals(toast(R.string.audio_error), ShadowToast.getTextOfLatestToast());

		// The unlock carries to the next entry, so Play on 302 goes straight to playback; it is
		// index 1 because the failed 301 attempt created player 0.
		detail.findViewById(R.id.btnNext).performClick();
		detail.findViewById(R.id.btnPlay).performClick();
		assertEquals(DataSource.toDataSource(SDCardHelper.audioPath + "chu_302.mp3"), players.get(1).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void galleryWalksBundledThenSdWallpapersAndSetsOne() throws Exception {
		SdCard.picture(5);
		AnimeGallery gallery = Robolectric.setupActivity(AnimeGallery.class);
		android.view.View view = gallery.findViewById(R.id.gallery);
		assertEquals(R.drawable.bg1, shadowOf(view.getBackground()).getCreatedFromResId());
		gallery.findViewById(R.id.btnPre).performClick();
		assertEquals(toast(R.string.pre_no), ShadowToast.getTextOfLatestToast());
		// Next walks bg2 to bg6 by resource name; the seventh picture is the SD card's, identified
		// by its height of 5.
		for (int i = 2; i <= 6; i++) {
			gallery.findViewById(R.id.btnNext).performClick();
			assertEquals("bg" + i, gallery.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId()));
		}
		gallery.findViewById(R.id.btnNext).performClick();
		assertEquals(5, ((android.graphics.drawable.BitmapDrawable) view.getBackground()).getBitmap().getHeight());
		gallery.findViewById(R.id.btnNext).performClick();
		assertEquals(toast(R.string.next_no), ShadowToast.getTextOfLatestToast());

		// Play asks to confirm; the wallpaper is set in the background, so the test waits for the
		// success toast before reading what WallpaperHost stored.
		gallery.findViewById(R.id.btnPlay).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		PhraseScreensTest.waitForToast(toast(R.string.wallpaper_success));
		assertEquals(5, WallpaperHost.wallpaper.getHeight());
	}

	static File serve(int size) throws Exception {
		// The bucket sits beside SdCard.ROOT, outside what fresh() empties, so serve clears it
		// itself; oss.root points at its parent so OSSClient resolves bucket animejapanese and key
		// expansion1.zip to this file.
		File bucket = new File(SdCard.ROOT.getParentFile(), "animejapanese-oss/animejapanese");
		SdCard.delete(bucket);
		bucket.mkdirs();
		System.setProperty("oss.root", bucket.getParent());
		return zip(new File(bucket, "expansion1.zip"), "chu_301.mp3", size);
	}

	/** Writes a zip of one three-byte entry, padded to size bytes. */
	static File zip(File zip, String entry, int size) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(entry));
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// Append mode puts the zero padding after the closed archive; size must be at least the
		// archive's length or the array size is negative and this throws.
		FileOutputStream pad = new FileOutputStream(zip, true);
		pad.write(new byte[size - (int) zip.length()]);
		pad.close();
		return zip;
	}

	/**
	 * Joining unzipThread waits for the extraction to end, and idling then runs the UI updates it
	 * posted; the click must create the thread before the join.
	 */
	static void unzip(DLManager dl) throws Exception {
		dl.findViewById(R.id.button2).performClick();
		dl.unzipThread.join();
		idle();
	}

	static void download(DLManager dl) throws Exception {
		dl.findViewById(R.id.button1).performClick();
		dl.downThread.join();
		idle();
	}

	@Test
	public void dlManagerDownloadsExactSizeThenUnzips() throws Exception {
		// Creating then deleting the file leaves no object, so the first download gets a 404.
		serve(Common.EXPSIZE - 1).delete();
		DLManager dl = Robolectric.setupActivity(DLManager.class);
		Button down = (Button) dl.findViewById(R.id.button1);
		Button unzip = (Button) dl.findViewById(R.id.button2);
		assertFalse(unzip.isEnabled());
		download(dl);
		assertEquals(toast(R.string.down_failed), ShadowToast.getTextOfLatestToast());
		// After a failure the download button is relabelled retry and can be pressed again.
		assertEquals(toast(R.string.retry), down.getText().toString());

		// One byte short of Common.EXPSIZE still counts as failed, so the size must match exactly.
		serve(Common.EXPSIZE - 1);
		download(dl);
		assertEquals(toast(R.string.down_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(unzip.isEnabled());

		serve(Common.EXPSIZE);
		download(dl);
		assertEquals(toast(R.string.down_succeed), ShadowToast.getTextOfLatestToast());
		assertTrue(unzip.isEnabled());
		assertFalse(down.isEnabled());

		unzip(dl);
		assertEquals(toast(R.string.unzip_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(toast(R.string.already_install), unzip.getText().toString());
		assertEquals(3, new File(SDCardHelper.audioPath + "chu_301.mp3").length());

		DLManager again = Robolectric.setupActivity(DLManager.class);
		assertEquals(toast(R.string.already_down), ((Button) again.findViewById(R.id.button1)).getText().toString());
		assertTrue(again.findViewById(R.id.button2).isEnabled());

		// An entry that leads out of the audio folder fails the unzip, which can then be tried again.
		zip(new File(SDCardHelper.expansionPath), "../escaped.mp3", Common.EXPSIZE);
		unzip(again);
		assertEquals(toast(R.string.unzip_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(SDCardHelper.rootPath + "escaped.mp3").exists());
		zip(new File(SDCardHelper.expansionPath), "chu_302.mp3", Common.EXPSIZE);
		unzip(again);
		assertEquals(toast(R.string.unzip_succeed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsCaptionAndOpensFeedback() {
		About about = Robolectric.setupActivity(About.class);
		assertEquals(toast(R.string.about_this_app), ((TextView) about.findViewById(R.id.txtCaption)).getText().toString());
		about.findViewById(R.id.btnPlay).performClick();
		assertEquals(about, UMFeedbackService.openedBy);
	}

	@Test
	public void dianJinDemoShowsBannerOfferWallBalanceAndConsume() {
		DianJinDemo demo = Robolectric.setupActivity(DianJinDemo.class);
		// The demo's view ids are R.anim constants; the banner container's first child must be an
		// OfferBanner.
		assertTrue(((ViewGroup) demo.findViewById(R.anim.grow_from_top)).getChildAt(0) instanceof OfferBanner);
		// Starting the offer wall toasts twice; the first text is checked with showedToast because
		// the second replaces it as the latest.
		demo.findViewById(R.anim.hyperspace_out).performClick();
		assertTrue(ShadowToast.showedToast("推广墙开始"));
		assertEquals("推广墙结束", ShadowToast.getTextOfLatestToast());
		demo.findViewById(R.anim.hyperspace_in).performClick();
		assertEquals("当前余额：0.0", ((TextView) demo.findViewById(R.anim.grow_from_topright_to_bottomleft)).getText().toString());

		// Consume is tried with an empty field, with ".", with 5 at zero balance and with 5 after
		// award(5); each gives its own toast.
		demo.findViewById(R.anim.push_left_in).performClick();
		assertEquals("消费金额或者消费act为空", ShadowToast.getTextOfLatestToast());
		((EditText) demo.findViewById(R.anim.pump_bottom)).setText(".");
		demo.findViewById(R.anim.push_left_in).performClick();
		assertEquals("消费金额格式错误", ShadowToast.getTextOfLatestToast());
		((EditText) demo.findViewById(R.anim.pump_bottom)).setText("5");
		demo.findViewById(R.anim.push_left_in).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		DianJinPlatform.award(5);
		demo.findViewById(R.anim.push_left_in).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("消费成功消费动作号为:"));

		// Back opens a confirm dialog; confirming finishes the demo and kills its own process,
		// which ShadowProcess records instead of exiting.
		demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("点金Demo", shadowOf(ask).getTitle());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertTrue(demo.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
