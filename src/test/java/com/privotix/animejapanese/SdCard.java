package com.privotix.animejapanese;

import android.os.Environment;

import java.io.File;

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

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) delete(child);
		}
		file.delete();
	}
}
