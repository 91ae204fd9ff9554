/*
 * Shows the about screen with a back button that closes the activity and a feedback button that
 * opens the Umeng feedback SDK; the previous and next controls are hidden. On each resume it
 * reports to the analytics agent and makes sure the background directory exists. When the stored
 * background setting is neither empty nor "0", it also picks a random background, either a bundled
 * drawable or a downloaded image file.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.RandomUtil;
import com.privotix.animejapanese.utils.SDCardHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.FileInputStream;

public class About extends Activity {
	TextView back;
	TextView caption;
	Button play;
	TextView pre;
	TextView next;
	
	boolean isRandombg = true;
	RelativeLayout aboutMain;
	
	/**
	 * Name of the app-private file, opened with openFileInput, whose text holds the background
	 * setting.
	 */
	String SETTING = "setting";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		back = ((TextView) findViewById(R.id.btnBack));
		back.setVisibility(View.VISIBLE);
		caption = ((TextView) findViewById(R.id.txtCaption));
		caption.setText(R.string.about_this_app);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				About.this.finish();
			}
		});
		play = (Button) findViewById(R.id.btnPlay);
		play.setText(R.string.feedback);
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		
				UMFeedbackService.openUmengFeedbackSDK(About.this);
			}
		});

		pre = (TextView) findViewById(R.id.btnPre);
		next = (TextView) findViewById(R.id.btnNext);
		pre.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		// Volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onResume(this);
		SDCardHelper sdch = new SDCardHelper();
		sdch.makeBgDir();//建立目录
		if(this.isRandom()){
			aboutMain = (RelativeLayout) findViewById(R.id.aboutMain);
			int bgValue = RandomUtil.getBgValue();
			
			// Values 1..WALLCNT name the bundled drawables bg1, bg2 and so on; larger values index
			// the downloaded files, so bgValue = WALLCNT + 2 picks files[1].
			if(bgValue<=Common.WALLCNT)
			{
				int resid = getResources().getIdentifier("bg" + (bgValue), "drawable", getPackageName());
				Drawable drawable = this.getResources().getDrawable(resid);
				aboutMain.setBackgroundDrawable(drawable);
			}
			else
			{
				File[]files = sdch.getBgFiles();
				aboutMain.setBackgroundDrawable(sdch.getDrawable(files[bgValue-Common.WALLCNT-1]));
			}
		}
	}
	
	@Override
    public void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
    }
	
	//判断背景设置 
	public boolean isRandom() {
		// readSetting returns "" when the file is missing or unreadable, so no saved setting means
		// no random background.
		String tmp = this.readSetting();
		if(tmp.trim().equals("")||tmp.trim().equals("0")){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the file's full text, read with one read sized by available() and decoded with the
	 * platform default charset; any failure leaves it empty.
	 */
	public String readSetting(){
		String ret = "";
		try{
			FileInputStream fis = openFileInput(SETTING);
			int length = fis.available();
			byte[] tmp = new byte[length];
			fis.read(tmp);
			ret = new String(tmp);
			fis.close();
		} catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

}
