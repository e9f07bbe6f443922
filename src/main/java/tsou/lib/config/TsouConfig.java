/*
 * Mutable static settings read at run time: the server base and the switches for how the ad banner
 * is styled.
 */
package tsou.lib.config;

import android.view.Gravity;

public class TsouConfig {

	/** The content server's base address. */
	public static String SERVER = "http://localhost:3000/";

	public static boolean AD_COMPATIBLE = true;
	public static boolean AD_HAS_TITLE = true;
	public static boolean AD_HAS_POINTS = true;
	public static boolean AD_NAV_ABLE = true;
	/**
	 * Gravity flags combine with a bitwise or, so the default puts the point row at the bottom
	 * right.
	 */
	public static int AD_POINTS_POSITION = Gravity.BOTTOM | Gravity.RIGHT;
	public static boolean AD_AUTO_SCROLL = true;
}
