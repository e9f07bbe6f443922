/*
 * Shows one product received in the intent under bean: its picture loaded from logo, its title,
 * and price2 after a yuan sign.
 */
package tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tsou.activity.tianmenshenghuoquan.R;
import tsou.lib.bean.ImageListBean;
import tsou.widget.XImageView;

public class ProductContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_item);
		// Only this extra is read, and it must be an ImageListBean for the cast.
		ImageListBean bean = (ImageListBean) getIntent().getSerializableExtra("bean");
		((XImageView) findViewById(R.id.item_image)).setImageURL(bean.getLogo());
		((TextView) findViewById(R.id.item_title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.item_pirce)).setText("￥" + bean.getPrice2());
	}
}
