/*
 * Fetches the weather answer in the background, parses it with Gson, and hands it to the callback
 * on the main thread.
 */
package tsou.lib.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import luki.base.AppException;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.protocol.Protocol;

public class WeatherUtil {

	public interface CallBack {
		void back(WeatherJsonBean weatherJsonBean);
	}

	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		new AsyncTask<Void, Void, WeatherJsonBean>() {

			@Override
			protected WeatherJsonBean doInBackground(Void... params) {
				try {
					return new Gson().fromJson(Protocol.getInstance(context).getJsonData(
							ServersPort.getInstance().Weather()), WeatherJsonBean.class);
				} catch (AppException e) {
					// A failed request yields null, and onPostExecute then skips the callback, so
					// the caller hears nothing on failure.
					return null;
				}
			}

			@Override
			protected void onPostExecute(WeatherJsonBean weatherJsonBean) {
				if (weatherJsonBean != null) {
					callBack.back(weatherJsonBean);
				}
			}
		}.execute();
	}
}
