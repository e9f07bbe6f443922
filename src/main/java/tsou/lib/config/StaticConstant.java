/*
 * Holds values measured at run time and shared through static fields.
 */
package tsou.lib.config;

public class StaticConstant {

	/** The screen width in px, set by the start. */
	public static int sWidth;
}
