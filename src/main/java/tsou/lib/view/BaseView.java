/*
 * Base for screen views that build their layout in initView and later show loaded data through
 * attachData. The constructor calls initView before adding mContainer, so a subclass must set
 * mContainer there. Because initView runs from the superclass constructor, subclass field
 * initializers have not yet run when it is called.
 */
package tsou.lib.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.CommonAsyncTask;

public abstract class BaseView extends FrameLayout implements View.OnClickListener {

	protected Context mContext;
	protected View mContainer;
	protected CommonAsyncTask mCommonAsyncTask;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		mCommonAsyncTask = new CommonAsyncTask(context);
		initView();
		addView(mContainer);
	}

	protected View inflate(int layout, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(layout, root);
	}

	public void attachData(AsyncResult<? extends TsouBean> result) {
		try {
			// An exception from the subclass is logged and dropped, so bad data is reported in the
			// log instead of crashing the screen.
			onDataAttached(result);
		} catch (Exception e) {
			Log.e("BaseView", "could not show the data", e);
		}
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;
}
