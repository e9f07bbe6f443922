/*
 * One banner ad parsed from JSON, with a title and its picture URL in logo.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ADBean extends TsouBean {

	private String id;
	private String title;
	private String logo;

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}
}
