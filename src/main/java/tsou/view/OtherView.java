/*
 * Builds a home screen from a channel list. onDataAttached stores the list, starts the ad banner,
 * sizes fixed blocks on a 640-wide design scale and fills them with grids of channel tiles cut
 * from the list by index range, plus a two-page pager of the third channel's children. It then
 * starts CompanyInfo, which fetches a product list into the shared companyList field in the
 * background and, on the UI thread, appends a two-column product grid to ll7 if anything loaded.
 * initView must run first, because adLayout and companyList are only set there.
 */
package tsou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import luki.base.AppException;

import tsou.activity.tianmenshenghuoquan.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * Silences the lint warning about building a SimpleDateFormat without an explicit Locale, as the
 * weather callback does.
 */
@SuppressLint("SimpleDateFormat")
public class OtherView extends BaseView {

	/**
	 * Ad banner found in initView; typeAD configures it and returns it.
	 */
	private ADLayout adLayout;
	/**
	 * Set in onDataAttached and read again later by the ll4 and ll5 click listeners at indexes 5
	 * and 6.
	 */
	private List<ChannelBean> channelBeans;
	TextView mWeatherDate;
	TextView mWeatherText;
	ImageView mWeatherImage;
	LinearLayout llItem2_1;
	/**
	 * Shared by three parties: getCompanyInfo fills it on the background thread, and
	 * ProductGridAdapter and CompanyGridAdapter read it by position when binding and clicking.
	 */
	private List<ImageListBean> 				companyList;
	/**
	 * Holds result.msg so that CompanyInfo's onPostExecute, which runs after onDataAttached has
	 * returned, can pass it to ProductGridAdapter.setType.
	 */
	private String type;

