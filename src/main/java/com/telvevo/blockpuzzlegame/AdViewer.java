package com.telvevo.blockpuzzlegame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import io.ralvino.webcachedimageview.CacheManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Cycles downloaded ad images through a FlipImageView, with initialView shown between cycles. The
 * ad list is a text config, cached in SharedPreferences and fetched again when the stored day of
 * month differs from today's.
 */
public class AdViewer {
	private FlipImageView flipImageView;
	private View initialView;
	private Activity activity;
	private String packageName;
	private Handler mHandler;
	private Vector<AdInfo> adInfos;
	public CacheManager mCacheMgr;
	private ArrayList<String> adConfigs;
	private int initialViewDuration = 5000;
	private int adDuration = 5000;
	private int currentAdIndex = 0;
	private String configUrl;
	private boolean stopped = false;
	// One client for every image fetch, so connections do not pile up.
	private DefaultHttpClient httpClient = new DefaultHttpClient();
	/**
	 * With n ads, shows ads 0..n-1 for adDuration each, then initialView for initialViewDuration,
	 * then repeats. For example, 3 ads give 15 s of ads plus 5 s of initialView. Each run reposts
	 * itself, so it continues until Stop removes it.
	 */
	private Runnable UpdateTimeTask = new Runnable() {
		public void run() {
			// After the last ad the index equals the size, so this branch resets the cycle.
			if (currentAdIndex == adInfos.size()) {
				ShowInitialView();
				currentAdIndex = 0;
				mHandler.postDelayed(UpdateTimeTask, initialViewDuration);
			} else {
				ShowFlippedImageView();
				currentAdIndex++;
				mHandler.postDelayed(UpdateTimeTask, adDuration);
			}
		}
	};

	public AdViewer(Activity activity, View initialView,
			FlipImageView flipImageView, String configUrl) {
		this.activity = activity;
		this.initialView = initialView;
		this.flipImageView = flipImageView;
		this.packageName = activity.getPackageName();
		this.configUrl = configUrl;
		this.adInfos = new Vector<AdInfo>();
	}

