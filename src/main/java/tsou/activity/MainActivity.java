/*
 * Entry screen. It records the screen width for sizing code and shows an OtherView. It then
 * fetches the channel list in the background and hands the result to that view only when the load
 * succeeds with a non-empty list.
 */
package tsou.activity;

import android.app.Activity;
import android.os.Bundle;

import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.config.StaticConstant;
import tsou.view.OtherView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the view is built, so code that reads it while the view is being constructed
		// already sees the width.
		StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
		final OtherView view = new OtherView(this);
		setContentView(view);
		new CommonAsyncTask(this).taskChannelList(
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {

					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							view.attachData(result);
						}
					}
				});
	}
}
