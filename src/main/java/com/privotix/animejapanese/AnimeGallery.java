/*
 * Lets the user step through wallpapers numbered 1 to totalInd and apply the shown one as the
 * device wallpaper. Numbers 1..WALLCNT map to bundled drawables named bg<n>, and higher numbers
 * map to SDCardHelper's downloaded files at index n - WALLCNT - 1. The previous and next listeners
 * move currentInd and swap the layout background to match. Confirming the set-wallpaper dialog
 * starts a WallThread, which takes the current background bitmap and sends a result code to
 * mHandler; mHandler then shows a success or failure toast on the UI thread.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.SDCardHelper;

import java.io.File;
import java.io.IOException;

public class AnimeGallery extends Activity {

	final static String sdcardPath = Environment.getExternalStorageDirectory()
			+ "/";
	final static String bgPath = sdcardPath + "AnimeJapanese/bg";

	TextView back;
	TextView caption;
	Button play;
	TextView pre;
	TextView next;
	RelativeLayout gallery;

	SDCardHelper sd = new SDCardHelper();
	boolean isRandombg = true;
	/**
	 * 1-based position of the shown wallpaper; stays within 1..totalInd because each button checks
	 * its bound before moving.
	 */
	int currentInd = 1;  
	/**
	 * Computed once when the activity object is created, so files downloaded later are not counted
	 * until the activity is recreated.
	 */
	int totalInd = Common.WALLCNT + sd.getBgSize();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.animegallery);
		
		back = (TextView) findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AnimeGallery.this.finish();
			}		
		});
		
		caption = (TextView) findViewById(R.id.txtCaption);
		caption.setText(R.string.wallpaper_gallery);
		
		play = (Button) findViewById(R.id.btnPlay);
		play.setText(R.string.set_wallpaper);
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						AnimeGallery.this).setTitle(R.string.confirm_to_set)// 标题
						.setMessage(R.string.ask_to_set) // 提示信息
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() { // 确定
									public void onClick(DialogInterface dialog,
											int which) {										
										new WallThread().start();
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() { // 取消
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				alertDialog.show();
			}
		});
		
		gallery = (RelativeLayout) findViewById(R.id.gallery);
		this.initPreandNext();
	}
	
	public void initPreandNext(){
		pre = (TextView) findViewById(R.id.btnPre);
		pre.setText(R.string.prewall);
		pre.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (AnimeGallery.this.currentInd == 1) {// already at the first wallpaper
					Toast.makeText(AnimeGallery.this, R.string.pre_no,
							Toast.LENGTH_SHORT).show();
				} else {
					// Decrement first, then choose the source: moving from WALLCNT + 1 to WALLCNT
					// switches back to the bundled drawable bg<WALLCNT>.
					AnimeGallery.this.currentInd--;
					if (AnimeGallery.this.currentInd > Common.WALLCNT) {
						// The file list is reread on each click; index currentInd - WALLCNT - 1
						// turns position WALLCNT + 1 into files[0].
						File[] f = sd.getBgFiles();							
						AnimeGallery.this.gallery
								.setBackgroundDrawable(AnimeGallery.this.sd
										.getDrawable(f[(AnimeGallery.this.currentInd - Common.WALLCNT - 1)]));
					} else {
						int resid = getResources()
								.getIdentifier("bg" + (AnimeGallery.this.currentInd),
										"drawable", getPackageName());
						AnimeGallery.this.gallery.setBackgroundResource(resid);
					}
				}
			}
		});
		
		next = (TextView) findViewById(R.id.btnNext);
		next.setText(R.string.nextwall);
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (AnimeGallery.this.currentInd == AnimeGallery.this.totalInd) {// already at the last wallpaper
					Toast.makeText(AnimeGallery.this, R.string.next_no,
							Toast.LENGTH_SHORT).show();
				} else {
					// The test runs before the increment, so from currentInd = WALLCNT the next
					// position WALLCNT + 1 already comes from files[0].
					if (AnimeGallery.this.currentInd >= Common.WALLCNT) {//从下载中拿
						AnimeGallery.this.currentInd++;
						File[] f = sd.getBgFiles();					
						AnimeGallery.this.gallery
								.setBackgroundDrawable(AnimeGallery.this.sd
										.getDrawable(f[(AnimeGallery.this.currentInd - Common.WALLCNT - 1)]));
					} else {
						AnimeGallery.this.currentInd++;

						// Looks up the drawable id by its name bg<n> in this package at runtime.
						int resid = getResources()
								.getIdentifier("bg" + (AnimeGallery.this.currentInd),
										"drawable", getPackageName());
						AnimeGallery.this.gallery.setBackgroundResource(resid);
					}
				}
			}
		});
	}

	/**
	 * Applies the shown wallpaper off the UI thread and reports 1 for success or 2 for failure
	 * through mHandler.
	 */
	class WallThread extends Thread {
		public void putWallpaper(Bitmap bitmap) {
			Message msg = new Message();
			msg.what = 1;// 设定成功，给msg赋值 1 = 成功 2 = 失败
			try {
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(AnimeGallery.this);
				// A null bitmap counts as failure, just like an IOException from setBitmap.
				if (bitmap == null)
					msg.what = 2;
				else
					wallpaperManager.setBitmap(bitmap);
			} catch (IOException e) {
				msg.what = 2;
			}
			mHandler.sendMessage(msg);// 发送消息 mHandler = 消息处理器
		}

		public void run() { // 覆写线程的公开方法 run()
			// Reads whatever the layout currently shows, so the wallpaper set is the one visible
			// when the thread runs.
			Drawable d = AnimeGallery.this.gallery.getBackground();
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bm = bd.getBitmap();

			putWallpaper(bm); // 调用设置屏幕墙纸方法
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * toasts; other codes are ignored.
	 */
	Handler mHandler = new Handler() { // 定义消息处理类
		public void handleMessage(Message msg) {
			System.out.println("Handle msg");
			switch (msg.what) {
			case 1:
				Toast.makeText(AnimeGallery.this, R.string.wallpaper_success,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(AnimeGallery.this, R.string.wallpaper_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};// 消息处理器

	

}