	public OtherView(Context context) {
		super(context);
	}
	/**
	 * Asks WeatherUtil for the weather and, in the callback, shows the status text, today's date
	 * as yyyy/MM/dd and an icon from res/raw whose resource name is the logo string.
	 */
	private void loadNewWeatherInfo() {

		WeatherUtil.loadNewWeatherInfo(mContext, new WeatherUtil.CallBack() {

			@Override
			public void back(WeatherJsonBean weatherJsonBean) {
				mWeatherText.setText(weatherJsonBean.getWeather0().getStatus());
		        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		        mWeatherDate.setText(df.format(new Date()));

				// getIdentifier returns 0 when no raw resource has that name, giving a URI that
				// ends in /0.
				int resID = mContext.getResources().getIdentifier(
						weatherJsonBean.getWeather0().getLogo(), "raw",
						mContext.getPackageName());
				Uri uri = Uri.parse("android.resource://" + mContext.getPackageName()
						+ "/" + resID);
				mWeatherImage.setImageURI(uri);
				mWeatherImage.invalidate();
			}
		});
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.other_layout, null);
		adLayout = (ADLayout) mContainer.findViewById(R.id.ad_lay);
		// companyList only comes into being here, so getCompanyInfo and the adapters depend on
		// initView having run.
		companyList=new ArrayList<ImageListBean>();
	}
	 
	private void initData() {
	}

	/**
	 * Starts the ad load and returns adLayout at once, before any result arrives; the callback
	 * styles the banner later.
	 */
	public View typeAD() throws Exception {
		   mCommonAsyncTask. 
	    taskInitAD(adLayout, null, new Async.TaskStatusListener<AsyncResult<ADBean>>() {

			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> result,
					Async.LoadedFrom loadedFrom) {
				// Any status other than SUCCESS leaves the banner exactly as it was inflated.
				if (status == AsyncResult.ResultType.SUCCESS) {
					if (TsouConfig.AD_COMPATIBLE) {
						if (!TsouConfig.AD_HAS_TITLE) {
							adLayout.hideTitle();
						}
						if (!TsouConfig.AD_HAS_POINTS) {
							adLayout.hidePoint();
						}
						if (TsouConfig.AD_NAV_ABLE) {

							adLayout.openNavigator();
						}

						// The cast requires the point layout to sit in a FrameLayout. Its gravity
						// is only changed when AD_COMPATIBLE is set, while auto-scroll below does
						// not depend on that flag.
						FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) adLayout
								.getADPointLayout().getLayoutParams();
						layoutparams.gravity = TsouConfig.AD_POINTS_POSITION;
					}
					if (TsouConfig.AD_AUTO_SCROLL) {

						adLayout.openAutoScroll();
					}
				}
			}
		});
	    return adLayout;
	}
	
	 
	/**
	 * Inflates a grid with num columns over beans.subList(start, end), which has an exclusive end
	 * and is backed by beans. For example, getGridView(2, 0, 2, ...) shows items 0 and 1 side by
	 * side. Tile sizes are scaled before they reach the adapter.
	 */
	private View getGridView(int num,int start, int end,AsyncResult<? extends TsouBean> result,int img_w,int img_h,List beans) {
		View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_normal);
		XImageView image = (XImageView) view.findViewById(R.id.image0);
		// A BitmapDrawable with no bitmap draws nothing, so pressed tiles show no selector
		// highlight.
		gridView.setSelector(new BitmapDrawable(mContext.getResources()));
		gridView.setNumColumns(num);
		image.setVisibility(View.INVISIBLE);
		// GridAdapter's constructor takes height before width, which is why img_h is passed first.
		gridView
		
				.setAdapter((new GridAdapter(getContext(), beans.subList(
				start, end),
				lengthConvert(img_h), lengthConvert(img_w))).setType(result.msg, ""));
		// Only the 290x110 grid is stretched to MATCH_PARENT by WRAP_CONTENT. Both constants are
		// negative, so setParams passes them through unscaled.
		if(img_w == 290 && img_h == 110){
			setParams(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return view;
	}
	
	// Scales a length from the 640px design width to the screen width
	private int lengthConvert(int length) {
		// Multiplying before dividing keeps precision. For example, on a 720 px screen, 277 gives
		// 277*720/640 = 311, because integer division drops the .625.
		return(length * StaticConstant.sWidth / 640);
	}
	/**
	 * Positive sizes are scaled. Zero and negative values such as MATCH_PARENT (-1) or
	 * WRAP_CONTENT (-2) are kept as given. The view must already have layout params.
	 */
	private void setParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width > 0 ? lengthConvert(width) : width;
		params.height = height > 0 ? lengthConvert(height) : height;
		view.setLayoutParams(params);
	}
	/**
	 * Varargs form of the same rule, applied to each view in turn; note that width and height come
	 * first here.
	 */
	private void setParams(int width, int height, View...view) {
		for(View v : view){
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = width > 0 ? lengthConvert(width) : width;
			params.height = height > 0 ? lengthConvert(height) : height;
			v.setLayoutParams(params);
		}
	}
	/**
	 * The casts require the view's parent to be a LinearLayout, or a ClassCastException is thrown.
	 * The params object is changed in place without setLayoutParams, so the margins take effect on
	 * the next layout pass.
	 */
	private void setLLMargins(View view, int top, int bottom, int left, int right) {
		((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}
	/**
	 * Same as setLLMargins but for a RelativeLayout parent; ll_tb depends on this.
	 */
	private void setRLMargins(View view, int top, int bottom, int left, int right) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}
	/**
	 * Reorders this class's top, bottom, left, right into Android's left, top, right, bottom. For
	 * example, setPadding(ll1, 15, 15, 20, 20) gives left 20, top 15, right 20 and bottom 15
	 * design pixels.
	 */
	private void setPadding(View view, int top, int bottom, int left, int right) {
		view.setPadding(lengthConvert(left),
				lengthConvert(top),
				lengthConvert(right), lengthConvert(bottom));
	}
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		type = result.msg;
		// Precondition: result.list holds ChannelBean items and at least 13 of them, since ll6
		// takes subList(7, 13) and the click listeners read indexes 5 and 6. getGridView does not
		// clamp, so a shorter list throws IndexOutOfBoundsException here.
		channelBeans = (List<ChannelBean>) result.list;
		// The returned view is ignored because adLayout is already in the inflated layout.
		typeAD();
		
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.ll1);
		RelativeLayout ll2 = (RelativeLayout)findViewById(R.id.ll2);
		LinearLayout ll3 = (LinearLayout)findViewById(R.id.ll3);
		LinearLayout ll4 = (LinearLayout)findViewById(R.id.ll4);
		LinearLayout ll5 = (LinearLayout)findViewById(R.id.ll5);
		LinearLayout ll6 = (LinearLayout)findViewById(R.id.ll6);
		LinearLayout ll_tb = (LinearLayout)findViewById(R.id.ll_tb);
		final ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager);
		setRLMargins(ll_tb, 0, 12, 0, 0);
		setParams(ll2, 640, 277);
		setParams(ll4, 640, 153);
		setLLMargins(ll4, 10, 10, 0, 0);
		setParams(ll5, 640, 152);
		setLLMargins(ll5, 0, 10, 0, 0);
		
		setPadding(ll1, 15, 15, 20, 20);
		// Top row: channels 0 and 1 in two wide columns.
		ll1.addView(getGridView(2, 0, 2, result, 290, 110, channelBeans));
		setParams(viewPager, 640, 240);
		List<View> viewList = new ArrayList<View>();
		// Page one shows children 0 to 3 and page two shows children 3 to 6, so child 3 is on both
		// pages and the third channel needs at least seven children.
		viewList.add(getGridView(4, 0, 4, result, 160, 222, channelBeans.get(2).getSon()));
		viewList.add(getGridView(4, 3, 7, result, 160, 222, channelBeans.get(2).getSon()));
		ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		final ImageView tb1 = (ImageView) findViewById(R.id.tb1);
		final ImageView tb2 = (ImageView) findViewById(R.id.tb2);
		// tb1 and tb2 are the page indicator dots, sized 13 by 13 design pixels.
		setParams(13, 13, tb1, tb2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int position) {
				// Swaps drawables tb4 and tb5 so that the dot of the selected page differs from
				// the other. Only two pages exist, so default is never reached.
				switch (position) {
				case 0:
					tb1.setImageResource(R.drawable.tb4);
					tb2.setImageResource(R.drawable.tb5);
					break;
				case 1:
					tb1.setImageResource(R.drawable.tb5);
					tb2.setImageResource(R.drawable.tb4);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(final int state) {
				
			}
		});
		// Middle row: channels 3 and 4.
		ll3.addView(getGridView(2, 3, 5, result, 320, 166, channelBeans));

		ll4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	new Skip(mContext).skipToListActivity(channelBeans.get(5));
            }
        });
		ll5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	new Skip(mContext).skipToListActivity(channelBeans.get(6));
            }
        });
		// Bottom grid: channels 7 to 12 in three columns.
		ll6.addView(getGridView(3, 7, 13, result, 194, 187, channelBeans));
		setPadding(ll6, 15, 29, 29, 29);
		// Started from the UI thread so that onPostExecute can add the product grid to ll7 there.
		new CompanyInfo().execute();
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be a ChannelBean; any other tag type throws
		// ClassCastException.
		ChannelBean bean = (ChannelBean) v.getTag();
        new Skip(mContext).skipToListActivity(bean);
	}
	
	
	/**
	 * Makes a blocking network call, which is why CompanyInfo runs it in doInBackground. The
	 * request comes from ServersPort.Pro_List with the fixed arguments shown.
	 */
	public void getCompanyInfo() {

		try {
			String companyListString = Protocol.getInstance(mContext)
					.getJsonData(
							ServersPort.getInstance().Pro_List("102267", 2));
			// A null body, an empty body or "[]" leaves companyList with its previous contents, and
			// so does an AppException. A malformed body makes Gson throw JsonSyntaxException,
			// which is not caught here.
			if (companyListString != null && !companyListString.equals("")
					&& !companyListString.equals("[]")) {
				// The anonymous TypeToken subclass keeps the generic type
				// ArrayList<ImageListBean>, which Gson needs because of erasure.
				Type listType = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();

				Gson gson = new Gson();


				// Clearing first makes a repeated fetch replace the list rather than append to it;
				// clearing only happens once a non-empty body has arrived.
				companyList.clear();
				companyList.addAll(gson.fromJson(
						companyListString, listType));

			}

		} catch (AppException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Like getGridView, but builds image-only CompanyGridAdapter tiles and passes a null type.
	 */
	private View getCompanyGridView(int num,int start, int end,int img_w,int img_h,List<? extends TsouBean> beans) {
		View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_normal);
		XImageView image = (XImageView) view.findViewById(R.id.image0);
		gridView.setSelector(new BitmapDrawable(mContext.getResources()));
		gridView.setNumColumns(num);
		image.setVisibility(View.INVISIBLE); 
		// The end index is clamped to beans.size(), unlike in getGridView. The start index is not
		// clamped, so a start past the end still throws.
		gridView
				.setAdapter((new CompanyGridAdapter(getContext(),beans.subList(
				start, (end > beans.size() ? beans.size() : end)),
				lengthConvert(img_h), lengthConvert(img_w))).setType(null, ""));
		return view;
	}

	/**
	 * Image-only tiles from ImageListBean logos. Its constructor takes height before width, like
	 * GridAdapter.
	 */
	public class CompanyGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {

		private LayoutInflater inflater;
		private int width;
		private int height;

		public CompanyGridAdapter(Context context, List<T> list, int height, int width) {
			super(context, list);
			this.inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// A fresh row inflates multi_item0 and fixes the image size once. Recycled rows keep
			// that size and find their views through the holder stored in the tag.
			if(convertView == null){
				holderView = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item0, null);
				holderView.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams layoutParams = holderView.imageView.getLayoutParams();
				layoutParams.height = height;
				layoutParams.width = width;
				holderView.imageView.setLayoutParams(layoutParams);
				convertView.setTag(holderView);
			}else{
				holderView = (HolderView)convertView.getTag();
			}
			holderView.imageView.setImageURL(getItem(position).getLogo());
			// A new listener is attached on every bind, so a recycled row opens the item at its
			// current position.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads companyList by position rather than getItem, so the click opens the
					// matching product only when this adapter's list begins at companyList's first
					// element.
					String iid = companyList.get(position).getIid();
					new Skip(mContext).skipToProductContentActivity(iid, TypeConstant.PRODUCT, "0", "",
							companyList.get(position), companyList.get(position));
				}
			});
			return convertView;
		}

	}

	/**
	 * doInBackground runs the fetch off the UI thread, and onPostExecute builds the grid back on
	 * the UI thread.
	 */
	public class CompanyInfo extends AsyncTask<Void, Void, Void> {

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			getCompanyInfo();
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			// An empty list, including one left empty by a failed fetch, adds nothing to ll7.
			if (companyList.size() > 0) {
				View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
				MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_normal);
				XImageView image = (XImageView) view.findViewById(R.id.image0);
				gridView.setSelector(new BitmapDrawable(mContext.getResources()));
				gridView.setNumColumns(2);
				image.setVisibility(View.INVISIBLE); 
				// The adapter is handed companyList itself, with tiles 288 by 288 design pixels;
				// each finished run appends another grid to ll7.
				gridView
						
						.setAdapter((new ProductGridAdapter(getContext(), companyList, 
						lengthConvert(288),
						lengthConvert(288))).setType(type, ""));
				((LinearLayout) findViewById(R.id.ll7)).addView(view);
			}

		}
	}
	
	/**
	 * Channel tiles that show each logo as a background and open the list screen for the tapped
	 * channel.
	 */
	public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {

		private LayoutInflater inflater;
		private int width;
		private int height;

		public GridAdapter(Context context, List<T> list, int height, int width) {
			super(context, list);
			this.inflater = LayoutInflater.from(context);
			this.width = width;
			this.height = height;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			if(convertView == null){
				holderView = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holderView.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams layoutParams = holderView.imageView.getLayoutParams();
				layoutParams.height = height;
				layoutParams.width = width;
				holderView.imageView.setLayoutParams(layoutParams);
				convertView.setTag(holderView);
			}else{
				holderView = (HolderView)convertView.getTag();
			}
			holderView.imageView.setBackgroundURL(getItem(position).getLogo());
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// getItem counts from the start of the sublist, so a tile in a grid built from
					// index 3 still opens its own channel.
					ChannelBean bean = getItem(position);
		            new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}

	}
	
	/**
	 * Row holder kept in the convertView tag; the adapters here only fill imageView.
	 */
	class HolderView{
		XImageView imageView;
		TextView tvView1;
		TextView tvView2;
		LinearLayout bg_box;
	}
	
	/**
	 * Product tiles with image, title, price and sales count. Unlike the other two adapters, its
	 * constructor takes width before height.
	 */
	public class ProductGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {

		private LayoutInflater inflater;
		private int width;
		private int height;

		public ProductGridAdapter(Context context, List<T> list, int width, int height) {
			super(context, list);
			this.inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ProductHolderView holderView;

			if(convertView == null){
				holderView = new ProductHolderView();

				convertView = View.inflate(mContext, R.layout.special_item, null);

				holderView.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				holderView.title = (TextView) convertView.findViewById(R.id.item_title);
				holderView.price = (TextView) convertView.findViewById(R.id.item_pirce);
				holderView.sales=(TextView) convertView.findViewById(R.id.item_count);
				holderView.rl=(RelativeLayout) convertView.findViewById(R.id.llItem);
				convertView.setTag(holderView);
			}else{
				holderView = (ProductHolderView) convertView.getTag();
			}
			// Reads companyList by position rather than getItem, which gives matching data because
			// CompanyInfo passes companyList itself as the list.
			String logo=companyList.get(position).getLogo();

			// The image size is reapplied on every bind, not only when the row is first inflated.
			ViewGroup.LayoutParams layoutParams = holderView.imageView.getLayoutParams();
			layoutParams.height = height;
			layoutParams.width = width;
			holderView.imageView.setLayoutParams(layoutParams);

			holderView.imageView.setImageURL(logo);
			holderView.title.setText(companyList.get(position).getTitle());
			// The price is prefixed with a yuan sign, and the sales count below is followed by a
			// suffix meaning people bought.
			holderView.price.setText("￥"+companyList.get(position).getPrice2());

			holderView.sales.setText(companyList.get(position).getNumsale()+"人购买");

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String iid = companyList.get(position).getIid();
					new Skip(mContext).skipToProductContentActivity(iid, TypeConstant.PRODUCT, "0", "",
							companyList.get(position), companyList.get(position));
				}
			});

			return convertView;
		}

	}

	/**
	 * Views of one special_item row, cached in the row's tag by ProductGridAdapter.
	 */
	class ProductHolderView{
		XImageView imageViewUp;
		XImageView imageView;
		TextView title;
		TextView price;
		TextView sales;
		RelativeLayout rl;
	}
	
	 
}
