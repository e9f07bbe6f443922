/*
 * Fetches JSON lists from the content server off the main thread and parses them with Gson into
 * AsyncResult objects. Each public task builds its URL through ServersPort and passes a TypeToken
 * for its element type to load. load runs the request in an AsyncTask and calls the listener back
 * on the main thread. The ad task adds one step: on success it fills the given ADLayout before
 * passing the result on, so the banner is ready when the caller hears of it.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import luki.base.AppException;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.widget.ADLayout;

/** Loads lists in the background; reports FAIL on an error or an empty list. */
public class CommonAsyncTask {

	private Context mContext;

	public CommonAsyncTask(Context context) {
		mContext = context;
	}

	public void taskInitAD(final ADLayout adLayout, String chid,
			final Async.TaskStatusListener<AsyncResult<ADBean>> listener) {
		// The anonymous TypeToken subclass keeps the generic element type, which erasure would
		// strip from a plain class literal.
		load(ServersPort.getInstance().AD_List(chid), new TypeToken<ArrayList<ADBean>>() {
		}.getType(), new Async.TaskStatusListener<AsyncResult<ADBean>>() {

			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> result,
					Async.LoadedFrom loadedFrom) {
				if (status == AsyncResult.ResultType.SUCCESS) {
					adLayout.setADs(result.list);
				}
				// The caller's listener is told in both cases, after the banner has been filled on
				// success.
				listener.onResult(status, result, loadedFrom);
			}
		});
	}

	public void taskChannelList(Async.TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		load(ServersPort.getInstance().Channel_List(), new TypeToken<ArrayList<ChannelBean>>() {
		}.getType(), listener);
	}

	private <T> void load(final String url, final Type listType,
			final Async.TaskStatusListener<AsyncResult<T>> listener) {
		new AsyncTask<Void, Void, AsyncResult<T>>() {

			@Override
			protected AsyncResult<T> doInBackground(Void... params) {
				AsyncResult<T> result = new AsyncResult<T>();
				try {
					result.list = new Gson().fromJson(
							Protocol.getInstance(mContext).getJsonData(url), listType);
				} catch (AppException e) {
					// On a failed request list stays null, which onPostExecute turns into FAIL.
					result.msg = e.getMessage();
				}
				return result;
			}

			@Override
			protected void onPostExecute(AsyncResult<T> result) {
				// The status is decided here on the main thread. A body of [] yields FAIL with
				// list present but empty, and a failed request yields FAIL with list null and msg
				// set.
				listener.onResult(result.list == null || result.list.isEmpty()
						? AsyncResult.ResultType.FAIL : AsyncResult.ResultType.SUCCESS,
						result, Async.LoadedFrom.NETWORK);
			}
		}.execute();
	}
}
