/*
 * Fixed paths on external storage for the app's root, background and audio folders and for the
 * expansion zip, together with existence checks and bitmap loaders. The paths are computed once,
 * when the class loads.
 */
package com.privotix.animejapanese.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

public class SDCardHelper {

	public boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static final String sdcardPath = Environment
			.getExternalStorageDirectory().toString() + "/";

	public static final String rootPath = sdcardPath + "AnimeJapanese/";
	public static final String bgPath = rootPath + "bg/";
	public static final String audioPath = rootPath + "audio/";
	public static final String expansionPath = rootPath+"expansion1.zip";
	
	public File rootDir = new File(rootPath);
	public File bgDir = new File(bgPath);
	public File audioDir = new File(audioPath);
	File bgFolder = new File(bgPath);

	public void makeBgDir() {
		// mkdir creates only one level, so the root is created before the background folder inside
		// it.
		if (!rootDir.exists()) {
			rootDir.mkdir();
		}
		bgDir.mkdir();
	}

	public Bitmap getBg() {
		return BitmapFactory.decodeFile(bgPath + "bg11.jpg");
	}

	public int getBgSize() {
		File[] tmp = bgFolder.listFiles();
		int ret = 0;
		// listFiles returns null when the folder is missing or unreadable, and that case counts as
		// zero files.
		if(tmp != null){
			ret = tmp.length;
		}
		return ret;
	}
	
	public boolean isExpExist() {
		boolean ret = false;
		File exp = new File(expansionPath); 
		// The expansion counts as present only when its byte length equals EXPSIZE exactly; a
		// missing file has length 0, so this returns false.
		if(exp.length() == Common.EXPSIZE){
			ret = true;
		}
		return ret;
	}

	public File[] getBgFiles() {
		return bgFolder.listFiles();
	}
	
	public Drawable getDrawable(File file){
		Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
		// A null bitmap from a file that fails to decode is still wrapped.
		return new BitmapDrawable(bm);
	}
}
