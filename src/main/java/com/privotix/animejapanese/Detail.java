/*
 * Shows one numbered study item: its caption, its text from an asset file, and controls to move
 * between items, play its audio, speak a line through a text-to-speech request, save it to
 * favourites and share it. The current item number in seq drives almost everything: the asset
 * path, the audio file name, the share key and the favourites check. onCreate must read seq from
 * the launching intent before setCaptionandText runs, and onResume rebuilds the share bar and may
 * pick a random background. Item audio above a threshold needs a persisted unlock flag, which is
 * set after a successful coin payment on the platform.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.guohead.sdk.GHView;
import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.RandomUtil;
import com.privotix.animejapanese.utils.SDCardHelper;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.view.ActionBarView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Vector;

import ly.count.android.api.Countly;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;
import net.londatiga.android.QuickAction.OnActionItemClickListener;

import org.apache.http.util.EncodingUtils;

public class Detail extends Activity {
	/**
	 * Menu item id used by onCreateOptionsMenu and onOptionsItemSelected for the hint dialog.
	 */
	public static final int TIP = 1;
	/**
	 * Action ids for the popup menu; onItemClick treats any id other than ID_FAV and ID_EDIT as
	 * the speak action.
	 */
	private static final int ID_FAV = 1;
	private static final int ID_EDIT = 2;
	private static final int ID_NORMAL = 3;
	public static final String ENCODING = "UTF-8";
	boolean isRandombg = true;
	String FILENAME = "fav";
	/**
	 * Current item number; navigation keeps it between 1 and End inclusive.
	 */
	int seq = 0;
	int End = 400;
	boolean editMode = false;
	/**
	 * Rebuilt from the favourites file on every isExist call.
	 */
	Vector<String> vseq = null;
	EditText description;
	String title;
	TextView tvTitle;
	GHView ghView_1;
	TextView caption;
	TextView back;
	TextView collect;
	Float rest = 0f;
	RelativeLayout detailMain;
	ImageView dandan;
	Button play;
	/**
	 * Format string with one %s slot; SpeakTask fills it with the URL-encoded text to build the
	 * text-to-speech request.
	 */
	String API = 
		"http://translate.google.com/translate_tts?ie=UTF-8" + "&&" +
		"tl=ja" + "&&" +
		"q=%s";
	TextView pre;
	TextView next;
	QuickAction quickAction;
	/**
	 * Value returned by getBalance until a successful balance response overwrites it.
	 */
	String ret = "【获取余额失败，请重新打开本对话框】";
	String SETTING = "setting";
	
	/**
	 * The listener writes ret only on response code 0, and the method returns ret as it stands
	 * once getBalance has returned. Any other response code leaves the previous value or the
	 * default message unchanged.
	 */
	public String getBalance(){
		
		//实现 WebServiceListener<Float> 接口用于接受返回信息
		DianJinPlatform.getBalance(Detail.this, new WebServiceListener<Float>(){
			@Override
			public void onResponse(int responseCode, Float t) {
				switch (responseCode) {
				//获取成功
				case 0:
					ret = String.valueOf(t);
					break;
				} 
			}
		});
		return ret;
		
	}
	/**
	 * Builds the three popup entries and their click handler; quickAction must already exist, so
	 * onCreate creates it first.
	 */
	public void initializeActionBar() {
		String fav = getResources().getString(R.string.collect);
		String edit = getString(R.string.edit);
		String normal = getResources().getString(R.string.normal);
		ActionItem favItem = new ActionItem(ID_FAV, fav, getResources().getDrawable(R.drawable.mymenu));
		ActionItem normalItem = new ActionItem(ID_NORMAL, normal, getResources().getDrawable(R.drawable.mymenu));
	    ActionItem editItem = new ActionItem(ID_EDIT, edit, getResources().getDrawable(R.drawable.mymenu));
		quickAction.addActionItem(favItem);
		quickAction.addActionItem(editItem);
		quickAction.addActionItem(normalItem);
		quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Favourites are saved only when isExist finds no matching number, so the same
				// item is not appended twice.
				if(actionId == ID_FAV){
					if(!isExist())
					{
						saveToFav(seq);
					    Toast.makeText(Detail.this, R.string.collect_msg, Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(Detail.this, R.string.already_hava, Toast.LENGTH_SHORT).show();
					}
				}
				else if(actionId == ID_EDIT){
					// Editing toggles whether the description field accepts input; the change is
					// not written back to the asset.
					if(!editMode){
					   description.setEnabled(true);
					   editMode = true;
					   Toast.makeText(Detail.this, R.string.editOn, Toast.LENGTH_SHORT).show();
					}
					else{
						description.setEnabled(false);
						editMode = false;
						Toast.makeText(Detail.this, R.string.editOff, Toast.LENGTH_SHORT).show();
					}
				}
				else{
					//speak the Japanese line of the text
					String[] paragraphs = description.getText().toString().split("\n");
					String s = paragraphs[0];
					if(seq > 150){
						s = paragraphs[1];
					}
					SpeakTask st = new SpeakTask();
					st.execute(s);
				}
			}
		});
	}
	
	/**
	 * The share key differs for each item, so every item gets its own share bar and share content.
	 */
	public String getCurrentTheme(){
		return "com.privotix.animejapanese.chu_" + seq;
	}
	
	/**
	 * Returns the asset text before the first occurrence of the marker string, trimmed. The marker
	 * must be present, because indexOf returns -1 and substring(0, -1) throws.
	 */
	public String getMainText(){
		String detail = getFromAssets("details/" + seq + ".txt");
		int p = detail.indexOf("温馨提示");
		return detail.substring(0, p).trim();
	}
	
	/**
	 * Called from onResume and after each prev/next step so that the share bar always matches the
	 * current seq.
	 */
	public void resetSocialBar(){
		
		ViewGroup parent = (ViewGroup) findViewById(R.id.myview);
        int subviewcnt = parent.getChildCount();
        // The loop calls removeViewAt for indexes from 1 upward and leaves the first child in
        // place before the new bar is added.
        if(subviewcnt > 1){
        	for (int i = 1; i < subviewcnt; i++) {
        		parent.removeViewAt(i);
        	}
        }
		System.out.println("children count:" + parent.getChildCount());
		
		ActionBarView actionBarView = new ActionBarView(this,
				getCurrentTheme());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		actionBarView.setLayoutParams(layoutParams);
		parent.addView(actionBarView);
		UMSocialService controller = UMServiceFactory.getUMSocialService(
				getCurrentTheme(), RequestType.SOCIAL);
		// The shared text is the main part of the item without the trailing marker section.
		controller.setShareContent(getMainText());

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail);
		// Must come before initializeActionBar, which adds items to this popup.
		quickAction = new QuickAction(this, 1);
		initializeActionBar();

		back = (TextView) findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
	    play = (Button) findViewById(R.id.btnPlay);
		play.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(final View v) {
				// Items below 301 play a bundled asset such as voices/chu_007.mp3 for seq 7.
				// Higher items need the unlock flag and read the file from the SD card audio
				// folder.
				if(seq < 301){
				  try{
					final MediaPlayer mp = new MediaPlayer();  
					// Releases the player once playback ends; on an IOException in this branch the
					// player is not released.
					mp.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
		            AssetFileDescriptor descriptor = getAssets().openFd("voices/chu_" + mySeqStr(seq) + ".mp3");
		            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		            descriptor.close();
		            mp.prepare();
		            mp.start();
				  }
				  catch(IOException e){
					  e.printStackTrace();
				  }
				}
				else{
					// isUnlocked returns 1 only after unlock() has run; otherwise the activation
					// dialog is shown.
					if(isUnlocked() == 1){
						final MediaPlayer mp = new MediaPlayer();  
						mp.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
			            try {
			            	mp.setDataSource(SDCardHelper.audioPath + "chu_" + mySeqStr(seq) + ".mp3");
							mp.prepare();
							mp.start();
						} catch (IOException e) {
							mp.release();
							Toast.makeText(Detail.this, R.string.audio_error, Toast.LENGTH_SHORT).show();
						}
					}
					else{
                        // The balance text is read before the dialog is built, so it shows
                        // whatever getBalance currently holds.
                        String balance = getBalance();
						String detail = getResources().getString(R.string.need_extra_detail);
						String me = getResources().getString(R.string.current_coin);
						String chuui = getResources().getString(R.string.coin_error);
						AlertDialog alertDialog = new AlertDialog.Builder(Detail.this)
						            .setTitle(R.string.need_extra)
						            .setMessage(detail + "\n" + me + balance + "\n" + chuui)
						            .setNeutralButton(R.string.get_coin, new DialogInterface.OnClickListener(){
                                        @Override
										public void onClick(DialogInterface dialog, int which) {
										DianJinPlatform.showOfferWall(Detail.this, DianJinPlatform.Oriention.PORTRAIT);
									}
						            })
						            .setPositiveButton(R.string.activate, new DialogInterface.OnClickListener() {
						                @Override
						                public void onClick(DialogInterface dialog, int which) {
						                	//扣除余额可能较慢，所以先提示用户正在处理
						                	Toast.makeText(Detail.this, R.string.processing, Toast.LENGTH_SHORT).show();
						                	// Spends Common.MNUM coins. Response code 0 persists
						                	// the unlock flag and records an "activated" event,
						                	// and each other listed code shows its own message.
						                	DianJinPlatform.consume(Detail.this, Common.MNUM, new WebServiceListener<Integer>(){
						            			@Override
						            			public void onResponse(int responseCode, Integer t) {
						            				switch (responseCode) {
						            					case 0:
						            						Toast.makeText(Detail.this, R.string.acivate_success, Toast.LENGTH_SHORT).show();
						            						unlock();
						            						Countly.sharedInstance().recordEvent("activated", 1);
						            						break;
						            					case 6004:
						            						Toast.makeText(Detail.this, "订单号重复", Toast.LENGTH_SHORT).show();
						            						break;
						            					case 6005:
						            						Toast.makeText(Detail.this, "一次性交易金额超过最大限定金额", Toast.LENGTH_SHORT).show();
						            						break;
						            					case 6006:
						            						Toast.makeText(Detail.this, "不存在该类型的消费动作ID", Toast.LENGTH_SHORT).show();
						            						break;
						            					case 6002:
						            						Toast.makeText(Detail.this, "余额不足", Toast.LENGTH_SHORT).show();
						            						break;
						            					case 6003:
						            						Toast.makeText(Detail.this, "账号不存在", Toast.LENGTH_SHORT).show();
						            						break;
						            					case 6001:
						            						Toast.makeText(Detail.this, "支付请求失败", Toast.LENGTH_SHORT).show();
						            						break;
						            					default:
						            						Toast.makeText(Detail.this, "未知错误" + responseCode, Toast.LENGTH_SHORT).show();
						            						break;
						            				}
						            			}
						            		});
						                }
						            })
						            .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener(){
                                        @Override
										public void onClick(DialogInterface dialog, int which) {
									}
						            })
						            .create();
						 alertDialog.show();
					}
				}

			}
		});
		// Makes the hardware volume keys adjust the media stream used for playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		dandan = (ImageView) findViewById(R.id.dandan);
		dandan.setVisibility(View.INVISIBLE);
		collect = (TextView) findViewById(R.id.btnAction);
		collect.setText(R.string.action);
		collect.setVisibility(View.VISIBLE);
		collect.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		
		});

		Intent intent = getIntent();
		// The intent must carry "seq" as a numeric string; Integer.valueOf throws on null or
		// non-digits.
		seq = Integer.valueOf(intent.getStringExtra("seq"));
		title = intent.getStringExtra("title");
		description = (EditText) findViewById(R.id.Description);
		// The field stays read-only until edit mode is switched on from the popup.
		description.setEnabled(false);
		description.setBackgroundColor(Color.TRANSPARENT);
		caption = (TextView) findViewById(R.id.txtCaption);
		// Must follow the lookups of description and caption, which it writes into.
		setCaptionandText();
		initPreandNext();
		
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	/**
	 * The favourites file holds numbers separated by spaces, for example "3 17 42 ". Blank tokens
	 * are dropped, and each remaining token is parsed and compared with seq.
	 */
	public boolean isExist(){
		String[] tmp = readFav().split(" ");
		vseq = new Vector<String>();
		for(int i = 0; i < tmp.length; i++){
			if(!tmp[i].trim().equals("")){
				vseq.add(tmp[i]);
			}
		}
		boolean ret = false;
		for(int i = 0; i < vseq.size(); i++){
			if(Integer.parseInt(vseq.get(i)) == seq){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Reads the whole private favourites file in one read sized by available(). A missing file or
	 * any other exception is caught, and an empty string is returned.
	 */
	public String readFav() {
	    String ret = "";
	    try {
	        InputStream inputStream = openFileInput(FILENAME);
	        int length = inputStream.available();
	        byte[] tmp = new byte[length];
	        inputStream.read(tmp);
	        ret = new String(tmp);
	        inputStream.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return ret;
	}
	
	/**
	 * Zero-pads to at least three digits: 7 gives "007", 42 gives "042", and 123 or 400 stay as
	 * they are.
	 */
	public String mySeqStr(int i){
		String digits = String.valueOf(i);
		String ret = "";
		if(digits.length() == 1) ret = "00" + digits;
		else if(digits.length() == 2) ret += "0" + digits;
		else{
			ret = digits;
		}
		return ret;
	}
	
	/**
	 * The caption uses the padded number while the asset path uses the plain number, for example
	 * details/7.txt.
	 */
	public void setCaptionandText(){
		caption.setText("第" + mySeqStr(seq) + "句");
		description.setText(getFromAssets("details/" + seq + ".txt"));
	}
	
	public void initPreandNext(){
		
		pre = (TextView) findViewById(R.id.btnPre);
		pre.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Stops at item 1. After a step, the share bar is rebuilt before the text is
				// reloaded.
				if (seq == 1) {
					Toast.makeText(Detail.this, R.string.pre_no, Toast.LENGTH_SHORT).show();
				} else {
					
					seq--;
					resetSocialBar();

					setCaptionandText();
				}

			}
			
		});
		
		next = (TextView) findViewById(R.id.btnNext);
		next.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Stops at End (400), so seq never goes past it.
				if (seq == End) {
					Toast.makeText(Detail.this, R.string.next_no, Toast.LENGTH_SHORT).show();
				} else {
					
					seq++;
					resetSocialBar();		
					setCaptionandText();
				}

			}
			
		});
		
	}
	
	/**
	 * Reads the whole asset as UTF-8. If the open or the read fails, it returns the fixed fallback
	 * message instead of throwing, so callers always get text.
	 */
	public String getFromAssets(String fileName) {
		String result = "额，好像程序有点问题了。。。";
	    try
	    {
	         InputStream in = getResources().getAssets().open(fileName, AssetManager.ACCESS_STREAMING);
	         int length = in.available();    
	         byte[]  buffer = new byte[length];    
	         in.read(buffer);    
	         result = EncodingUtils.getString(buffer, ENCODING);
	         in.close();
	    }
	    catch(Exception e)
	    {    
	        e.printStackTrace();
	    }
	    return result;
    }
	
	public void saveToFav(int seq) {
	    try {
	        // MODE_APPEND adds each number followed by a space, which matches how isExist splits
	        // the file.
	        OutputStream outputStream = openFileOutput(FILENAME, Context.MODE_APPEND);
	        outputStream.write((seq + " ").getBytes());
	        outputStream.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, TIP, 0, R.string.tip);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case TIP: {
			// The hint dialog's only button has an empty handler and simply dismisses it.
			AlertDialog alertDialog = new AlertDialog.Builder(Detail.this)
					.setTitle(R.string.hint)
					.setMessage(R.string.hint_media_volume)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			alertDialog.show();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume so that the share bar reflects the current seq.
		resetSocialBar();
		
		if(isRandom()){
		
			detailMain = (RelativeLayout) findViewById(R.id.detailMain);
			
			// Background values up to Common.WALLCNT pick a bundled drawable named bg plus the
			// value. Larger values index SD card files from zero, so WALLCNT + 1 selects files[0].
			int bgValue = RandomUtil.getBgValue();
			SDCardHelper sdch = new SDCardHelper();
			
			if(bgValue <= Common.WALLCNT){
				int resid = getResources().getIdentifier("bg" + bgValue, "drawable", getPackageName());
				Drawable drawable = getResources().getDrawable(resid);
				detailMain.setBackgroundDrawable(drawable);
			}
			else{
			    File[] files = sdch.getBgFiles();
			    detailMain.setBackgroundDrawable(sdch.getDrawable(files[bgValue - Common.WALLCNT - 1]));
			}
			
		}
		
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Random backgrounds are off when the setting file is empty, missing or holds "0"; any other
	 * content turns them on.
	 */
	public boolean isRandom(){
		String tmp = readSetting();
		return !(tmp.trim().equals("") || tmp.trim().equals("0"));
	}
	
	/**
	 * Same whole-file read as readFav, but on the setting file; on failure it returns an empty
	 * string.
	 */
	public String readSetting() {
	    String ret = "";
	    try {
	        InputStream inputStream = openFileInput(SETTING);
	        int length = inputStream.available();
	        byte[] tmp = new byte[length];
	        inputStream.read(tmp);
	        ret = new String(tmp);
	        inputStream.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return ret;
	}
	
	/**
	 * Reads the flag from the private preferences file "key"; the default 0 means locked.
	 */
	public int isUnlocked(){
        SharedPreferences sp = getSharedPreferences("key", 0);
        return sp.getInt("key", 0);
	}
	
	/**
	 * Stores 1 under "key" with commit, so the unlocked state persists across launches.
	 */
	public void unlock(){
        SharedPreferences sp = getSharedPreferences("key", 0);  
        SharedPreferences.Editor ed = sp.edit();  
        ed.putInt("key", 1);  
        ed.commit();  
	}
	
	class SpeakListener implements OnClickListener{

		String s;
		
		public SpeakListener(){

		}
		
		@Override
		public void onClick(View arg0) {
			
		}
		
	}
	
	/**
	 * Plays text through the text-to-speech URL. onPreExecute and onPostExecute run on the UI
	 * thread and doInBackground on a worker thread, and isNoError carries the outcome between
	 * them.
	 */
	class SpeakTask extends AsyncTask<String, String, String>{

		@Override
		public void onPreExecute(){
			Toast toast = Toast.makeText(Detail.this, R.string.fetch, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Reset before each run so that a failure from an earlier task does not carry over.
			isNoError = true;
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			final MediaPlayer mpeg = new MediaPlayer();
			try{
				// simplify trims the text before encoding; an empty result still produces a
				// request with an empty query.
				String text = URLEncoder.encode(simplify(arg0[0]), ENCODING);
				String url = String.format(API, text);
				mpeg.setDataSource(url);
				mpeg.prepare();
				mpeg.start();
				mpeg.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mpeg.release();
					}
				});
			}
			catch(Exception e){
				mpeg.release();
				isNoError = false;
			}
			// Returns the unsimplified input so that the success toast shows the full line.
			return arg0[0];
		}
		
		@Override
		protected void onPostExecute(String result){
			// On success the toast shows the spoken line with a speaker icon added to the toast
			// view; otherwise it shows the fetch error message.
			if(isNoError){
				Toast toast = Toast.makeText(Detail.this, result, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView = (LinearLayout) toast.getView();
				ImageView image = new ImageView(Detail.this);
				image.setImageResource(R.drawable.speak_on);
				toastView.addView(image);
				toast.show();
			}
			else{
				Toast toast = Toast.makeText(Detail.this, R.string.fetch_error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	/**
	 * Shared by SpeakTask instances; it is written by onPreExecute and doInBackground and read by
	 * onPostExecute.
	 */
	boolean isNoError = true;
	
	/**
	 * Returns an empty string if the text contains the character 无 or the word "empty". Otherwise
	 * it cuts at the ASCII "(" when present and only falls back to the full-width bracket when
	 * there is no ASCII one; for example "abc(def)" becomes "abc".
	 */
	public String simplify(String s){
		if(s.indexOf('无') != -1 || s.indexOf("empty") != -1) return "";
		int p = s.indexOf("(");
		int q = s.indexOf('（');
		if(p != -1 || q != -1){
			if(p != -1){
				s = s.substring(0, p);
			}
			else{
				s = s.substring(0, q);
			}
		}
		return s;
		
	}
	
}
