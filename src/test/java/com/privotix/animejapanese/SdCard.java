package com.privotix.animejapanese;

import android.graphics.Bitmap;
import android.os.Environment;

import com.privotix.animejapanese.utils.SDCardHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowEnvironment;

/** One SD card folder for the whole run, emptied before each test: the app keeps its paths in statics. */
class SdCard {
	static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "animejapanese-sdcard");

	static void fresh() {
		delete(ROOT);
		ROOT.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Puts one picture, 3 pixels wide and height tall, into the SD card's wallpaper folder. */
	static void picture(int height) throws IOException {
		new File(SDCardHelper.bgPath).mkdirs();
		FileOutputStream out = new FileOutputStream(SDCardHelper.bgPath + "mine.png");
		Bitmap.createBitmap(3, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) delete(child);
		}
		file.delete();
	}
}
