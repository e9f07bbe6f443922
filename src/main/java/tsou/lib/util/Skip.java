/*
 * Starts the app's screens from any context, packing what each target needs into intent extras.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.activity.ListActivity;
import tsou.activity.ProductContentActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;

public class Skip {

	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	/**
	 * ListActivity reads the channel back under bean, so both sides must use the same key.
	 */
	public void skipToListActivity(ChannelBean bean) {
		mContext.startActivity(new Intent(mContext, ListActivity.class).putExtra("bean", bean));
	}

	/**
	 * Each argument goes in under its own name. ProductContentActivity reads only bean, which must
	 * then be an ImageListBean.
	 */
	public void skipToProductContentActivity(String id, String type, String position, String title,
			TsouBean bean, TsouBean data) {
		mContext.startActivity(new Intent(mContext, ProductContentActivity.class).putExtra("id", id)
				.putExtra("type", type).putExtra("position", position).putExtra("title", title)
				.putExtra("bean", bean).putExtra("data", data));
	}
}
