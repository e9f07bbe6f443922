/*
 * Drives the home screen end to end against a local HTTP server whose answers come from a map
 * keyed by path plus query. AsyncTask work is queued on a paused executor, so start() alternates
 * running the queued background jobs with idling the main looper until results that queue further
 * loads have also reported back. Each test builds MainActivity and checks grids, pager, banner and
 * started intents. Tests change TsouConfig or the answer map beforehand to steer a case.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tsou.activity.ListActivity;
import tsou.activity.MainActivity;
import tsou.activity.ProductContentActivity;
import tsou.activity.tianmenshenghuoquan.R;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.view.OtherView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Must match the product grid's request path exactly, because the server looks answers up by
	 * exact key.
	 */
	private static final String PRODUCTS = "products?chid=102267&_limit=2";
	private final Map<String, String> answers = new HashMap<>();
	/**
	 * Holds AsyncTask jobs until runAll, so the test decides when background loads happen.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private HttpServer server;
	private MainActivity home;

	@Before
	public void setUp() throws Exception {
		// Installed before any activity is built, so every task it starts lands on this executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// Port 0 lets the system pick a free port, which is read back below to build the server
		// base.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// Dropping the leading slash makes /channels look up channels, and a query string
			// stays part of the key.
			String body = answers.get(exchange.getRequestURI().toString().substring(1));
			// An unknown key gets 404 with no body (length -1). A known key gets 200 with length
			// 0, which sends a body of any length.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : 0);
			if (body != null) {
				exchange.getResponseBody().write(body.getBytes("UTF-8"));
			}
			exchange.close();
		});
		server.start();
		// Static settings persist between tests in one process, so each setUp repoints the server
		// base and resets the ad switches.
		TsouConfig.SERVER = "http://localhost:" + server.getAddress().getPort() + "/";
		TsouConfig.AD_COMPATIBLE = TsouConfig.AD_HAS_TITLE = TsouConfig.AD_HAS_POINTS = true;
		TsouConfig.AD_NAV_ABLE = TsouConfig.AD_AUTO_SCROLL = true;
		String channels = "";
		// Makes 13 channels, c0 to c12, each with 7 sub-channels named like c2-3. The grid and
		// list counts below depend on these numbers.
		for (int i = 0; i < 13; i++) {
			String son = "";
			for (int j = 0; j < 7; j++) {
				son += ",{'title':'c" + i + "-" + j + "'}";
			}
			// substring(1) drops the leading comma that the loop puts before every entry.
			channels += ",{'title':'c" + i + "','son':[" + son.substring(1) + "]}";
		}
		// Single-quoted JSON is accepted because Gson.fromJson reads leniently.
		answers.put("channels", "[" + channels.substring(1) + "]");
		// Three ads without pictures, enough to check wrap-around in both directions.
		answers.put("ads", "[{'title':'a0'},{'title':'a1'},{'title':'a2'}]");
		answers.put(PRODUCTS, "[" + product("p0") + "," + product("p1") + "]");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static String product(String iid) {
		// numsale 3 and price2 9.5 are the values that appear as 3人购买 and ￥9.5 in a product cell.
		return "{'iid':'" + iid + "','title':'T" + iid + "','price2':'9.5','numsale':'3'}";
	}

	private void start() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Several rounds let tasks queued by earlier results also run and post back before the
		// assertions.
		for (int i = 0; i < 3; i++) {
			executor.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private GridView grid(View view) {
		// Every section keeps its grid under gv_normal, so the lookup is scoped to the given
		// parent.
		return (GridView) view.findViewById(R.id.gv_normal);
	}

	private GridView grid(int id) {
		return grid(home.findViewById(id));
	}

	private String title(Object bean) {
		// Accepts either a channel or an intent carrying one under bean, so grid items and started
		// intents are compared the same way.
		return ((ChannelBean) (bean instanceof Intent ? ((Intent) bean).getSerializableExtra("bean") : bean)).getTitle();
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private OtherView view() {
		// The content frame's first child is the OtherView that MainActivity set as its content.
		return (OtherView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
	}

	private Intent next() {
		// Robolectric removes the intent it returns, so successive calls see the started screens
		// in order.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void startBuildsTheGridsFromTheChannelList() {
		start();
		GridView ll1 = grid(R.id.ll1);
		// Two items with c1 at position 1 means ll1 holds c0 and c1.
		assertEquals(2, ll1.getCount());
		assertEquals("c1", title(ll1.getItemAtPosition(1)));
		// Expects a 290-of-640 share of the screen width in integer pixels; for example, 290 * 360
		// / 640 = 163 on a 360 px wide screen.
		assertEquals(290 * StaticConstant.sWidth / 640,
				ll1.getChildAt(0).findViewById(R.id.item_image).getLayoutParams().width);
		ViewPager pager = home.findViewById(R.id.viewPager);
		// The second page holds four items starting at c2-3, so it shows c2-3 through c2-6, the
		// last four of c2's seven.
		assertEquals(2, pager.getAdapter().getCount());
		GridView page2 = grid(pager.getChildAt(1));
		assertEquals(4, page2.getCount());
		assertEquals("c2-3", title(page2.getItemAtPosition(0)));
		assertEquals("c4", title(grid(R.id.ll3).getItemAtPosition(1)));
		// Six items starting at c7 means ll6 holds c7 through c12, the rest of the 13 channels.
		assertEquals(6, grid(R.id.ll6).getCount());
		assertEquals("c7", title(grid(R.id.ll6).getItemAtPosition(0)));
	}

	@Test
	public void startWithoutServerShowsAnEmptyScreen() {
		// With no server, the channel load fails, attachData is never called, and ll1 stays empty.
		server.stop(0);
		start();
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.ll1)).getChildCount());
	}

	@Test
	public void pagerDotsFollowThePage() {
		start();
		ViewPager pager = home.findViewById(R.id.viewPager);
		// tb1 and tb2 mark pages 0 and 1: the current page's dot shows tb4 and the other shows
		// tb5.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.tb5, dot(R.id.tb1));
		assertEquals(R.drawable.tb4, dot(R.id.tb2));
		pager.setCurrentItem(0);
		assertEquals(R.drawable.tb4, dot(R.id.tb1));
		assertEquals(R.drawable.tb5, dot(R.id.tb2));
	}

	private int dot(int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapsOpenTheChannelListScreen() {
		start();
		// Each tap should start a ListActivity intent carrying the tapped channel under bean.
		grid(R.id.ll1).getChildAt(1).performClick();
		assertEquals("c1", title(next()));
		grid(((ViewGroup) home.findViewById(R.id.viewPager)).getChildAt(1)).getChildAt(0).performClick();
		assertEquals("c2-3", title(next()));
		home.findViewById(R.id.ll4).performClick();
		assertEquals("c5", title(next()));
		home.findViewById(R.id.ll5).performClick();
		Intent list = next();
		assertEquals("c6", title(list));
		// Calls OtherView.onClick directly with a view tagged with the third ll6 item, c9, and
		// expects c9's list to open.
		View tagged = new View(home);
		tagged.setTag(grid(R.id.ll6).getItemAtPosition(2));
		view().onClick(tagged);
		assertEquals("c9", title(next()));

		// Builds the list screen from the intent captured for c6. It lists c6's seven
		// sub-channels, and tapping row 4 opens c6-4.
		ListActivity screen = Robolectric.buildActivity(ListActivity.class, list).setup().get();
		assertEquals(7, screen.getListView().getCount());
		shadowOf(screen.getListView()).performItemClick(4);
		assertEquals("c6-4", title(shadowOf(screen).getNextStartedActivity()));
	}

	@Test
	public void adsFillTheBannerStyledByTheSettings() {
		// Set before start(), since the setting must be in place when the banner is styled.
		TsouConfig.AD_POINTS_POSITION = Gravity.TOP;
		start();
		ViewGroup banner = home.findViewById(R.id.ad_lay);
		// Banner children are the pager, title and point row at 0 to 2, then the two arrow buttons
		// at 3 and 4.
		assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		assertEquals("a0", text(banner.getChildAt(1)));
		assertEquals(3, ((ViewGroup) banner.getChildAt(2)).getChildCount());
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getChildAt(2).getLayoutParams()).gravity);
		// Child 4 steps forward from a0 to a1. Two steps back on child 3 then go a1 to a0 to a2.
		banner.getChildAt(4).performClick();
		assertEquals("a1", text(banner.getChildAt(1)));
		banner.getChildAt(3).performClick();
		banner.getChildAt(3).performClick();
		assertEquals("a2", text(banner.getChildAt(1)));
		// After 5 s the 4-second timer has fired once, turning a2 forward with wrap-around to a0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("a0", text(banner.getChildAt(1)));
	}

	@Test
	public void adSettingsTurnTheStylingOffWhenCompatible() {
		// With AD_COMPATIBLE still true, these false switches hide the title and points and add no
		// buttons, leaving only three children.
		TsouConfig.AD_HAS_TITLE = TsouConfig.AD_HAS_POINTS = TsouConfig.AD_NAV_ABLE = TsouConfig.AD_AUTO_SCROLL = false;
		start();
		ViewGroup banner = home.findViewById(R.id.ad_lay);
		assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
		assertEquals(View.GONE, banner.getChildAt(2).getVisibility());
		assertEquals(3, banner.getChildCount());
		// With no auto-scroll, the title still shows the first ad after 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("a0", text(banner.getChildAt(1)));
		// start() builds a fresh activity; with AD_COMPATIBLE false, the same false switches leave
		// the title visible.
		TsouConfig.AD_COMPATIBLE = false;
		start();
		assertEquals(View.VISIBLE, ((ViewGroup) home.findViewById(R.id.ad_lay)).getChildAt(1).getVisibility());
	}

	@Test
	public void failedAdsStyleNothing() {
		TsouConfig.AD_HAS_TITLE = false;
		// Without an ads answer the server sends 404 and the ad load fails. The title then stays
		// visible despite AD_HAS_TITLE false, and no buttons are added.
		answers.remove("ads");
		start();
		ViewGroup banner = home.findViewById(R.id.ad_lay);
		assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
		assertEquals(3, banner.getChildCount());
	}

	@Test
	public void productGridShowsTwoProductsAndOpensOne() {
		start();
		GridView products = grid(R.id.ll7);
		assertEquals(2, products.getCount());
		// The second cell holds p1, so its texts come from product("p1").
		View cell = products.getChildAt(1);
		assertEquals("Tp1", text(cell.findViewById(R.id.item_title)));
		assertEquals("￥9.5", text(cell.findViewById(R.id.item_pirce)));
		assertEquals("3人购买", text(cell.findViewById(R.id.item_count)));
		cell.performClick();
		// Builds the product screen from the intent the tap started, and expects it to show the
		// same title.
		ProductContentActivity screen = Robolectric.buildActivity(ProductContentActivity.class, next()).setup().get();
		assertEquals("Tp1", text(screen.findViewById(R.id.item_title)));
	}

	@Test
	public void productReloadKeepsTheListUnlessItBringsProducts() {
		start();
		ListAdapter products = grid(R.id.ll7).getAdapter();
		// The first reload gets [], and the second gets 404 after clear(). Both fail, and neither
		// may replace the two products already shown.
		answers.put(PRODUCTS, "[]");
		view().getCompanyInfo();
		answers.clear();
		view().getCompanyInfo();
		assertEquals(2, products.getCount());
		answers.put(PRODUCTS, "[" + product("p9") + "]");
		// A reload that brings p9 changes the data behind the adapter reference taken before, so
		// the same adapter now reports one item.
		view().getCompanyInfo();
		assertEquals(1, products.getCount());
		assertEquals("p9", ((ImageListBean) products.getItem(0)).getIid());
	}
}
