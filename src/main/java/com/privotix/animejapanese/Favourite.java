/*
 * Shows the user's saved favourites as a list. Sequence numbers come from the private file "fav",
 * each is paired with its title from the asset details/index.txt, and tapping a row opens Detail
 * with that number. onCreate loads the title index once. onResume re-reads the favourites file,
 * rebuilds the adapter and listeners, and, when the private "setting" file holds anything but
 * blank or "0", applies a background picked by RandomUtil. A confirmed long press removes the
 * entry at the same position from seq and listItem and rewrites the file, so the three stay in
 * step.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.RandomUtil;
import com.privotix.animejapanese.utils.SDCardHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;

public class Favourite extends Activity{
	public static final String ENCODING = "UTF-8";
	public static final int TIP=Menu.FIRST;
	String FILENAME = "fav";
	String SETTING = "setting";
	RelativeLayout favMain;
	boolean isRandombg = true;
	ListView list;
	TextView back;
	TextView caption;
	TextView txtMsg;
	LinearLayout ll;
	ArrayList<HashMap<String,Object>> listItem; 
	SimpleAdapter listItemAdapter;
	/**
	 * Row position captured by a long press, kept in a field because the confirm listener runs
	 * later, after the press handler has returned.
	 */
	int rid;
	/**
	 * Titles from details/index.txt, one per line; entry n-1 holds the title of sequence number n.
	 */
	String[] index = null;
	/**
	 * Favourite sequence numbers as strings, in file order; position i matches row i of listItem
	 * and of the list view.
	 */
	Vector<String> seq = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.favorites);
        this.back = (TextView)this.findViewById(R.id.btnBack);
        this.back.setVisibility(View.VISIBLE);
        this.ll = (LinearLayout)findViewById(R.id.favWordList);
        this.txtMsg = (TextView)findViewById(R.id.txtMsg);
        this.caption = (TextView)findViewById(R.id.txtCaption);
        caption.setText(R.string.my_collection);
        this.back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // index must be loaded before onResume runs addListItem, which looks titles up in it.
        readIndex();
        // Makes the hardware volume keys change media volume while this screen is in front, which
        // the TIP dialog hints at.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //U-meng
		// The file holds space-separated numbers; empty pieces are dropped, so "3 17  42 " yields
		// 3, 17 and 42.
		String[] tmp = readFav().split(" ");
		seq = new Vector<String>();
		for(int i=0;i<tmp.length;i++){
			if(!tmp[i].trim().equals(""))
				seq.add(tmp[i]);
		}
		// The empty-list message is removed only when there is at least one favourite; the delete
		// handler adds it back when the last one goes.
		if(seq.size()!=0){
			ll.removeView(this.txtMsg);
		}
		list = (ListView)findViewById(R.id.favList);
		listItem = new ArrayList<HashMap<String,Object>>(); 
		// Key "" feeds the padded number into favSeq and "favTitle" feeds the title into favTitle;
		// these keys must match the ones addListItem puts.
		listItemAdapter = new SimpleAdapter(this, 
				listItem,
				R.layout.listviewfav,// 对应 HashMap 中的两项 
				new String[ ] {"","favTitle"}, 
				new int[ ] {R.id.favSeq,R.id.favTitle}
		); 
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// arg2 is the row position, which equals the position in seq, so the number is
				// passed exactly as read from the file.
				intent.putExtra("seq",seq.get(arg2)); 
				intent.setClass(Favourite.this, Detail.class); 
				Favourite.this.startActivity(intent);
			}
		});
		
		list.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				AlertDialog alertDialog;
			    rid = arg2;
			    alertDialog = new AlertDialog.Builder(Favourite.this)
		        // 設定視窗標題
		        .setTitle(R.string.confirm_to_delete)
		        // 設定顯示的文字
		        .setMessage(R.string.ask_to_delte)
		        // 設定左下角按鈕功能
		        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		        	// Removes by position through the int overload of Vector.remove; the file is
		        	// rewritten before the row leaves listItem.
		        	seq.remove(rid);
		        	saveFav();
		        	listItem.remove(rid);
		        	listItemAdapter.notifyDataSetChanged();
		        	if(seq.size()==0){
		        		ll.addView(txtMsg);
		        	}
		          }
		        })
		        // 設定右下角按鈕功能
		        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		          }
		        })
		        .create();
		        alertDialog.show();
				// Returning true consumes the long press, so the row's ordinary click does not
				// also open Detail.
				return true;
			}
		});
		addListItem();
		if(isRandom()){
	    	this.favMain = (RelativeLayout)findViewById(R.id.favMain);
	    	int bgValue = RandomUtil.getBgValue();
	    	SDCardHelper sdch = new SDCardHelper();
	    	// Values up to WALLCNT load the bundled drawable named "bg" plus the value; larger
	    	// values index the files from SDCardHelper, so WALLCNT+1 picks bgFiles[0].
	    	if(bgValue <= Common.WALLCNT){
			    int resid = getResources().getIdentifier("bg"+bgValue,"drawable", this.getPackageName());
			    Drawable drawable = this.getResources().getDrawable(resid);
			    favMain.setBackgroundDrawable(drawable);
	    	}else{
	    		File[] bgFiles = sdch.getBgFiles();
	    		favMain.setBackgroundDrawable(sdch.getDrawable(bgFiles[bgValue - Common.WALLCNT - 1]));
	    	}
		}
	}
	
	private void showTips() {
	}
	/**
	 * Pads a number to at least three digits: 7 gives "007", 42 gives "042", and 123 or more is
	 * returned unchanged.
	 */
	public String mySeqStr(int i){
		String numStr = String.valueOf(i);
		String ret = "";
		if(numStr.length()==1){
			ret = "00"+numStr;
		}else if(numStr.length()==2){
			ret+="0"+numStr;
		}else{
			ret = numStr;
		}
		return ret;
	}
	/**
	 * Appends one row per seq entry: number n shows as mySeqStr(n) beside index[n-1], so "17"
	 * gives "017" and the 17th title line. A non-numeric entry, or one beyond the index length,
	 * throws here.
	 */
	public void addListItem(){
		for(int i=0;i<seq.size();i++){
			System.out.println("adding fav item!");
		    HashMap<String,Object> hm = new HashMap<String,Object>(); 
		    hm.put("", mySeqStr(Integer.parseInt(seq.get(i).trim()))); 
		    hm.put("favTitle", index[Integer.parseInt(seq.get(i).trim())-1]); 
		    listItem.add(hm);
		}
	}
	public void readIndex(){
		index = getFromAssets("details/index.txt").split("\n");
	}
	/**
	 * Replaces the whole file with each number followed by a space, e.g. "3 17 "; the split and
	 * blank filter in onResume accept the trailing space. Any I/O error is swallowed.
	 */
	public void saveFav(){
		try {
			FileOutputStream fos = this.openFileOutput(this.FILENAME,
					MODE_PRIVATE);
			String total = "";
			for(int i=0;i<seq.size();i++){
				total += seq.get(i)+" ";
			}
			fos.write(total.getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Returns the whole "fav" file as text, or "" when it does not exist or cannot be read, which
	 * onResume treats as no favourites; decodes with the platform default charset.
	 */
	public String readFav(){
		String ret = "";
		try {
			
			FileInputStream fis = this.openFileInput(this.FILENAME);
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
	/**
	 * Reads a whole asset into one UTF-8 string with the buffer sized by available(); on any error
	 * it returns "", whose split gives a one-element array.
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
	      result = EncodingUtils.getString(buffer, Favourite.ENCODING);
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
                  case TIP:
                	  alertDialog = new AlertDialog.Builder(Favourite.this)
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
	/**
	 * False when the setting file is missing, blank or "0"; any other content, such as "1", turns
	 * on the random background.
	 */
	public boolean isRandom(){
		String tmp = readSetting();
		if(tmp.trim().equals("")||tmp.trim().equals("0")){
			return false;
		}else{
			return true;
		}
	}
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
