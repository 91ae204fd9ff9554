/*
 * Random helpers: five numbers, each from its own band of 80, and a background index that counts
 * both built-in wallpapers and downloaded files.
 */
package com.privotix.animejapanese.utils;

import java.util.Random;

public class RandomUtil {
	public static int[] getrArray() {
		int ret[] = new int[5];
		Random ran = new Random();
		// The bands are 1–80, 81–160, 161–240, 241–320 and 321–400, so the five values are always
		// strictly ascending.
		ret[0] = ran.nextInt(80) + 1;
		ret[1] = ran.nextInt(80) + 81;
		ret[2] = ran.nextInt(80) + 161;
		ret[3] = ran.nextInt(80) + 241;
		ret[4] = ran.nextInt(80) + 321;
		return ret;
	}
	
	public static int getBgValue(){
		Random ran = new Random();
		SDCardHelper sdCardHelper = new SDCardHelper();
		// The result lies in 1..WALLCNT plus the file count; with 6 wallpapers and no files, that
		// is 1..6.
		return ran.nextInt(Common.WALLCNT + sdCardHelper.getBgSize()) + 1;
	}
}
