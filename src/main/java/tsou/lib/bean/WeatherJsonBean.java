/*
 * Weather answer parsed from JSON, whose weather0 object carries a status and a picture URL in
 * logo.
 */
package tsou.lib.bean;

public class WeatherJsonBean {

	private Weather weather0;

	public Weather getWeather0() {
		return weather0;
	}

	public static class Weather {

		private String status;
		private String logo;

		public String getStatus() {
			return status;
		}

		public String getLogo() {
			return logo;
		}
	}
}
