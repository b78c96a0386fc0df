/*
 * Builds a full-screen exit prompt as a RelativeLayout, choosing one of four layouts from the mode
 * given to the constructor and from the ad data held in AdRepository. Each layout method creates
 * its own view tree and adds it to this view as a single container. It then wires its buttons to
 * three optional listeners: confirm calls the exit listener, cancel and the invisible close area
 * call the cancel listener, and the extra button calls the more listener. That extra button
 * appears only while AdConfig.isEnabled() is true. The promo layouts read list items or the
 * current creative while building, and again when clicked, and open links through AdUtils.
 */
package app.ads.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sportsgame.stgm.ads.AdSize;
import com.sportsgame.stgm.ads.canvas.listener.OnExitListener;
import com.sportsgame.stgm.ads.canvas.listener.OnMoreListener;
import com.sportsgame.stgm.ads.canvas.listener.OnNoListener;

import java.util.List;

public class PromoDialog extends RelativeLayout{

	/**
	 * The constructor sets these once, and they are read only inside click handlers. Each may be
	 * null, and every handler that uses one checks it before calling.
	 */
	private OnExitListener exitListener;
	private OnNoListener cancelListener;
	private OnMoreListener moreListener;
	
	
	/**
	 * Stores the listeners, then builds exactly one layout for modes 101 to 103. Any other mode
	 * matches no case and adds no child, so this view stays empty.
	 */
	public PromoDialog(Context context,int mode,OnExitListener exitListener,OnNoListener cancelListener,OnMoreListener moreListener) {
		super(context);
		this.exitListener=exitListener;
		this.cancelListener=cancelListener;
		this.moreListener=moreListener;
		//101: plain exit dialog, 102: exit dialog with promo items, 103: exit dialog with a full creative
		switch(mode){
		case 101:
			showExitConfirm(context);
			break;
		case 102:
			showPromoPair(context);
			break;
		case 103:
			// Mode 103 picks its layout by orientation. Landscape gets the side-by-side reward
			// panel and portrait gets the stacked banner layout. With no creative yet, the plain
			// exit layout stands in.
			if( AdRepository.getCreative() == null ){
				showExitConfirm(context);
			}else if( AdSize.isLandscape()){
				showRewardPanel(context);
			}else{
				showBannerPromo(context);
			}
			break;
		}
		
	}
	
	/**
	 * Builds a centered box 320 by 160 units times AdSize.getScale(), for example 480 by 240
	 * pixels at scale 1.5. It holds the prompt text, a bottom row of image buttons and a
	 * transparent close area at its top right. It needs no ad data, which is why the other layouts
	 * can fall back to it.
	 */
	public void showExitConfirm(Context context){
		RelativeLayout container = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		RelativeLayout dialog = new RelativeLayout(context);
		dialog.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_bg"));
		RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams((int)(320*AdSize.getScale()),(int)(160*AdSize.getScale()));
		dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(dialog, dialogParams);
		
		// The label is centered in the box with a fixed 50-unit height. Text gravity TOP puts the
		// text at the top of that band, slightly above the box's middle.
		RelativeLayout.LayoutParams exitLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(50*AdSize.getScale()));
		exitLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		TextView exitLabel = new TextView(context);
		exitLabel.setText("Are you sure to exit?");
		exitLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		exitLabel.setTextColor(Color.BLACK);
		exitLabel.setTextSize(18f);
		exitLabel.setGravity(Gravity.TOP);
		
		dialog.addView(exitLabel, exitLabelParams);
		
		// The row fills the whole box, and gravity BOTTOM pushes its buttons down. They end up 20
		// scaled units above the lower edge, inset 20 at each side.
		RelativeLayout.LayoutParams buttonsContainerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		buttonsContainerParams.setMargins((int)(20*AdSize.getScale()), 0, (int)(20*AdSize.getScale()), (int)(20*AdSize.getScale()));
		LinearLayout buttonsContainer = new LinearLayout(context);
		buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonsContainer.setGravity(Gravity.BOTTOM);
		dialog.addView(buttonsContainer, buttonsContainerParams);
		
		// With wrap-content width and equal weight, the buttons share the row's spare width
		// evenly. There are two or three of them, depending on whether the extra button is added.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1.0f;
		
		ImageButton yesButton = new ImageButton(context);
		yesButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_yes"));
		yesButton.setBackgroundColor(Color.TRANSPARENT);
		buttonsContainer.addView(yesButton,buttonParams);
		
