/*
 * Shows five randomly chosen words from details/index_jp.txt on an absolute-positioned dashboard
 * and opens Detail for the one tapped. onCreate takes an array of sequence numbers from
 * RandomUtil, loads the Japanese title list and lays the words out through randMove. The action
 * button clears the dashboard, draws a new array and lays the words out again. Each word is a
 * fresh TextView with a fixed place and a one-second slide-in. onResume applies the same optional
 * random background as the favourites screen, switched by the private "setting" file.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.RandomUtil;
import com.privotix.animejapanese.utils.SDCardHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class Random extends Activity{
	public static final String ENCODING = "UTF-8";
	public static final int TIP = Menu.FIRST;
	String SETTING = "setting";
	RelativeLayout randomMain;
	boolean isRandombg = true;
	TextView back;
	TextView action;
	TextView tv1,tv2,tv3,tv4,tv5,caption;
	Button b1;
	AbsoluteLayout dash;
	/**
	 * Japanese titles, one per line; entry n-1 belongs to sequence number n.
	 */
	String[] index_jp;
	/**
	 * Sequence numbers from RandomUtil, counted from 1; randMove1 to randMove5 read positions 0 to
	 * 4, so the array needs at least five entries.
	 */
	int[] rArray;
	ImageView dandan;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.random);
		this.back = (TextView)this.findViewById(R.id.btnBack);
		this.back.setVisibility(View.VISIBLE);
		this.dandan = (ImageView)this.findViewById(R.id.dandan);
		this.dandan.setVisibility(View.INVISIBLE);
		this.action = (TextView)this.findViewById(R.id.btnAction);
		this.action.setVisibility(View.VISIBLE);
		this.caption = (TextView)this.findViewById(R.id.txtCaption);
		this.caption.setText(R.string.random);
		this.dash = (AbsoluteLayout)this.findViewById(R.id.dashboard);
		this.back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Old words go first; without this the new TextViews would be stacked over the
			    // previous set at the same coordinates.
			    delMove();
			    rArray = RandomUtil.getrArray();
			    randMove();
			  }
		});
        // Drawn before readIndex_jp but only used after it, when randMove looks up titles.
        rArray = RandomUtil.getrArray();
        for(int i=0;i<rArray.length;i++){
        	System.out.print(rArray[i]+" ");
        }
        // Must run before randMove, which indexes index_jp.
        readIndex_jp();
        randMove();
        // Makes the volume keys adjust media volume on this screen, as the TIP dialog explains.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	public void readIndex_jp(){
		index_jp = getFromAssets("details/index_jp.txt").split("\n");
		System.out.println("index_jp:length:"+index_jp.length);
	}
	/**
	 * Adds the five words top to bottom at y 50, 125, 200, 275 and 350, each built anew by its own
	 * method.
	 */
	public void randMove(){
		randMove1();
		randMove2();
		randMove3();
		randMove4();
		randMove5();
	}
	/**
	 * Clears every child of the dashboard, including views still animating.
	 */
	public void delMove(){
		dash.removeAllViews();
	}
	public void randMove1(){
		tv1 = new TextView(this);
        // rArray is read when tapped, not when the listener is made, so the number sent is
        // position 0 of the array current at tap time.
        tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Red marks the word as opened; it stays red until the next action press recreates
			    // the views.
			    tv1.setTextColor(Color.RED);
				Intent intent = new Intent();
				intent.putExtra("seq",String.valueOf(rArray[0])); 
				intent.setClass(Random.this, Detail.class); 
				startActivity(intent);
			}
		});
		tv1.setText(index_jp[rArray[0]-1]);
        tv1.setTextColor(0xff3f4600);
		tv1.setTextSize(18f);
		tv1.setClickable(true);
		System.out.println(""+dash.getWidth()+" "+dash.getHeight());
		// x=10, y=50 in pixels inside the dashboard; the later words keep x=10 and step y by 75.
		LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 50);

		dash.addView(tv1, layoutParams);
		
		// Starts 150 pixels lower and slides up to y=50. With the other offsets of +75, 0, -75 and
		// -150, every word begins at y=200, so the set fans out from the middle row.
		Animation animation = new TranslateAnimation(0f, 0f, 150f, 0f);
		// Keeps each word at its end position once the decelerating one-second slide finishes.
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		tv1.startAnimation(animation);
	}
	public void randMove2(){
		tv2 = new TextView(this);
		tv2.setText(index_jp[rArray[1]-1]);
        tv2.setTextColor(0xff3f4600);
		tv2.setTextSize(18f);
		tv2.setClickable(true);
		dash = (AbsoluteLayout)this.findViewById(R.id.dashboard);
		System.out.println(""+dash.getWidth()+" "+dash.getHeight());
		LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 125);

		dash.addView(tv2, layoutParams);
		
		Animation animation = new TranslateAnimation(0f, 0f, 75f, 0f);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		tv2.startAnimation(animation);
        tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    tv2.setTextColor(Color.RED);
				Intent intent = new Intent();
				intent.putExtra("seq",String.valueOf(rArray[1])); 
				intent.setClass(Random.this, Detail.class); 
				startActivity(intent);
			}
		});
	}
	public void randMove3(){
		tv3 = new TextView(this);
		tv3.setText(index_jp[rArray[2]-1]);
		tv3.setTextColor(0xff3f4600);
		tv3.setTextSize(18f);
		tv3.setClickable(true);
		dash = (AbsoluteLayout)this.findViewById(R.id.dashboard);
		System.out.println(""+dash.getWidth()+" "+dash.getHeight());
		LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 200);

		dash.addView(tv3, layoutParams);
		
		// Zero offset: the middle word stays still while the others move away from it.
		Animation animation = new TranslateAnimation(0f, 0f, 0f, 0f);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		tv3.startAnimation(animation);
        tv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    tv3.setTextColor(Color.RED);
				Intent intent = new Intent();
				intent.putExtra("seq",String.valueOf(rArray[2])); 
				intent.setClass(Random.this, Detail.class); 
				startActivity(intent);
			}
		});
	}
	public void randMove4(){
		tv4 = new TextView(this);
		tv4.setText(index_jp[rArray[3]-1]);
		tv4.setTextColor(0xff3f4600);
		tv4.setTextSize(18f);
		tv4.setClickable(true);
		dash = (AbsoluteLayout)this.findViewById(R.id.dashboard);
		System.out.println(""+dash.getWidth()+" "+dash.getHeight());
		LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 275);

		dash.addView(tv4, layoutParams);
		
		Animation animation = new TranslateAnimation(0f, 0f, -75f, 0f);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		tv4.startAnimation(animation);
        tv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    tv4.setTextColor(Color.RED);
				Intent intent = new Intent();
				intent.putExtra("seq",String.valueOf(rArray[3])); 
				intent.setClass(Random.this, Detail.class); 
				startActivity(intent);
			}
		});
	}
	public void randMove5(){
		tv5 = new TextView(this);
		tv5.setText(index_jp[rArray[4]-1]);
		tv5.setTextColor(0xff3f4600);
		tv5.setTextSize(18f);
		tv5.setClickable(true);
		dash = (AbsoluteLayout)this.findViewById(R.id.dashboard);
		System.out.println(""+dash.getWidth()+" "+dash.getHeight());
		LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 350);

		dash.addView(tv5, layoutParams);
		
		Animation animation = new TranslateAnimation(0f, 0f, -150f, 0f);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		tv5.startAnimation(animation);
        tv5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    tv5.setTextColor(Color.RED);
				Intent intent = new Intent();
				intent.putExtra("seq",String.valueOf(rArray[4])); 
				intent.setClass(Random.this, Detail.class); 
				startActivity(intent);
			}
		});
	}
	/**
	 * Builds a Button for the fifth number at x=30, y=200 that slides 150 pixels down and stays
	 * there; tapping it opens Detail for that number.
	 */
	public void randMove6(){
		b1 = new Button(this);
		b1.setText(index_jp[rArray[4]-1]);
		b1.setTextColor(0xff3f4600);
		b1.setTextSize(18f);
		dash = (AbsoluteLayout)this.findViewById(R.id.dashboard);
		System.out.println(""+dash.getWidth()+" "+dash.getHeight());
		LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 30, 200);

		dash.addView(b1, layoutParams);
		
		Animation animation = new TranslateAnimation(0f, 0f, 0f, 150f);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		b1.startAnimation(animation);
		b1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("seq",String.valueOf(rArray[4])); 
				intent.setClass(Random.this, Detail.class); 
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Reads a whole asset into one UTF-8 string sized by available(); on any error it returns "",
	 * so readIndex_jp would get a single empty title.
	 */
	public String getFromAssets(String fileName){
	    String result = "";
	    try {
	      InputStream in = getResources().getAssets().open(fileName,AssetManager.ACCESS_BUFFER);
	      //获取文件的字节数
	      int lenght = in.available();
	      //创建byte数组
	      byte[] buffer = new byte[lenght];
	      //将文件中的数据读到byte数组中
	      in.read(buffer);
	      result = EncodingUtils.getString(buffer, Random.ENCODING);
	      in.close();
	    } catch (Exception e) {
	    	System.out.println("Jiong!");
	      e.printStackTrace();
	    }
	    return result;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		menu.add(0, TIP, 0, R.string.tip);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	        AlertDialog alertDialog;
	        switch (item.getItemId()) {
                  // The only menu item; its dialog shows the media-volume hint and closes on
                  // confirm.
                  case TIP:
                	  alertDialog = new AlertDialog.Builder(Random.this)
      		        // 設定視窗標題
      		        .setTitle(R.string.hint)
      		        // 設定顯示的文字
      		        .setMessage(R.string.hint_media_volume)
      		        // 設定左下角按鈕功能
      		        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      		          @Override
      		          public void onClick(DialogInterface dialog, int which) {
      		          }
      		        })
      		        .create();
      		        alertDialog.show();
                         return true;
                  default :
	                 return super.onOptionsItemSelected(item);
	        }	
    }
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //U-meng
		// Blank or "0" in the setting file keeps the layout's own background. Otherwise RandomUtil
		// picks a value: values up to WALLCNT load the drawable "bg" plus the value, and larger
		// ones take file bgValue - WALLCNT - 1 from SDCardHelper, so WALLCNT+1 gives the first
		// file.
		if(isRandom()){
	    	this.randomMain = (RelativeLayout)findViewById(R.id.randomMain);
	    	int bgValue = RandomUtil.getBgValue();
	    	SDCardHelper sdch = new SDCardHelper();
	    	if(bgValue <= Common.WALLCNT){
			    int resid = getResources().getIdentifier("bg"+bgValue,"drawable", this.getPackageName());
			    Drawable drawable = this.getResources().getDrawable(resid);
			    randomMain.setBackgroundDrawable(drawable);
	    	}else{
	    		File[] bgFiles = sdch.getBgFiles();
	    		randomMain.setBackgroundDrawable(sdch.getDrawable(bgFiles[bgValue - Common.WALLCNT - 1]));
	    	}
		}
	}
	
	@Override
	public void onPause(){
	    super.onPause();
	    MobclickAgent.onPause(this); //U-meng
	}
	/**
	 * False for a missing, blank or "0" setting file; any other content enables the random
	 * background.
	 */
	public boolean isRandom(){
		String tmp = readSetting();
		if(tmp.trim().equals("")||tmp.trim().equals("0")){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Returns the whole "setting" file decoded with the default charset, or "" if it cannot be
	 * opened or read.
	 */
	public String readSetting(){
		String ret = "";
		try {
			
			FileInputStream fis = this.openFileInput(this.SETTING);
            int length = fis.available();
            byte [] tmp = new byte[length];
            fis.read(tmp);
            ret = new String( tmp);
            fis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
}
