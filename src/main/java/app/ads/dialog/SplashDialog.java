/*
 * Builds and runs a full-screen splash ad dialog. The constructor picks one of three layout
 * builders from the dialog type string, the tablet flag and the orientation. Each builder resolves
 * the ad image to a cached bitmap file, wires click, tag and close views, and reports to the
 * AdClosedListener through onAdReceive or onAdFailed. The image and landing url come either from
 * the constructor's bannerPath and url or from the app's current splash creative, which is also
 * checked against AdConfig.cutoffDate. onCreate installs the built layout and starts the
 * auto-close timer when adLoaded is set, and the timers, close buttons and back key all end in
 * close(), which shares closeTimer and isClosed.
 */
package app.ads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sportsgame.stgm.GameApplication;
import com.sportsgame.stgm.ads.AdSize;
import com.sportsgame.stgm.ads.canvas.listener.OnMoreListener;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog that shows a splash ad in one of three layouts: plain image, framed image or featured game.
 */
public class SplashDialog extends Dialog {

	/**
	 * Static and shared by every dialog. The two-digit year, month and day pattern gives
	 * fixed-width digit strings, so comparing them as strings orders them the same way as the days
	 * they encode within one century; the cutoff check relies on this.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
	/**
	 * Root view handed to setContentView in onCreate. It stays null when the dialog type is "0",
	 * because no builder runs then.
	 */
	private RelativeLayout contentLayout = null;
	/**
	 * Set only by the framed and featured builders. onBackPressed reads null here as "no animated
	 * container" and closes at once.
	 */
	private RelativeLayout adContainer   = null;
	private String imageUrl;
	private String landingUrl;
	private AdClosedListener adListener;
	private AdCreative splashAd;
	/**
	 * Only createImageLayout sets this true, after a cached image file has been found. onCreate
	 * schedules the auto close only when it is true.
	 */
	private boolean adLoaded  	= false;
	/**
	 * Seconds before the auto close fires. It is overwritten from the creative when the image or
	 * featured builder uses GameApplication's current splash, and keeps 8 when a bannerPath is
	 * given.
	 */
	private int displaySeconds  = 8;
	/**
	 * Guards onAdClosed so the listener hears it once, however many paths reach close().
	 */
	private boolean isClosed    = false;
	private OnMoreListener moreListener;
	/**
	 * Volatile because Timer threads and the UI thread both read and replace it. It holds
	 * whichever close timer was scheduled last.
	 */
	private volatile Timer closeTimer = null;

	/**
	 * bannerPath and url are stored before a builder runs, because every builder reads imageUrl
	 * and landingUrl to decide where the image comes from.
	 */
	public SplashDialog(Context context, String dialogType,OnMoreListener listener,
			AdClosedListener adListener, String bannerPath, String url) {
		super(context, ResourceUtils.getStyleId(context,
				"dialog_splash"));
		this.adListener = adListener;
		this.moreListener = listener;
		this.imageUrl = bannerPath;
		this.landingUrl = url;

		adLoaded = false;
		
		// Type "0" reports failure immediately and builds nothing. Type "1" uses the featured
		// layout on landscape tablets, the framed layout on portrait tablets and the image layout
		// on phones. Type "2" adds phone cases, and any other value picks framed on tablets and
		// image on phones.
		if (dialogType.equalsIgnoreCase("0")) {
			adListener.onAdFailed(null);
			
		} else if (dialogType.equalsIgnoreCase("1")) {
			if (AdSize.isTablet) {
				if (AdSize.isLandscape()) {
					contentLayout = createFeaturedLayout(context);
				} else {
					contentLayout = createFramedLayout(context);
				}
			} else {
				contentLayout = createImageLayout(context);
			}
			
		} else if (dialogType.equalsIgnoreCase("2")) {
			if (AdSize.isTablet) {
				if (AdSize.isLandscape()) {
					contentLayout = createFeaturedLayout(context);
				} else {
					contentLayout = createFramedLayout(context);
				}
			} else {	
				if (AdSize.isLandscape()) {
					contentLayout = createFeaturedLayout(context);
				} else {
					// Portrait phones choose between the plain image and the framed layout. The
					// image layout is used when RandomUtils.nextInt(10000) returns a value below
					// 3000.
					if (RandomUtils.nextInt(10000) < 3000) {
						contentLayout = createImageLayout(context);
					} else {
						contentLayout = createFramedLayout(context);
					}
				}
			}

		} else {
			if (AdSize.isTablet) {
				contentLayout = createFramedLayout(context);
			} else {
				contentLayout = createImageLayout(context);
			}
		}
		
		// Cleared after any builder runs, so a cached creative is consumed by at most one
		// construction. Later dialogs fall back to GameApplication's current splash.
		GameActivityHolder.cachedSplash = null;
		
	} 
	
