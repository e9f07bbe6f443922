/*
 * A product parsed from JSON: iid, title, picture URL in logo, the price2 shown as its price, and
 * the numsale count, all kept as strings.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ImageListBean extends TsouBean {

	private String iid;
	private String title;
	private String logo;
	private String price2;
	private String numsale;

	public String getIid() {
		return iid;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getPrice2() {
		return price2;
	}

	public String getNumsale() {
		return numsale;
	}
}
