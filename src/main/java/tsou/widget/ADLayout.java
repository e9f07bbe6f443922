/*
 * Builds the banner in code. A ViewPager, a white title line and a centred point row are added in
 * that order, so they are children 0, 1 and 2. setADs turns each ad into an XImageView page plus a
 * point. select keeps the title and points in step with the current page, whether the page changes
 * by swipe, by arrow buttons or by the timer. Callers decide the extras afterwards: they can hide
 * parts, add arrow buttons after the three fixed children, or start a timed scroll.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.tianmenshenghuoquan.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.bean.ADBean;

/** An ad banner: a pager of ad pictures, the current ad's title and a point per ad. */
public class ADLayout extends FrameLayout {

	private ViewPager mPager;
	private TextView mTitle;
	private LinearLayout mPoints;
	private List<ADBean> mADs;

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		mPoints = new LinearLayout(context);
		addView(mPoints, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Every page change, from a swipe or from setCurrentItem, refreshes the title and points.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	/**
	 * Expects a non-empty list, because select(0) reads the first ad. CommonAsyncTask calls this
	 * only on SUCCESS, which rules out an empty list.
	 */
	public void setADs(List<ADBean> ads) {
		mADs = ads;
		List<View> pages = new ArrayList<View>();
		mPoints.removeAllViews();
		// One page and one point per ad, in the same order, so point i always matches page i.
		for (ADBean ad : ads) {
			XImageView image = new XImageView(getContext(), null);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageURL(ad.getLogo());
			pages.add(image);
			ImageView point = new ImageView(getContext());
			point.setPadding(4, 0, 4, 0);
			mPoints.addView(point);
		}
		mPager.setAdapter(new ViewPagerAdapter(pages));
		// Called directly so the title and points show the first ad without waiting for a page
		// change.
		select(0);
	}

	private void select(int position) {
		mTitle.setText(mADs.get(position).getTitle());
		// The point at the current position gets tb4, and every other point gets tb5.
		for (int i = 0; i < mPoints.getChildCount(); i++) {
			((ImageView) mPoints.getChildAt(i))
					.setImageResource(i == position ? R.drawable.tb4 : R.drawable.tb5);
		}
	}

	private void turn(int step) {
		// Adding size before the modulo keeps the index non-negative. With 3 ads, step -1 from
		// page 0 gives (0 - 1 + 3) % 3 = 2, the last page, and step 1 from page 2 wraps to 0.
		mPager.setCurrentItem((mPager.getCurrentItem() + step + mADs.size()) % mADs.size());
	}

	public void hideTitle() {
		mTitle.setVisibility(View.GONE);
	}

	public void hidePoint() {
		mPoints.setVisibility(View.GONE);
	}

	/**
	 * Exposes the point row so its placement can be changed from outside.
	 */
	public LinearLayout getADPointLayout() {
		return mPoints;
	}

	/**
	 * The buttons are added after the pager, title and points, so they become children 3 and 4 and
	 * draw on top of the pages.
	 */
	public void openNavigator() {
		addNavigator("<", -1, Gravity.LEFT);
		addNavigator(">", 1, Gravity.RIGHT);
	}

	/**
	 * Each button keeps a fixed step of -1 or 1, and turn wraps it around the ends.
	 */
	private void addNavigator(String text, final int step, int gravity) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				turn(step);
			}
		});
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				gravity | Gravity.CENTER_VERTICAL));
	}

	/**
	 * The runnable reposts itself after each turn, so the banner moves one page forward every 4000
	 * ms with wrap-around for as long as the view keeps running posted work.
	 */
	public void openAutoScroll() {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				turn(1);
				postDelayed(this, 4000);
			}
		}, 4000);
	}
}
