/*
 * Channel tree node parsed from JSON; son holds its sub-channels.
 */
package tsou.lib.bean;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;

public class ChannelBean extends TsouBean {

	private String id;
	private String title;
	private String logo;
	/**
	 * Stays an empty list rather than null when the JSON has no son, because Gson runs the
	 * implicit no-argument constructor.
	 */
	private List<ChannelBean> son = new ArrayList<ChannelBean>();

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public List<ChannelBean> getSon() {
		return son;
	}
}
