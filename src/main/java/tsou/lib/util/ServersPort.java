/*
 * Builds request URLs by appending paths and query strings to TsouConfig.SERVER. The field is read
 * on every call, so a changed server takes effect at once.
 */
package tsou.lib.util;

import tsou.lib.config.TsouConfig;

public class ServersPort {

	private static final ServersPort instance = new ServersPort();

	public static ServersPort getInstance() {
		return instance;
	}

	public String Channel_List() {
		return TsouConfig.SERVER + "channels";
	}

	public String AD_List(String chid) {
		// A null chid asks for all ads with the bare path ads; otherwise chid goes in the query
		// string.
		return TsouConfig.SERVER + (chid == null ? "ads" : "ads?chid=" + chid);
	}

	public String Pro_List(String id, int size) {
		// Values are appended as given; for example, Pro_List("102267", 2) yields
		// products?chid=102267&_limit=2 after the server base.
		return TsouConfig.SERVER + "products?chid=" + id + "&_limit=" + size;
	}

	public String Weather() {
		return TsouConfig.SERVER + "weather";
	}
}