	/**
	 * Full-screen layout whose background is the ad bitmap itself. A tag image and a close button
	 * are laid on top. On any exception it reports onAdFailed and returns the partly built layout,
	 * and every early return also reports onAdFailed first.
	 */
	private RelativeLayout createImageLayout(final Context context) {
		final RelativeLayout layout = new RelativeLayout(context);
		
		try {
			String bitmapName = null;
			final String url;
			// With no bannerPath, the ad comes from GameActivityHolder.cachedSplash when one is
			// set, and otherwise from GameApplication's current splash.
			if (this.imageUrl == null) {
				if (GameActivityHolder.cachedSplash == null) {
					splashAd = GameApplication.getInstance().currentSplash();
				} else {
					splashAd = GameActivityHolder.cachedSplash;
				}

				if ((splashAd == null) || (splashAd.imageUrl == null)) {
					adListener.onAdFailed(null);
					return layout;
				}
				
				// The ad is rejected once today's formatted date sorts after a non-empty cutoff. A
				// cutoff equal to today still passes, because only a result above zero rejects.
				String d = dateFormat.format(new Date());
				if (AdConfig.cutoffDate != null
						&& !"".equals(AdConfig.cutoffDate)) {
					if (d.compareTo(AdConfig.cutoffDate) > 0) {
						adListener.onAdFailed(null);
						return layout;
					}
				}
				if (splashAd != null && splashAd.imageUrl != null) {
					// The cache file is named "img-" plus the hashCode of the text after the last
					// '/'. For example, "path/b.png" hashes "b.png". When the only '/' is at index
					// 0, or there is none, point is not above 0, so the whole string is hashed.
					bitmapName = GameApplication.BITMAPCACHE + File.separator + "img-" + splashAd.imageUrl.hashCode();
					int point = splashAd.imageUrl.lastIndexOf('/');
					if (point > 0) {
						String fileName = splashAd.imageUrl.substring(point + 1);
						bitmapName = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
					}
				}

				// The ad goes ahead only when the bitmap is already in the cache directory.
				// Nothing is downloaded here, so a missing file means onAdFailed.
				if (!TextUtils.isEmpty(bitmapName) && new File(bitmapName).exists()) {
					url = splashAd.landingUrl;
				} else {
					adListener.onAdFailed(null);
					return layout;
				}
			} else {
				// Same cache-name rule as the creative branch, applied to the bannerPath given to
				// the constructor. The landing url is the url argument.
				bitmapName = GameApplication.BITMAPCACHE + File.separator
						+ "img-" + imageUrl.hashCode();
				int point = imageUrl.lastIndexOf('/');
				if (point > 0) {
					String fileName = imageUrl.substring(point + 1);
					bitmapName = GameApplication.BITMAPCACHE + File.separator
							+ "img-" + fileName.hashCode();
				}

				if (!TextUtils.isEmpty(bitmapName)
						&& new File(bitmapName).exists()) {
					url = landingUrl;
				} else {
					adListener.onAdFailed(null);
					return layout;
				}
			}
			// splashAd is only assigned on the branch where imageUrl is null. With a bannerPath
			// the default displaySeconds stays.
			if (splashAd != null) displaySeconds = splashAd.displaySeconds;
			adLoaded = true;
			
			// In landscape the bitmap is rotated -90 degrees before use. The tag and close button
			// below are placed and rotated to match that turned image. The scale of 1, 1 leaves
			// the size unchanged.
			if (AdSize.isLandscape()) {
				final Bitmap adBitmap = BitmapFactory.decodeFile(bitmapName);
				Matrix m = new Matrix();
				m.postScale(1, 1);
				m.postRotate(-90);
				Bitmap bmp = Bitmap.createBitmap(adBitmap, 0, 0,adBitmap.getWidth(), adBitmap.getHeight(), m, true);
				layout.setBackgroundDrawable(new BitmapDrawable(bmp));
			} else {
				final Bitmap adBitmap = BitmapFactory.decodeFile(bitmapName);
				layout.setBackgroundDrawable(new BitmapDrawable(adBitmap));
			}
			
			// The whole background is the click target. url was fixed above, while splashAd's
			// clickData is read when the click happens.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdUtils.handleClick(context, url, splashAd == null ? null : splashAd.clickData);
					NativeAdManager.onAdClick();
				}
			});

			// Sizes are in density-independent units. At a density of 2.0, 70 becomes 140 pixels
			// square.
			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
					(int) (70.0f * AdSize.getDensity()),
					(int) (70.0f * AdSize.getDensity()));
			final ImageView tag = new ImageView(context);
			if (!AdSize.isLandscape()) {
				tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout.addView(tag, tagParams);
				// The tag drawable is one of three, chosen by RandomUtils.nextInt(3). Any value
				// other than 0, 1 or 2 leaves the tag without a background.
				switch (RandomUtils.nextInt(3)) {
				case 0:
					tag.setBackgroundResource(ResourceUtils.getDrawableId(
							context, "sportsgame_dialog_new"));
					break;
				case 1:
					tag.setBackgroundResource(ResourceUtils.getDrawableId(
							context, "sportsgame_dialog_hot"));
					break;
				case 2:
					tag.setBackgroundResource(ResourceUtils.getDrawableId(
							context, "sportsgame_dialog_free"));
					break;
				}
			} else {
				// Landscape cannot just set a resource, because the tag must be rotated like the
				// ad. The drawable's bitmap is copied through the same -90 degree matrix and set
				// as the image content.
				Matrix m = new Matrix();
				m.postScale(1, 1);
				m.postRotate(-90);
				tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layout.addView(tag, tagParams);
				String tagResource = null;
				switch (RandomUtils.nextInt(3)) {
				case 0:
					tagResource = "sportsgame_dialog_new";
					break;
				case 1:
					tagResource = "sportsgame_dialog_hot";
					break;
				case 2:
					tagResource = "sportsgame_dialog_free";
					break;
				}
				Bitmap tagBitmap = ((BitmapDrawable) GameApplication.getInstance()
						.getResources()
						.getDrawable(ResourceUtils.getDrawableId(context, tagResource)))
						.getBitmap();
				tagBitmap = Bitmap.createBitmap(tagBitmap, 0, 0,
						tagBitmap.getWidth(), tagBitmap.getHeight(), m, true);
				tag.setImageBitmap(tagBitmap);
			}

			RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
					(int) (30.0f * AdSize.getDensity()), (int) (30.0f * AdSize.getDensity()));
			// Portrait puts the close button at the top left. Landscape puts it at the bottom,
			// which after the -90 degree turn is the same corner of the rotated image.
			if (!AdSize.isLandscape()) {
				closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			final ImageButton closeButton = new ImageButton(context);
			closeButton.setBackgroundResource(ResourceUtils.getDrawableId(context,
					"sportsgame_btn_x_" + RandomUtils.nextInt(4)));
			layout.addView(closeButton, closeButtonParams);
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					close();
				}
			});

			// Reached only after every view is attached. Any exception thrown before this point
			// sends onAdFailed instead.
			adListener.onAdReceive();
		} catch (Exception e) {
			adListener.onAdFailed(null);
		}

		return layout;
	}
	
	/**
	 * Dimmed overlay with a decorative frame holding the ad image, plus a tag and a close button.
	 * Unlike the image layout it never sets adLoaded, and it takes no displaySeconds from the
	 * creative. It always reads GameApplication's current splash and never the cached one.
	 */
	private RelativeLayout createFramedLayout(final Context context) {
		final RelativeLayout layout = new RelativeLayout(context);
		
		try {
			String bitmapName = null;
			final String url;
			if (this.imageUrl == null) {
				splashAd = GameApplication.getInstance().currentSplash();
				if ((splashAd == null) || (splashAd.imageUrl == null)) {
					adListener.onAdFailed(null);
					return layout;
				}
				AdLog.log("Show Self:" + splashAd.tag, "GameAD");
				
				String d = dateFormat.format(new Date());
				if (AdConfig.cutoffDate != null
						&& !"".equals(AdConfig.cutoffDate)) {
					if (d.compareTo(AdConfig.cutoffDate) > 0) {
						adListener.onAdFailed(null);
						return layout;
					}
				}
				if (splashAd != null && splashAd.imageUrl != null) {
					bitmapName = GameApplication.BITMAPCACHE + File.separator + "img-" + splashAd.imageUrl.hashCode();
					int point = splashAd.imageUrl.lastIndexOf('/');
					if (point > 0) {
						String fileName = splashAd.imageUrl.substring(point + 1);
						bitmapName = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
					}
				}

				if (!TextUtils.isEmpty(bitmapName) && new File(bitmapName).exists()) {
					url = splashAd.landingUrl;
				} else {
					adListener.onAdFailed(null);
					return layout;
				}
			} else {
				bitmapName = GameApplication.BITMAPCACHE + File.separator
						+ "img-" + imageUrl.hashCode();
				int point = imageUrl.lastIndexOf('/');
				if (point > 0) {
					String fileName = imageUrl.substring(point + 1);
					bitmapName = GameApplication.BITMAPCACHE + File.separator
							+ "img-" + fileName.hashCode();
				}

				if (!TextUtils.isEmpty(bitmapName) && new File(bitmapName).exists()) {
					url = landingUrl;
				} else {
					adListener.onAdFailed(null);
					return layout;
				}
			}
			// A semi-transparent fill behind the frame, so the screen behind the dialog stays
			// partly visible around the margins.
			layout.setBackgroundColor(0x80000000);

			// main canvas for popup window
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			adContainer = new RelativeLayout(context);
			layout.addView(adContainer, containerParams);

			// frame
			RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// Tablets get wider margins around the frame than phones. For example, at density 1.5
			// a phone frame is inset 22 by 40 pixels, since the int casts truncate 22.5 and 40.5.
			if (AdSize.isTablet) {
				frameParams.setMargins((int) (90f * AdSize.getDensity()),
									(int) (81f * AdSize.getDensity()), 
									(int) (90f * AdSize.getDensity()),
									(int) (81f * AdSize.getDensity()));
			} else {
				frameParams.setMargins((int) (15f * AdSize.getDensity()),
									(int) (27f * AdSize.getDensity()), 
									(int) (15f * AdSize.getDensity()),
									(int) (27f * AdSize.getDensity()));
			}
			// The frame drawable is one of six variants, chosen by RandomUtils.nextInt(6).
			RelativeLayout frame = new RelativeLayout(context);
			frame.setBackgroundResource(ResourceUtils.getDrawableId(context,  "sportsgame_dialog_frame_" + RandomUtils.nextInt(6)));
			adContainer.addView(frame, frameParams);

			// Center Image
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			ImageView bannerView = new ImageView(context);
			frame.addView(bannerView, lp);
			// setBackground exists only from API 16, so older releases use the deprecated
			// setBackgroundDrawable with a plain BitmapDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				final Bitmap adBitmap = BitmapFactory.decodeFile(bitmapName);
				bannerView.setBackground(AdUtils.createBackground(adBitmap));
			} else {
				final Bitmap adBitmap = BitmapFactory.decodeFile(bitmapName);
				bannerView.setBackgroundDrawable(new BitmapDrawable(adBitmap));
			}
			bannerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdUtils.handleClick(context, url, splashAd == null ? null : splashAd.clickData);
					NativeAdManager.onAdClick();
				}
			});

			// upper right corner
			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
					(int) (70.0f * AdSize.getDensity()),
					(int) (70.0f * AdSize.getDensity()));
			tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			final ImageView tag = new ImageView(context);
			frame.addView(tag, tagParams);
			switch (RandomUtils.nextInt(3)) {
			case 0:
				tag.setBackgroundResource(ResourceUtils.getDrawableId(
						context, "sportsgame_dialog_new"));
				break;
			case 1:
				tag.setBackgroundResource(ResourceUtils.getDrawableId(
						context, "sportsgame_dialog_hot"));
				break;
			case 2:
				tag.setBackgroundResource(ResourceUtils.getDrawableId(
						context, "sportsgame_dialog_free"));
				break;
			}

			// close button
			final ImageButton closeButton = new ImageButton(context);
			closeButton.setBackgroundResource(ResourceUtils.getDrawableId(context,
					"sportsgame_btn_x_" + RandomUtils.nextInt(4)));
			RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
					(int) (30.0f * AdSize.getDensity()),
					(int) (30.0f * AdSize.getDensity()));
			// The close button sits in one of six spots: right or left, each with a 20/10, zero or
			// 5/5 inset. It is added to adContainer rather than the frame, so the inset is
			// measured from the dialog edge.
			switch (RandomUtils.nextInt(6)) {
				case 0:
					closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					closeButtonParams.setMargins(0, (int) (20f * AdSize.getDensity()),
											(int) (10f * AdSize.getDensity()), 0);
					break;
				case 1:
					closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					closeButtonParams.setMargins((int) (10f * AdSize.getDensity()), (int) (20f * AdSize.getDensity()), 0, 0);
					break;
				case 2:
					closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					closeButtonParams.setMargins(0, 0, 0, 0);
					break;
				case 3:
					closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					closeButtonParams.setMargins(0, 0, 0, 0);
					break;
				case 4:
					closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					closeButtonParams.setMargins(0, (int) (5f * AdSize.getDensity()),
							(int) (5f * AdSize.getDensity()), 0);
					break;
				case 5:
					closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					closeButtonParams.setMargins((int) (5f * AdSize.getDensity()),
							(int) (5f * AdSize.getDensity()), 0, 0);
					break;
			}
			adContainer.addView(closeButton, closeButtonParams);
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Up to API 20 the container plays ExitAnimation, and the close waits 700 ms
					// in scheduleQuickClose. Later releases close at once.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
						adContainer.startAnimation(new ExitAnimation());
						scheduleQuickClose();
					} else {
						close();
					}
				}
			});

			adListener.onAdReceive();
		} catch (Exception e) {
			adListener.onAdFailed(null);
		}
		
		// Runs even after a failure, because it sits outside the try. The entry animation plays
		// only on API 20 and below, and then only when the current millisecond count is even.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			if (System.currentTimeMillis()%2==0) {
				layout.startAnimation(new EntryAnimation());
			}
		}

		return layout;
	}
	
	/**
	 * Landscape layout that places a framed ad image beside a text column with a title, a
	 * subtitle, stars and buttons, over a dark backdrop. Like the framed layout, it never sets
	 * adLoaded.
	 */
	private RelativeLayout createFeaturedLayout(final Context context) {
		final RelativeLayout layout = new RelativeLayout(context);

		try {
			String bitmapName = null;
			// The title stays at this default when a bannerPath is given. Otherwise the creative's
			// title replaces it.
			String adTitle = "Featured Game"; 
			
			final String url;
			if (this.imageUrl == null) {
				splashAd = GameApplication.getInstance().currentSplash();
				if ((splashAd == null) || (splashAd.imageUrl == null)) {
					adListener.onAdFailed(null);
					return layout;
				}

				String d = dateFormat.format(new Date());
				if (AdConfig.cutoffDate != null
						&& !"".equals(AdConfig.cutoffDate)) {
					if (d.compareTo(AdConfig.cutoffDate) > 0) {
						adListener.onAdFailed(null);
						return layout;
					}
				}
				if (splashAd != null && splashAd.imageUrl != null) {
					bitmapName = GameApplication.BITMAPCACHE + File.separator + "img-" + splashAd.imageUrl.hashCode();
					int point = splashAd.imageUrl.lastIndexOf('/');
					if (point > 0) {
						String fileName = splashAd.imageUrl.substring(point + 1);
						bitmapName = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
					}
				}
				
				if (!TextUtils.isEmpty(bitmapName) && new File(bitmapName).exists()) {
					url = splashAd.landingUrl;
					adTitle = splashAd.title;
				} else {
					adListener.onAdFailed(null);
					return layout;
				}
				
				// Set for the creative branch only. Because adLoaded stays false for this layout,
				// onCreate does not schedule the auto close, so the value is not used from here.
				displaySeconds = splashAd.displaySeconds;
			} else {
				bitmapName = GameApplication.BITMAPCACHE + File.separator
						+ "img-" + imageUrl.hashCode();
				int point = imageUrl.lastIndexOf('/');
				if (point > 0) {
					String fileName = imageUrl.substring(point + 1);
					bitmapName = GameApplication.BITMAPCACHE + File.separator
							+ "img-" + fileName.hashCode();
				}

				if (!TextUtils.isEmpty(bitmapName)
						&& new File(bitmapName).exists()) {
					url = landingUrl;
				} else {
					adListener.onAdFailed(null);
					return layout;
				}
			}
			layout.setBackgroundColor(0xD5303030);

			// main canvas for popup window
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			adContainer = new RelativeLayout(context);
			layout.addView(adContainer, containerParams);

			// linear layout
			RelativeLayout.LayoutParams linearLayoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
			linearLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			LinearLayout linearHorizontalLayout = new LinearLayout(context);
			linearHorizontalLayout.setGravity(Gravity.CENTER);
			linearHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			adContainer.addView(linearHorizontalLayout, linearLayoutParam);

			// ------------------------------------------------------------------------

			int width = (int) (AdSize.getScreenHeight() * 0.7);
			// The image column is 70% of the screen height, and the text column is seven-eighths
			// of that. For example, a height of 1000 gives a 700-pixel image and a 612-pixel text
			// column, since 4900 / 8 truncates.
			LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
					width, LinearLayout.LayoutParams.FILL_PARENT);
			RelativeLayout frame = new RelativeLayout(context);
			frame.setBackgroundResource(ResourceUtils.getDrawableId(context,
					"sportsgame_dialog_frame_" + RandomUtils.nextInt(6)));
			linearHorizontalLayout.addView(frame, frameParams);

			// Center Image
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			ImageView bannerView = new ImageView(context);
			frame.addView(bannerView, lp);
			// Unlike the framed layout, this uses setBackgroundDrawable on every API level.
			final Bitmap adBitmap = BitmapFactory.decodeFile(bitmapName);
			bannerView.setBackgroundDrawable(new BitmapDrawable(adBitmap));
			bannerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdUtils.handleClick(context, url, splashAd == null ? null : splashAd.clickData);
					NativeAdManager.onAdClick();
				}
			});

			// upper right corner
			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
					(int) (45.0f * AdSize.getDensity()),
					(int) (45.0f * AdSize.getDensity()));
			tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			final ImageView tag = new ImageView(context);
			frame.addView(tag, tagParams);
			switch (RandomUtils.nextInt(3)) {
			case 0:
				tag.setBackgroundResource(ResourceUtils.getDrawableId(
						context, "sportsgame_dialog_new"));
				break;
			case 1:
				tag.setBackgroundResource(ResourceUtils.getDrawableId(
						context, "sportsgame_dialog_hot"));
				break;
			case 2:
				tag.setBackgroundResource(ResourceUtils.getDrawableId(
						context, "sportsgame_dialog_free"));
				break;
			}

			// ------------------------------------------------------------------------

			LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(
					width * 7 / 8, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout textColumn = new LinearLayout(context);
			textColumn.setGravity(Gravity.CENTER);
			textColumn.setOrientation(LinearLayout.VERTICAL);
			linearHorizontalLayout.addView(textColumn, textColumnParams);

			// text - 1
			TextView titleLabel = new TextView(context);
			titleLabel.setText(adTitle);
			titleLabel.setTextColor(Color.WHITE);
			titleLabel.setTextSize(22.0f);
			titleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
			titleLabel.setGravity(Gravity.CENTER);
			textColumn.addView(titleLabel);

			// text - 2
			LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			subtitleParams.setMargins(0, (int) (10f * AdSize.getDensity()), 0, 0);

			TextView subtitleLabel = new TextView(context);
			// The subtitle is one of three fixed lines, chosen by RandomUtils.nextInt(3).
			switch (RandomUtils.nextInt(3)) {
			case 0:
				subtitleLabel.setText("Come on,play with your friends!!");
				break;
			case 1:
				subtitleLabel.setText("Wow,can you break the record?");
				break;
			case 2:
				subtitleLabel.setText("Oh,Your friends break a new record!!");
				break;
			}
			subtitleLabel.setTextColor(Color.WHITE);
			subtitleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			subtitleLabel.setTextSize(14.0f);
			subtitleLabel.setGravity(Gravity.CENTER);
			textColumn.addView(subtitleLabel, subtitleParams);

			// Stars
			ImageView stars = new ImageView(context);
			stars.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_stars"));
			// The same params object is reused, so the stars also get the 10-unit top margin.
			textColumn.addView(stars, subtitleParams);

			// buttons
			LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonsParams.setMargins(0, (int) (35f * AdSize.getDensity()), 0, 0);

			LinearLayout buttonsLayout = new LinearLayout(context);
			buttonsLayout.setGravity(Gravity.CENTER);
			buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
			textColumn.addView(buttonsLayout, buttonsParams);

			final ImageButton getButton = new ImageButton(context);
			getButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_get"));
			getButton.setBackgroundColor(Color.TRANSPARENT);
			buttonsLayout.addView(getButton);

			// The "more" button exists only when AdConfig.isEnabled() is true. Its click is
			// dropped when no OnMoreListener was given.
			if (AdConfig.isEnabled()) {
				ImageButton moreButton = new ImageButton(context);
				moreButton.setImageResource(ResourceUtils.getDrawableId(context,"sportsgame_btns_more"));
				moreButton.setBackgroundColor(Color.TRANSPARENT);
				buttonsLayout.addView(moreButton);
				moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (moreListener != null) {
							moreListener.onMoreClick();
						}
					}
				});
			}

			// ------------------------------------------------------------------------

			// close button
			final ImageButton closeButton = new ImageButton(context);
			closeButton.setBackgroundResource(ResourceUtils.getDrawableId(context,
					"sportsgame_btn_x_" + RandomUtils.nextInt(4)));
			RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
					(int) (30.0f * AdSize.getDensity()),
					(int) (30.0f * AdSize.getDensity()));
			closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			adContainer.addView(closeButton, closeButtonParams);

			// The get button opens the same landing url and click data as a tap on the image.
			getButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdUtils.handleClick(context, url, splashAd == null ? null : splashAd.clickData);
					NativeAdManager.onAdClick();
				}
			});

			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The first even-millisecond check chooses between the delayed close and the
					// immediate close. The second check reads the clock again, so the exit
					// animation can be skipped even on the delayed path.
					if (System.currentTimeMillis() % 2L == 0) {
						if (System.currentTimeMillis() % 2L == 0)
							adContainer.startAnimation(new ExitAnimation());
						scheduleQuickClose();
					} else {
						close();
					}
				}
			});

			adListener.onAdReceive();
		} catch (Exception e) {
			adListener.onAdFailed(null);
		}
		
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			if (System.currentTimeMillis()%2==0) {
				layout.startAnimation(new EntryAnimation());
			}
		}

		return layout;
	}

	/**
	 * Called from onCreate only when adLoaded is true. A non-positive displaySeconds schedules
	 * nothing. Each call creates its own Timer thread, so close() later runs on that thread rather
	 * than the UI thread.
	 */
	public void scheduleAutoClose() {
		// Auto Close the window
		if (displaySeconds > 0) {
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					try {
						close();
					} catch (Exception e) {
						// Dialog has been closed.
					}
				}
			};
			Timer timer = new Timer();
			// Seconds are turned into milliseconds. For example, the default 8 gives 8000 ms.
			timer.schedule(task, displaySeconds * 1000);
			// Any timer already stored here is replaced without being cancelled.
			closeTimer = timer;
		}
		
	}

	/**
	 * Gives the exit animation 700 ms before dismissing. Each call starts a new Timer thread, which
	 * takes the place of any close timer still pending.
	 */
	public void scheduleQuickClose() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					close();
				}
				catch (Exception e) {
					// The dialog may already be closed.
				}
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, 700);
		// The previous timer is cancelled only after the new one is scheduled, so the 700 ms close
		// stays pending even if the old timer was about to fire.
		if (closeTimer != null) closeTimer.cancel();
		closeTimer = timer;
	}
	
	/**
	 * onAdClosed fires at most once, even when the timer, the button and the back key all call
	 * close. dismiss still runs on every call, and so does the cancel of the pending close timer.
	 */
	public void close() {
		if (closeTimer != null) closeTimer.cancel();
		if (!isClosed) {
			adListener.onAdClosed();
			isClosed = true;
		}
		dismiss();
	}

	// A back key press is swallowed if it comes within a random 1-3 seconds of the last recorded one.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A swallowed back press returns false without reaching super, so onBackPressed never sees
		// it.
		boolean result 	= false;

		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (System.currentTimeMillis() - GameActivityHolder.lastBackPressTime < RandomUtils.nextInt(2000) + 1000) {
					result = false;
					break;
				}
				// Setting -1 makes the elapsed time larger than any 1-3 second window, so later
				// presses pass until lastBackPressTime is recorded again.
				GameActivityHolder.lastBackPressTime = -1L;
				// falls through
			default:
				result = super.dispatchKeyEvent(event);
				break;
		}
		
		return result;
	}

	@Override
	public void onBackPressed() {
		// A null adContainer means the image layout, or a builder that failed before creating the
		// container, so there is nothing to animate.
		if (adContainer == null) {
			close();
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			if (System.currentTimeMillis()%2==0) {
				adContainer.startAnimation(new ExitAnimation()) ;
			}
			scheduleQuickClose();
		} else {
			close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// Uses whatever the constructor built. For dialog type "0" this is still null, since no
		// builder ran.
		setContentView(contentLayout, layoutParams);

		if (this.adLoaded) {
			scheduleAutoClose();
		}

	}

}