	/**
	 * Any exception here is ignored, so the caller carries on with only initialView.
	 */
	public void Start() {
		try {
			initialView.setVisibility(View.VISIBLE);
			flipImageView.setVisibility(View.GONE);
			initialView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ShowApp("https://play.google.com/store/apps/developer?id=SampleStudio");
				}
			});
			// Must exist before ApplyConfigs runs, since each image task receives it.
			mCacheMgr = CacheManager.getInstance(activity, CacheManager.MEMORY | CacheManager.DISK, 12.5f);

			if (!isUpdatedRecently()) {
				// Without a connection nothing is scheduled and initialView stays up.
				if (Utils.haveNetworkConnection(this.activity))
					new DownloadConfigTask().execute(configUrl);
			} else {
				Log.d("REKLAM", "Resimler guncel....");
				loadConfigs();
				if (adConfigs != null)
					ApplyConfigs();
			}
		} catch (Exception e) {
		}

	}

	private void ShowInitialView() {
		activity.runOnUiThread(new Runnable() {

			public void run() {
				flipImageView.setVisibility(View.GONE);
				flipImageView.setDrawable(null);
				flipImageView.setFlippedDrawable(null);
				initialView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void ShowFlippedImageView() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// runOnUiThread runs this at once when called on the UI thread, where the handler
				// runs, so the index is read before UpdateTimeTask increments it.
				final AdInfo adInfo = adInfos.get(currentAdIndex);
				// Puts the image on the side opposite the current flip state, so toggleFlip below
				// turns to it.
				if (flipImageView.isFlipped())
					flipImageView.setDrawable(adInfo.GetDrawable());
				else
					flipImageView.setFlippedDrawable(adInfo.GetDrawable());
				flipImageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						ShowApp(adInfo.GetMarketPath());
					}
				});
				flipImageView.toggleFlip();
				initialView.setVisibility(View.GONE);
				flipImageView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * mHandler stays null until every ad image has loaded; an image that loads after Stop starts
	 * no rotation.
	 */
	public void Stop() {
		stopped = true;
		if (mHandler != null)
			mHandler.removeCallbacks(UpdateTimeTask);
	}

	private void ShowApp(String marketPath) {
		if (Utils.haveNetworkConnection(activity)) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(marketPath));
			try {
				activity.startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
			}
		} else {
			Toast.makeText(activity, R.string.no_internet_connection,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Compares only the day of month. The default 0 never matches, because monthDay is 1..31.
	 */
	private boolean isUpdatedRecently() {
		SharedPreferences prefs = activity.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		Time t = new Time();
		t.setToNow();
		int day = prefs.getInt("day", 0);
		if (day == t.monthDay) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Stores the count under "numAd" and line i under the key "0", "1", ...; loadConfigs reads the
	 * same keys.
	 */
	private void saveConfigs() {

		SharedPreferences prefs = activity.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		prefs.edit().putInt("numAd", adConfigs.size()).commit();
		for (int i = 0; i < adConfigs.size(); i++)
			prefs.edit().putString(i + "", adConfigs.get(i)).commit();
	}

	private void loadConfigs() {

		SharedPreferences prefs = activity.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		int numAd = prefs.getInt("numAd", 0);
		if (adConfigs == null) {
			adConfigs = new ArrayList<String>();
		}
		// A missing entry reads as "", which ApplyConfigs skips because it does not split into two
		// tokens.
		for (int i = 0; i < numAd; i++)
			adConfigs.add(prefs.getString(i + "", ""));
	}

	private void setUpdateTime() {
		SharedPreferences prefs = activity.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		Time t = new Time();
		t.setToNow();
		int day = t.monthDay;
		prefs.edit().putInt("day", day).commit();
	}

	private void ApplyConfigs() {
		if (adConfigs.size() == 0)
			return;
		if (!Utils.haveNetworkConnection(activity))
			return;
		for (String info : adConfigs) {
			// Each config line is "marketUrl,imageUrl"
			String[] tokens = info.split(",");

			// Only lines with exactly one comma are used, so a URL containing a comma makes the
			// line be skipped.
			if (tokens.length == 2) {
				String appUrl = tokens[0];
				String imgUrl = tokens[1];
				BitmapWorkerTask task = new BitmapWorkerTask(imgUrl, appUrl);
				// 200x200 is both the decode target and part of the cache key.
				task.execute(mCacheMgr, 200, 200);
			}
		}
	}

	/**
	 * Worker task that does the download of the bitmap and its conversion to
	 * {@link android.graphics.Bitmap}.
	 */
	private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * Image URL to download.
		 */
		public String url;
		public String appUrl;

		/**
		 * Constructor.
		 * 
		 * @param imageUrl
		 *            URL of the ad image.
		 * @param appUrl
		 *            Market URL opened when the ad is clicked.
		 */
		public BitmapWorkerTask(String imageUrl, String appUrl) {
			this.url = imageUrl;
			this.appUrl = appUrl;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			CacheManager cacheMgr = (CacheManager) params[0];
			int width = (Integer) params[1];
			int height = (Integer) params[2];
			// Lookup order is memory, then disk, then network. A network result is stored in both
			// caches.
			Bitmap bitmap = cacheMgr.getCachedOnMemory(url, width, height);
			if (bitmap == null) {
				bitmap = cacheMgr.getCachedOnDisk(url, width, height);
				if (bitmap == null) {
					try {
						bitmap = decodeSampledBitmapFromUrl(url, width, height);
					} catch (IOException e) {
						Log.e("AdViewer", "Can't download image at " + url, e);
					}
					if (bitmap != null) {
						cacheMgr.cacheOnMemory(url, bitmap, width, height);
						cacheMgr.cacheOnDisk(url, bitmap, width, height);
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task, or one that ends after Stop, adds no ad.
			if (isCancelled() || stopped)
				bitmap = null;
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(
						activity.getResources(), bitmap);
				adInfos.add(new AdInfo(appUrl, drawable));
				// Rotation starts only once every config line has an image. A skipped line or
				// failed download keeps the count below the size.
				if (adInfos.size() == adConfigs.size() && adInfos.size() > 0) {
					currentAdIndex = 0;
					// Created in onPostExecute, which runs on the UI thread, so UpdateTimeTask
					// runs there too.
					mHandler = new Handler();
					mHandler.removeCallbacks(UpdateTimeTask);
					mHandler.postDelayed(UpdateTimeTask, 0);
				}
			}
		}

		/**
		 * Decode a sampled bitmap for displaying. Load a smaller version into
		 * memory.
		 * 
		 * @param reqWidth
		 *            Requested bitmap width.
		 * @param reqHeight
		 *            Requested bitmap height.
		 */
		private Bitmap decodeSampledBitmapFromUrl(String url, int reqWidth,
				int reqHeight) throws IOException {
			// Two passes: read bounds only, then decode with a sample size. The URL is fetched
			// twice because the first stream is consumed.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			InputStream stream = null;
			Bitmap bitmap = null;
			try {
				stream = fetchStream(url);
				BitmapFactory.decodeStream(stream, null, options);
				stream.close();

				// Calculate inSampleSize
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);

				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				stream = fetchStream(url);
				bitmap = BitmapFactory.decodeStream(stream, null, options);
				stream.close();
			}

			catch (Exception error) {
				// Any failure, including IOException, ends here and returns null.
				bitmap = null;
			}
			finally {
				if (stream != null)
					stream.close();
			}
			return bitmap;
		}

		/**
		 * Gets an input stream from a URL.
		 * 
		 * @param url
		 *            URL from which to obtain a stream.
		 * @return An input stream.
		 * @throws IOException
		 */
		private InputStream fetchStream(String url)
				throws IllegalStateException, IOException {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			return response.getEntity().getContent();
		}

		/**
		 * Calculate the inSampleSize value.
		 * 
		 * @param decoderOptions
		 *            Bitmap decoder options.
		 * @param reqWidth
		 *            Requested width.
		 * @param reqHeight
		 *            Requested height.
		 * @return The inSampleSize value.
		 */
		private int calculateInSampleSize(BitmapFactory.Options decoderOptions,
				int reqWidth, int reqHeight) {

			// Raw height and width of image
			final int height = decoderOptions.outHeight;
			final int width = decoderOptions.outWidth;
			int inSampleSize = 1;

			// For an 800x600 image and 200x200 requested, the ratios are 4 and 3, and the smaller,
			// 3, is chosen. BitmapFactory rounds this down to a power of two, giving 2.
			if (height > reqHeight || width > reqWidth) {
				// Calculate ratios of height and width to requested height and
				// width
				final int heightRatio = Math.round((float) height
						/ (float) reqHeight);
				final int widthRatio = Math.round((float) width
						/ (float) reqWidth);

				// Choose the smallest ratio as inSampleSize value
				inSampleSize = heightRatio < widthRatio ? heightRatio
						: widthRatio;
			}

			return inSampleSize;
		}
	}

	/**
	 * One loaded ad: the market link to open and the image to show.
	 */
	private class AdInfo {
		private String marketPath;
		private Drawable drawable;

		public AdInfo(String marketPath, Drawable drawable) {
			this.marketPath = marketPath;
			this.drawable = drawable;
		}

		public String GetMarketPath() {
			return marketPath;
		}

		public Drawable GetDrawable() {
			return drawable;
		}
	}

	private class DownloadConfigTask extends
			AsyncTask<String, Void, ArrayList<String>> {
		/**
		 * Each response line becomes one config entry. On a bad URL or I/O error, null is
		 * returned.
		 */
		protected ArrayList<String> doInBackground(String... urls) {
			String url = urls[0];
			ArrayList<String> configs = new ArrayList<String>();
			BufferedReader reader = null;
			try {
				URL obj = new URL(url);

				reader = new BufferedReader(
						new InputStreamReader(obj.openStream()));
				String readLine = "";
				while ((readLine = reader.readLine()) != null) {
					configs.add(readLine);
				}
				reader.close();
			} catch (MalformedURLException e) {
				configs = null;
			} catch (IOException e) {
				configs = null;
				try {
					if (reader != null)
						reader.close();
				} catch (IOException closeError) {
				}
			}
			return configs;
		}

		protected void onPostExecute(ArrayList<String> result) {
			Log.d("REKLAM", "Resimler download edildi.");
			adConfigs = result;
			// The result is null after an error, which keeps the saved list and leaves today
			// unmarked. An empty list is still saved and marks today as updated, so there is no
			// refetch until the day changes.
			if (adConfigs != null) {
				saveConfigs();
				setUpdateTime();
				ApplyConfigs();
			}
		}
	}
}
