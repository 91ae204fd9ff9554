/*
 * Shared mutable static settings: the wallpaper count, the expansion size and entry count, and the
 * platform id, key, order serial and action id.
 */
package com.privotix.animejapanese.utils;

public class Common {
	
	public static int WALLCNT = 6;
	public static int EXPSIZE = 1601683;
	public static int EXPCNT = 100;
	public static float MNUM = 200f;
	
	public static int APPID = 0;
	public static String APPKEY = "YOUR_APP_KEY";
	public static String ORDER_SERIAL = "animejapanese";
	public static int ACTID = 201;
}
