/*
 * Loads a picture from a URL on a background thread, then sets it on the main thread as either the
 * image or the background.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads its picture from a URL; a failed load leaves it blank. */
public class XImageView extends ImageView {

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
		load(url, false);
	}

	public void setBackgroundURL(String url) {
		load(url, true);
	}

	private void load(final String url, final boolean background) {
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				// try-with-resources closes the stream whether or not decoding succeeds.
				// decodeStream returns null for data it cannot decode, which then ends like an I/O
				// error.
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				// Each call starts its own task, so when two loads overlap, whichever finishes
				// last decides the picture.
				if (background) {
					setBackground(new BitmapDrawable(getResources(), bitmap));
				} else {
					setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