		// The flag is read only here, at build time. Changing it later does not add or remove the
		// button on a dialog already built.
		if( AdConfig.isEnabled()){
			ImageButton moreButton = new ImageButton(context);
			moreButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_more"));
			moreButton.setBackgroundColor(Color.TRANSPARENT);
			buttonsContainer.addView(moreButton,buttonParams);
			moreButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( moreListener != null ){
						moreListener.onMoreClick();
					}
				}
			});
		}
		
		
		ImageButton noButton = new ImageButton(context);
		noButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_cancel"));
		noButton.setBackgroundColor(Color.TRANSPARENT);
		buttonsContainer.addView(noButton,buttonParams);
		
		// A 50-unit square with a transparent background and no text, aligned to the box's top
		// right. It acts as an invisible hit area over that corner of the background drawable and
		// reports the same cancel event as the cancel button.
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams((int)(50*AdSize.getScale()),(int)(50*AdSize.getScale()));
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		Button closeButton = new Button(context);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		
		dialog.addView(closeButton,closeButtonParams);
		
		// The finished tree is attached here as this view's child. Each layout method adds one
		// container, so calling two of them on the same instance would stack both.
		addView(container,containerParams);
		
		// Only this layout finishes the activity held in GameActivityHolder on confirm, and it
		// does so before notifying the exit listener. The other layouts only notify the listener.
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GameActivityHolder.activity.finish();
				if( exitListener != null ){
					exitListener.onExitEvent();
				}
			}
		});
		
		noButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( cancelListener!=null ){
					cancelListener.onCancelEvent();
				}
			}
		});
		
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( cancelListener!=null ){
					cancelListener.onCancelEvent();
				}
			}
		});
	}
	/**
	 * Builds a box listing one or two promo rows from AdRepository.getAdItems() above the prompt
	 * and the button row. The offset chosen below sets both the box height and whether the second
	 * row is built: 90 for a single item and 0 for two or more.
	 */
	public void showPromoPair(Context context){
		RelativeLayout container = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		AdItem item1,item2;
		int offset = 90;
		int[] pair;
		// An empty list, as before any ads have loaded, gets the plain exit layout instead. A
		// single item is the only case that leaves item2 null. Everything below that touches item2
		// is guarded by offset == 0, which is set only in the two-or-more branch.
		List<AdItem> items = AdRepository.getAdItems();
		// The return stops the rest of the method, which reads item1, from running on an empty
		// list. It also stops a second container from being added after the fallback one.
		if( items.isEmpty() ){
			showExitConfirm(context);
			return;
		}
		if( items.size() == 1 ){
			item1 = items.get(0);
			item2 = null;
			offset = 90;
		}else{
			offset = 0;
			// Two indices come from AdUtils.randomIndices with bounds 0 and size-1, and both are
			// used directly as list positions. With exactly two items, for example, the bounds are
			// 0 and 1.
			pair = AdUtils.randomIndices(0, items.size()-1, 2);
			item1 = items.get(pair[0]);
			item2 = items.get(pair[1]);
		}
		
		RelativeLayout dialog = new RelativeLayout(context);
		dialog.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_bg"));
		// The height is (320 - offset) scaled units. At scale 2, two rows give 640 pixels and one
		// row gives (320 - 90) * 2 = 460, which drops the slot the second row would take.
		RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams((int)(320*AdSize.getScale()),(int)((320-offset)*AdSize.getScale()));
		dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(dialog, dialogParams);
		
		RelativeLayout promo1 = new RelativeLayout(context);
		promo1.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_itembg"));
		// This row is 90 units tall with a 35-unit top margin, so it spans 35 to 125. The second
		// row starts at 130, leaving a 5-unit gap between them.
		RelativeLayout.LayoutParams promo1Params = new RelativeLayout.LayoutParams((int)(280*AdSize.getScale()),(int)(90*AdSize.getScale()));
		promo1Params.setMargins((int)(20*AdSize.getScale()),(int)(35*AdSize.getScale()),(int)(20*AdSize.getScale()), 0);
		dialog.addView(promo1, promo1Params);
		
		// This params object and promoIconParams below are reused for the matching views of the
		// second row, so editing either here changes both rows.
		RelativeLayout.LayoutParams freeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		freeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		freeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		RelativeLayout.LayoutParams promoIconParams = new RelativeLayout.LayoutParams((int)(60*AdSize.getScale()), (int)(60*AdSize.getScale()));
		promoIconParams.setMargins((int)(10*AdSize.getScale()), (int)(10*AdSize.getScale()), (int)(10*AdSize.getScale()), 0);
		
		RelativeLayout.LayoutParams promoTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Title and description start 85 units from the left, which clears the 10-unit margin plus
		// the 60-unit icon. The description's 85-unit right margin keeps its single line away from
		// the button aligned to the right.
		promoTitleParams.setMargins((int)(85*AdSize.getScale()), (int)(10*AdSize.getScale()), 0, 0);
		
		RelativeLayout.LayoutParams promoDescParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		promoDescParams.setMargins((int)(85*AdSize.getScale()), (int)(40*AdSize.getScale()), (int)(85*AdSize.getScale()), 0);
		
		ImageButton freeButtonImage = new ImageButton(context);
		freeButtonImage.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_free"));
		freeButtonImage.setBackgroundColor(Color.TRANSPARENT);
		promo1.addView(freeButtonImage, freeButtonParams);
		
		// The link and its type are copied into final locals for the click handler. The handler
		// keeps opening these values even if the item's fields are reassigned later.
		final String link1 = item1.link;
		final int linkType1 = item1.linkType;
		
		freeButtonImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdUtils.openLink(context, link1, linkType1);
			}
		});
		
		//promo icon
		ImageView promoIcon = new ImageView(context);
		try{
			String key ;
			// The cache key hashes only the text after the last '/', so a URL ending in
			// "/icon.png" gives "img-" plus the hash of "icon.png". A URL with no slash, or whose
			// last slash is at index 0, is hashed whole.
			int point = item1.imageUrl.lastIndexOf('/');
			if( point > 0){
				String image = item1.imageUrl.substring(point+1);
				key = "img-"+image.hashCode();
			}else{
				key = "img-"+item1.imageUrl.hashCode();
			}
			Bitmap bitmap = AdUtils.loadBitmap(key);
			// When loadBitmap returns null, the bundled placeholder drawable is shown. Any
			// exception on the way, such as a null imageUrl, is swallowed by the catch below.
			if( bitmap != null){
				promoIcon.setImageBitmap(bitmap);
			}else{
				promoIcon.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_more_icon"));
			}
		}catch(Exception e){
			//the icon stays empty if the image can't be read
		}
		
		promo1.addView(promoIcon, promoIconParams);
		
		TextView titleLabel = new TextView(context);
		titleLabel.setText(item1.title);
		titleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setTextSize(16f);
		
		promo1.addView(titleLabel,promoTitleParams);
		
		TextView descLabel = new TextView(context);
		descLabel.setText(item1.description);
		// Single-line mode keeps a long description from wrapping beyond the fixed 90-unit row
		// height.
		descLabel.setSingleLine();
		descLabel.setTextColor(Color.WHITE);
		descLabel.setTextSize(12f);
		promo1.addView(descLabel,promoDescParams);
		
		if( offset == 0){
			//another item
			RelativeLayout promo2 = new RelativeLayout(context);
			promo2.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_itembg"));
			RelativeLayout.LayoutParams promo2Params = new RelativeLayout.LayoutParams((int)(280*AdSize.getScale()),(int)(90*AdSize.getScale()));
			// A 130-unit top margin puts this row just under the first. The 90-unit row ends at
			// 220, inside the full 320-unit box height used when offset is 0.
			promo2Params.setMargins((int)(20*AdSize.getScale()),(int)(130*AdSize.getScale()),(int)(20*AdSize.getScale()), 0);
			dialog.addView(promo2, promo2Params);
			
			RelativeLayout.LayoutParams promo2TitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			promo2TitleParams.setMargins((int)(85*AdSize.getScale()), (int)(10*AdSize.getScale()), 0, 0);
			
			RelativeLayout.LayoutParams promo2DescParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			promo2DescParams.setMargins((int)(85*AdSize.getScale()), (int)(40*AdSize.getScale()), (int)(85*AdSize.getScale()), 0);
			
			ImageButton freeButtonImage2 = new ImageButton(context);
			freeButtonImage2.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_free"));
			freeButtonImage2.setBackgroundColor(Color.TRANSPARENT);
			promo2.addView(freeButtonImage2, freeButtonParams);
			
			final String link2 = item2.link;
			final int linkType2 = item2.linkType;
			
			freeButtonImage2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AdUtils.openLink(context, link2, linkType2);
				}
			});
			
			//promo icon
			ImageView promoIcon2 = new ImageView(context);
			try{
				String key ;
				int point = item2.imageUrl.lastIndexOf('/');
				if( point > 0){
					String image = item2.imageUrl.substring(point+1);
					key ="img-"+image.hashCode();
				}else{
					key ="img-"+item2.imageUrl.hashCode();
				}
				Bitmap bitmap = AdUtils.loadBitmap(key);
				if( bitmap != null){
					promoIcon2.setImageBitmap(bitmap);
				}else{
					promoIcon2.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_more_icon"));
				}
			}catch(Exception e){
				//the icon stays empty if the image can't be read
			}
			// This is the same params object as the first icon's, so both icons get identical size
			// and margins.
			promo2.addView(promoIcon2, promoIconParams);
			
			TextView titleLabel2 = new TextView(context);
			titleLabel2.setText(item2.title);
			titleLabel2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			titleLabel2.setTextColor(Color.WHITE);
			titleLabel2.setTextSize(16f);
			promo2.addView(titleLabel2,promo2TitleParams);
			
			TextView descLabel2 = new TextView(context);
			descLabel2.setText(item2.description);
			descLabel2.setSingleLine();
			descLabel2.setTextColor(Color.WHITE);
			descLabel2.setTextSize(12f);
			promo2.addView(descLabel2,promo2DescParams);
		}
		
		
		// The prompt is pinned 45 units above the box bottom, just above the button row, which
		// keeps a 10-unit bottom margin.
		RelativeLayout.LayoutParams exitLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(50*AdSize.getScale()));
		exitLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		exitLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		exitLabelParams.setMargins(0, 0, 0, (int)(45*AdSize.getScale()));
		
		TextView exitLabel = new TextView(context);
		exitLabel.setText("Are you sure to exit?");
		exitLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		exitLabel.setTextColor(Color.BLACK);
		exitLabel.setTextSize(18f);
		
		dialog.addView(exitLabel, exitLabelParams);
		
		RelativeLayout.LayoutParams buttonsContainerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		buttonsContainerParams.setMargins((int)(20*AdSize.getScale()), 0, (int)(20*AdSize.getScale()), (int)(10*AdSize.getScale()));
		LinearLayout buttonsContainer = new LinearLayout(context);
		buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonsContainer.setGravity(Gravity.BOTTOM);
		dialog.addView(buttonsContainer, buttonsContainerParams);
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1.0f;
		
		ImageButton yesButton = new ImageButton(context);
		yesButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_yes"));
		yesButton.setBackgroundColor(Color.TRANSPARENT);
		buttonsContainer.addView(yesButton,buttonParams);
		
		if( AdConfig.isEnabled()){
			ImageButton moreButton = new ImageButton(context);
			moreButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_more"));
			moreButton.setBackgroundColor(Color.TRANSPARENT);
			buttonsContainer.addView(moreButton,buttonParams);
			moreButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( moreListener != null ){
						moreListener.onMoreClick();
					}
				}
			});
		}
		
		ImageButton noButton = new ImageButton(context);
		noButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_cancel"));
		noButton.setBackgroundColor(Color.TRANSPARENT);
		buttonsContainer.addView(noButton,buttonParams);
		
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams((int)(50*AdSize.getScale()),(int)(50*AdSize.getScale()));
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		Button closeButton = new Button(context);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		
		dialog.addView(closeButton,closeButtonParams);
		
		addView(container,containerParams);
		
		// Unlike the plain layout, confirming here only notifies the exit listener and does not
		// finish the activity itself.
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( exitListener != null ){
					exitListener.onExitEvent();
				}
			}
		});
		
		noButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( cancelListener!=null ){
					cancelListener.onCancelEvent();
				}
			}
		});
		
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( cancelListener!=null ){
					cancelListener.onCancelEvent();
				}
			}
		});
	}
	
	
	/**
	 * Builds the portrait layout. It shows a dimmed full-screen backdrop with a title image at the
	 * top center, the current creative's image inside a randomly framed panel, and a 48-unit
	 * button bar along the bottom. It calls AdRepository.getCreative() without a null check, so it
	 * depends on the constructor having checked first.
	 */
	public void showBannerPromo(Context context){
		RelativeLayout container = new RelativeLayout(context);
		// The ARGB color value is a mostly opaque dark grey, so the backdrop dims whatever lies
		// behind this view.
		container.setBackgroundColor(0xd5303030);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView titleView = new ImageView(context);
		titleView.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_title_exit"));
		container.addView(titleView,titleParams);
		
		// The bar is a fixed 48 units high at the bottom of the screen. Its buttons get 15-unit
		// side and 5-unit vertical margins, and equal weights share the spare width.
		RelativeLayout.LayoutParams buttonsContainerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(48*AdSize.getScale()));
		buttonsContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout buttonsContainer = new LinearLayout(context);
		buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(buttonsContainer, buttonsContainerParams);
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1.0f;
		buttonParams.setMargins((int)(15*AdSize.getScale()), (int)(5*AdSize.getScale()), (int)(15*AdSize.getScale()), (int)(5*AdSize.getScale()));
		
		ImageButton yesButton = new ImageButton(context);
		yesButton.setImageResource(ResourceUtils.getDrawableId(context,
				"sportsgame_btns_yes"));
		yesButton.setBackgroundColor(Color.TRANSPARENT);
		buttonsContainer.addView(yesButton,buttonParams);
		
		if( AdConfig.isEnabled()){
			ImageButton moreButton = new ImageButton(context);
			moreButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_more"));
			moreButton.setBackgroundColor(Color.TRANSPARENT);
			buttonsContainer.addView(moreButton,buttonParams);
			moreButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( moreListener != null ){
						moreListener.onMoreClick();
					}
				}
			});
		}
		
		ImageButton noButton = new ImageButton(context);
		noButton.setImageResource(ResourceUtils.getDrawableId(context,
				"sportsgame_btns_cancel"));
		noButton.setBackgroundColor(Color.TRANSPARENT);
		buttonsContainer.addView(noButton,buttonParams);
		
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Tablets get margins of 90 at the sides and 81 at top and bottom, versus 30 and 55
		// otherwise, each times the scale. The panel fills whatever screen area is left inside
		// them.
		if( AdSize.isTablet){
			panelParams.setMargins((int)(90*AdSize.getScale()), (int)(81*AdSize.getScale()), (int)(90*AdSize.getScale()), (int)(81*AdSize.getScale()));
		}else{
			panelParams.setMargins((int)(30*AdSize.getScale()), (int)(55*AdSize.getScale()), (int)(30*AdSize.getScale()), (int)(55*AdSize.getScale()));
		}
		
		RelativeLayout panel = new RelativeLayout(context);
		// The frame drawable name is a fixed prefix plus RandomUtils.nextInt(6). A matching
		// resource must therefore exist for each value that call can return, and the frame can
		// change every time a dialog is built.
		int frameIndex = RandomUtils.nextInt(6);
		String frameRes = "sportsgame_dialog_frame_"+frameIndex;
		panel.setBackgroundResource(ResourceUtils.getDrawableId(context, frameRes));
		container.addView(panel, panelParams);
		
		RelativeLayout.LayoutParams promoImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ImageView promoImage = new ImageView(context);
		panel.addView(promoImage, promoImageParams);
		// The creative image is decoded from its file path on every build, on the calling thread.
		// BitmapFactory.decodeFile returns null when the file cannot be decoded.
		promoImage.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(AdRepository.getCreative().imagePath)));
		
		RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams((int) (70 * AdSize.getScale()),(int) (70 * AdSize.getScale()));
		tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		ImageView tag = new ImageView(context);
		panel.addView(tag,tagParams);
		
		// One of three badge drawables is picked at random per build. There is no default case, so
		// a value outside 0 to 2 would leave the badge without a background.
		switch(RandomUtils.nextInt(3)){
		case 0:
			tag.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_new"));
			break;
		case 1:
			tag.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_hot"));
			break;
		case 2:
			tag.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_free"));
			break;
		}
		
		addView(container,containerParams);
		
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( exitListener != null ){
					exitListener.onExitEvent();
				}
			}
		});
		
		noButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( cancelListener!=null ){
					cancelListener.onCancelEvent();
				}
			}
		});
		
		// The creative is looked up again at click time. The link opened is therefore that of
		// whatever creative the repository holds then, not necessarily the one whose image was
		// decoded above.
		promoImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdCreative creative = AdRepository.getCreative();
				AdUtils.openCreativeLink(context, creative.link, creative.linkType, creative.adId);
			}
		});
	}
	
	/**
	 * Builds the landscape layout over the same dimmed backdrop: a horizontally centered row with
	 * the framed creative on the left and a column on the right. The column holds the promo text
	 * and buttons above the exit prompt. Like the portrait layout, it reads the creative without a
	 * null check. There is no invisible close area here, so cancelling goes only through the
	 * cancel button.
	 */
	public void showRewardPanel(final Context context){
		RelativeLayout container = new RelativeLayout(context);
		container.setBackgroundColor(0xd5303030);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		RelativeLayout panel = new RelativeLayout(context);
		container.addView(panel, containerParams);
		
		RelativeLayout.LayoutParams boxContainerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		boxContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LinearLayout boxContainer = new LinearLayout(context);
		boxContainer.setGravity(Gravity.CENTER);
		boxContainer.setOrientation(LinearLayout.HORIZONTAL);
		panel.addView(boxContainer,boxContainerParams);

		// Both column widths come from the screen height, not the width. With a screen height of
		// 720 pixels, for example, the framed box is (int)(0.7 * 720) = 504 pixels wide.
		int boxWidth = (int)(0.7*AdSize.getScreenHeight());
		
		LinearLayout.LayoutParams promoBoxParams = new LinearLayout.LayoutParams(boxWidth, LayoutParams.FILL_PARENT);
		
		RelativeLayout promoBox = new RelativeLayout(context);
		int frameIndex = RandomUtils.nextInt(6);
		String frameRes = "sportsgame_dialog_frame_"+frameIndex;
		promoBox.setBackgroundResource(ResourceUtils.getDrawableId(context, frameRes));
		boxContainer.addView(promoBox, promoBoxParams);

		
		RelativeLayout.LayoutParams promoImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ImageView promoImage = new ImageView(context);
		promoBox.addView(promoImage, promoImageParams);
		promoImage.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(AdRepository.getCreative().imagePath)));
		
		promoImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdCreative creative = AdRepository.getCreative();
				AdUtils.openCreativeLink(context, creative.link, creative.linkType, creative.adId);
			}
		});
		
		RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams((int) (45 * AdSize.getScale()),(int) (45 * AdSize.getScale()));
		tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		ImageView tag = new ImageView(context);
		promoBox.addView(tag,tagParams);
		
		switch(RandomUtils.nextInt(3)){
		case 0:
			tag.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_new"));
			break;
		case 1:
			tag.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_hot"));
			break;
		case 2:
			tag.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_free"));
			break;
		}
		
		
		// The message column is seven eighths of the box width in integer arithmetic: 504 * 7 / 8
		// = 441 pixels in the example above.
		LinearLayout.LayoutParams msgLayoutParams = new LinearLayout.LayoutParams(boxWidth*7/8, LayoutParams.FILL_PARENT);
		
		LinearLayout msgLayout = new LinearLayout(context);
		msgLayout.setOrientation(LinearLayout.VERTICAL);
		boxContainer.addView(msgLayout, msgLayoutParams);
		
		// This params object is shared by the promo half and the exit half below. Both have weight
		// 1 and fill the height, so the column's height is split evenly between them.
		LinearLayout.LayoutParams promoMsgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		promoMsgParams.weight = 1.0f;
		
		RelativeLayout promoMsg = new RelativeLayout(context);
		// Gravity BOTTOM pushes the text block to the lower edge of the top half, so it sits right
		// above the exit half.
		promoMsg.setGravity(Gravity.BOTTOM);
		msgLayout.addView(promoMsg,promoMsgParams);
		
		LinearLayout.LayoutParams promoMsgInnerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout promoMsgInnerLayout = new LinearLayout(context);
		promoMsgInnerLayout.setGravity(Gravity.CENTER);
		promoMsgInnerLayout.setOrientation(LinearLayout.VERTICAL);
		promoMsg.addView(promoMsgInnerLayout, promoMsgInnerLayoutParams);
		
		TextView title = new TextView(context);
		title.setText(AdRepository.getCreative().title);
		title.setTextColor(Color.WHITE);
		title.setTextSize(22f);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
		title.setGravity(Gravity.CENTER);
		promoMsgInnerLayout.addView(title);

		
		// The same params object is reused for the stars image, so the description and the stars
		// get the same 10-unit top gap.
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descParams.setMargins(0, (int)(10*AdSize.getScale()), 0, 0);
		
		TextView desc = new TextView(context);
		// One of three fixed lines is chosen at random on each build. There is no default case, so
		// an out-of-range value would leave the text empty.
		switch(RandomUtils.nextInt(3)){
		case 0:
			desc.setText("Come on,play with your friends!!");
			break;
		case 1:
			desc.setText("Wow,can you break the record?");
			break;
		case 2:
			desc.setText("Oh,Your friends break a new record!!");
			break;
		}
		desc.setTextColor(Color.WHITE);
		desc.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		desc.setTextSize(14f);
		desc.setGravity(Gravity.CENTER);
		promoMsgInnerLayout.addView(desc,descParams);
		
		ImageView stars = new ImageView(context);
		stars.setBackgroundResource(ResourceUtils.getDrawableId(context, "sportsgame_dialog_stars"));
		promoMsgInnerLayout.addView(stars,descParams);
		
		LinearLayout.LayoutParams promoButtonsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		promoButtonsParams.setMargins(0, (int)(20*AdSize.getScale()), 0, 0);
		
		LinearLayout promoButtons = new LinearLayout(context);
		promoButtons.setGravity(Gravity.CENTER);
		promoButtons.setOrientation(LinearLayout.HORIZONTAL);
		promoMsgInnerLayout.addView(promoButtons, promoButtonsParams);
		
		ImageButton promoButton = new ImageButton(context);
		promoButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_get"));
		promoButton.setBackgroundColor(Color.TRANSPARENT);
		// These buttons are added without weights, so they keep their natural width and the row's
		// CENTER gravity groups them in the middle.
		promoButtons.addView(promoButton);
		
		if( AdConfig.isEnabled()){
			ImageButton moreButton = new ImageButton(context);
			moreButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_more"));
			moreButton.setBackgroundColor(Color.TRANSPARENT);
			promoButtons.addView(moreButton);
			moreButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( moreListener != null ){
						moreListener.onMoreClick();
					}
				}
			});
		}
		
		// As with the image, the creative is fetched again when clicked, so the image and this
		// button open the same current link.
		promoButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdCreative creative = AdRepository.getCreative();
				AdUtils.openCreativeLink(context, creative.link, creative.linkType, creative.adId);
			}
		});
		
		//exit panel
		RelativeLayout exitPanel = new RelativeLayout(context);
		msgLayout.addView(exitPanel, promoMsgParams);
		
		RelativeLayout.LayoutParams exitButtonsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		exitButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		exitButtonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The exit buttons sit 20 units above the bottom of the exit half. The prompt is pinned 85
		// units above that bottom, which keeps the text clear of the button row.
		exitButtonsParams.setMargins(0, 0, 0, (int)(20*AdSize.getScale()));
		
		LinearLayout exitButtonsLayout = new LinearLayout(context);
		exitButtonsLayout.setGravity(Gravity.CENTER);
		exitButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		exitPanel.addView(exitButtonsLayout, exitButtonsParams);
		
		ImageButton exitYesButton = new ImageButton(context);
		exitYesButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_yes"));
		exitYesButton.setBackgroundColor(Color.TRANSPARENT);
		exitButtonsLayout.addView(exitYesButton);
		
		ImageButton exitNoButton = new ImageButton(context);
		exitNoButton.setImageResource(ResourceUtils.getDrawableId(context, "sportsgame_btns_cancel"));
		exitNoButton.setBackgroundColor(Color.TRANSPARENT);
		exitButtonsLayout.addView(exitNoButton);
		
		exitYesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( exitListener != null ){
					exitListener.onExitEvent();
				}
			}
		});
		
		exitNoButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( cancelListener!=null ){
					cancelListener.onCancelEvent();
				}
			}
		});
		
		RelativeLayout.LayoutParams exitLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		exitLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		exitLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		exitLabelParams.setMargins(0, 0, 0, (int)(85*AdSize.getScale()));
		TextView exitLabel = new TextView(context);
		exitLabel.setText("Are you sure to exit?");
		exitLabel.setGravity(Gravity.CENTER);
		exitLabel.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		exitLabel.setTextColor(Color.GRAY);
		exitLabel.setTextSize(16f);
		// This later gravity call replaces the CENTER set a few lines above, so TOP is the gravity
		// that applies to the prompt text.
		exitLabel.setGravity(Gravity.TOP);
		exitPanel.addView(exitLabel, exitLabelParams);
		
		// The container is attached only after the whole tree and all its handlers exist, and, as
		// in the other layouts, it is the single child this method adds.
		addView(container,containerParams);
	}
}
