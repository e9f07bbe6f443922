/*
 * Shows a channel received in the launching intent as a titled list of its sub-channels. Tapping a
 * row opens this same screen for that sub-channel, so the channel tree is walked one level per
 * screen.
 */
package tsou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

public class ListActivity extends android.app.ListActivity {

	private ChannelBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry a ChannelBean under the key bean, as Skip.skipToListActivity puts
		// it.
		bean = (ChannelBean) getIntent().getSerializableExtra("bean");
		setTitle(bean.getTitle());
		List<String> titles = new ArrayList<String>();
		for (ChannelBean child : bean.getSon()) {
			titles.add(child.getTitle());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row positions match indices in son because the titles were added in that order.
		new Skip(this).skipToListActivity(bean.getSon().get(position));
	}
}
