/*
 * Creates Android widgets, state-dependent drawables and nine-patches from files in the app's
 * assets, sharing one static map of decoded drawables keyed by asset path. getDrawable and the
 * state-list builders fill and read that map, so repeated requests for one path return the same
 * Drawable instance until clearCache empties it. loadDrawable, loadBitmap and the nine-patch
 * loaders read the asset anew on each call. Most widget builders take the parent's context, set an
 * id, tag or listener, add the widget to the parent with the given LayoutParams and return it;
 * createLinearLayout, createImageView and createStateImageButton return views with no parent. Each
 * loader reports a failed asset open by printing the stack trace and returning null.
 */
package com.aldetor.cert.ui2;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ViewFactory {

	/**
	 * Raw map from asset path to Drawable. It is static, so every caller in the process shares it;
	 * entries stay until clearCache, and a cached instance is handed out as it is.
	 */
	public static HashMap drawableCache = new HashMap();

	// Fallback nine-patch chunks for assets that carry none
	public final static byte[] chunkOn = {
		1 /* was initialized */, 2 /* x div count */, 2 /* y div count */, 9,
		0, 0, 0, 0,
		0, 0, 0, 0,
		4, 0, 0, 0,
		4, 0, 0, 0,
		3, 0, 0, 0,
		4, 0, 0, 0,
		0, 0, 0, 0,
		4, 0, 0, 0,
		24, 0, 0, 0,
		3, 0, 0, 0,
		39, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0 };
	/**
	 * Used for any asset whose name does not end in "_on.9.png" when its bitmap reports no chunk;
	 * every NinePatchDrawable built that way shares this one array.
	 */
	public final static byte[] chunkOff = {
		1, 2, 2, 9,
		0, 0, 0, 0,
		0, 0, 0, 0,
		5, 0, 0, 0,
		6, 0, 0, 0,
		5, 0, 0, 0,
		6, 0, 0, 0,
		0, 0, 0, 0,
		18, 0, 0, 0,
		20, 0, 0, 0,
		5, 0, 0, 0,
		39, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0,
		1, 0, 0, 0 };

	public static StateListDrawable createPressedDrawable(Context ctx, final String enabledDrawable, final String pressedDrawable) {
		Resources res = ctx.getResources();
		AssetManager assets = res.getAssets();
		StateListDrawable sld = new StateListDrawable();
		try {
			// Each of the two paths is read from the cache when present, otherwise loaded and
			// stored. If the second open fails, the first stays cached but the method returns
			// null.
			Drawable mPressedDrawable = (drawableCache.containsKey(enabledDrawable)) ? (Drawable) drawableCache.get(enabledDrawable) : Drawable.createFromStream(assets.open(enabledDrawable), enabledDrawable);
			if (!drawableCache.containsKey(enabledDrawable)) drawableCache.put(enabledDrawable, mPressedDrawable);
			
			// A negative attribute id makes an entry match only while that state is absent, so
			// this entry covers every not-pressed state and the next entry every pressed state.
			int notPressed = -android.R.attr.state_pressed;
			sld.addState(new int[] { notPressed }, mPressedDrawable);
			
			mPressedDrawable = (drawableCache.containsKey(pressedDrawable)) ? (Drawable) drawableCache.get(pressedDrawable) : Drawable.createFromStream(assets.open(pressedDrawable), pressedDrawable);
			if (!drawableCache.containsKey(pressedDrawable)) drawableCache.put(pressedDrawable, mPressedDrawable);
			sld.addState(new int[] { android.R.attr.state_pressed }, mPressedDrawable);
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		return sld;
	}

	public static StateListDrawable createCheckedDrawable(Context ctx, final String enabledUncheckedDrawable, final String pressedUncheckedDrawable, final String enabledCheckedDrawable, final String pressedCheckedDrawable) {
		Resources res = ctx.getResources();
		AssetManager assets = res.getAssets();
		StateListDrawable sld = new StateListDrawable();
		try {
			Drawable mPressedUncheckedDrawable = null;
			Drawable mPressedCheckedDrawable = null;
			Drawable mEnabledUncheckedDrawable = null;
			Drawable mEnabledCheckedDrawable = null;
			// The cache is used only when all four paths are present. If even one is missing, all
			// four are reloaded and their entries are overwritten with new instances.
			if (drawableCache.containsKey(enabledUncheckedDrawable) && drawableCache.containsKey(pressedUncheckedDrawable) && drawableCache.containsKey(enabledCheckedDrawable) && drawableCache.containsKey(pressedCheckedDrawable)) {
				mEnabledUncheckedDrawable = (Drawable) drawableCache.get(enabledUncheckedDrawable);
				mPressedUncheckedDrawable = (Drawable) drawableCache.get(pressedUncheckedDrawable);
				mEnabledCheckedDrawable = (Drawable) drawableCache.get(enabledCheckedDrawable);
				mPressedCheckedDrawable = (Drawable) drawableCache.get(pressedCheckedDrawable);
				
			} else {
				mEnabledUncheckedDrawable = Drawable.createFromStream(assets.open(enabledUncheckedDrawable), enabledUncheckedDrawable);
				mPressedUncheckedDrawable = Drawable.createFromStream(assets.open(pressedUncheckedDrawable), pressedUncheckedDrawable);
				mEnabledCheckedDrawable = Drawable.createFromStream(assets.open(enabledCheckedDrawable), enabledCheckedDrawable);
				mPressedCheckedDrawable = Drawable.createFromStream(assets.open(pressedCheckedDrawable), pressedCheckedDrawable);
				
				drawableCache.put(enabledUncheckedDrawable, mEnabledUncheckedDrawable);
				drawableCache.put(pressedUncheckedDrawable, mPressedUncheckedDrawable);
				drawableCache.put(enabledCheckedDrawable, mEnabledCheckedDrawable);
				drawableCache.put(pressedCheckedDrawable, mPressedCheckedDrawable);
			}

			// StateListDrawable takes the first entry whose states all match, so the pressed pairs
			// come first: a checked and pressed view matches this entry, not the plain checked
			// entry two lines below.
			sld.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_pressed }, mPressedCheckedDrawable);
			sld.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_pressed }, mPressedUncheckedDrawable);
			sld.addState(new int[] { android.R.attr.state_checked }, mEnabledCheckedDrawable);
			sld.addState(new int[] { -android.R.attr.state_checked }, mEnabledUncheckedDrawable);
			
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		return sld;
	}

	public static Button createButton(ViewGroup vg, android.widget.LinearLayout.LayoutParams lay, int id, String label, android.view.View.OnClickListener listener) {
		Button tb = new Button(vg.getContext());
		tb.setText(label);
		// The id lets a shared listener branch on getId, or lets a later findViewById locate the
		// button.
		tb.setId(id);
		tb.setOnClickListener(listener);
		vg.addView(tb, lay);
		return tb;
	}

	public static Button createLabelButton(ViewGroup vg, android.widget.LinearLayout.LayoutParams lay, String label) {
		// No id and no listener are set, so this button only shows its label.
		Button tb = new Button(vg.getContext());
		tb.setText(label);
		vg.addView(tb, lay);
		return tb;
	}

	public static FrameLayout createFrameLayout(ViewGroup vg, android.widget.LinearLayout.LayoutParams lay) {
		FrameLayout fl = new FrameLayout(vg.getContext());
		vg.addView(fl, lay);
		return fl;
	}

	public static ImageButton createImageButton(ViewGroup vg, android.widget.LinearLayout.LayoutParams lay, int id, int defaultResource, String tag, android.view.View.OnClickListener listener) {
		ImageButton ib = new ImageButton(vg.getContext());
		ib.setImageResource(defaultResource);
		// FIT_XY stretches the image to the button's bounds without keeping its aspect ratio.
		ib.setScaleType(ImageView.ScaleType.FIT_XY);
		ib.setTag(tag);
		ib.setId(id);
		ib.setOnClickListener(listener);
		vg.addView(ib, lay);
		return ib;
	}

	public static ImageButton createAssetImageButton(ViewGroup vg, android.widget.LinearLayout.LayoutParams lay, int id, String asset, String tag, android.view.View.OnClickListener listener) {
		ImageButton ib = new ImageButton(vg.getContext());
		// Goes through the shared cache; a missing asset yields null, which leaves the button with
		// no image.
		ib.setImageDrawable(ViewFactory.getDrawable(vg.getContext(), asset));
		ib.setScaleType(ImageView.ScaleType.FIT_XY);
		ib.setTag(tag);
		ib.setId(id);
		ib.setOnClickListener(listener);
		vg.addView(ib, lay);
		return ib;
	}

	public static ImageView createImageView(Context context, String asset) {
		ImageView iv = new ImageView(context);
		// The asset becomes the background rather than the image, and the view is not added to any
		// parent.
		iv.setBackgroundDrawable(ViewFactory.getDrawable(context, asset));
		return iv;
	}


	public static ImageView createResourceImageView(LinearLayout vg, android.widget.LinearLayout.LayoutParams lay, int resource) {
		ImageView iv = new ImageView(vg.getContext());
		iv.setBackgroundResource(resource);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		vg.addView(iv, lay);
		return iv;
	}

	public static LinearLayout createLinearLayout(Context context, int width, int height, int orientation) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(orientation);
		
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The layout has no parent yet; the caller must add it to one.
		return ll;
	}

	public static LinearLayout createOrientedLinearLayout(ViewGroup vg, int width, int height, int orientation) {

		LinearLayout ll = new LinearLayout(vg.getContext());
		ll.setOrientation(orientation);

		// FILL_PARENT is the older name of MATCH_PARENT, so the new layout is added filling the
		// parent in both directions.
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		ll.setOrientation(orientation);

		vg.addView(ll, lay);
		return ll;
	}

	public static LinearLayout createOrientedLayout(ViewGroup vg, android.widget.LinearLayout.LayoutParams lay, int orientation) {
		LinearLayout ll = new LinearLayout(vg.getContext());
		ll.setOrientation(orientation);
		vg.addView(ll, lay);
		return ll;
	}

	public static TextView createTextView(LinearLayout vg, android.widget.LinearLayout.LayoutParams lay, String text) {
		TextView tv = new TextView(vg.getContext());
		vg.addView(tv, lay);
		
		tv.setText(text);
		return tv;
	}

	public static void clearCache() {
		for (Object o : drawableCache.values()) {
			if (o instanceof BitmapDrawable) {
			}
		}
		// Only the map is emptied. Views that already hold a cached drawable keep it, and the next
		// getDrawable for that path loads a new instance.
		drawableCache.clear();
	}

	public static void setBackgroundAsset(View view, String name) {
		// Uses the view's own context for the asset lookup and goes through the shared cache.
		view.setBackgroundDrawable(getDrawable(view.getContext(), name));
	}

	public static void setImageAsset(final ImageButton ib, final String img) {
		ib.setImageDrawable(getDrawable(ib.getContext(), img));
	}

	public static Drawable loadDrawable(Context ctx, final String img) {
		Resources res = ctx.getResources();
		AssetManager assets = res.getAssets();

		Drawable drawable = null;
		try {
			// Unlike getDrawable, this neither reads nor writes the cache, so each call yields a
			// separate instance.
			InputStream istr = assets.open(img);
			drawable = Drawable.createFromStream(istr, img);
		}

		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return drawable;
	}

	public static ImageButton createStateImageButton(Context ctx, final String img, final String pressed) {
		ImageButton ib = new ImageButton(ctx);
		// Without a pressed asset, the plain cached drawable is used; with one, a two-state list
		// is built. If a load fails, the background is set to null. The button is not added to any
		// parent.
		ib.setBackgroundDrawable((pressed == null) ? getDrawable(ctx, img) : createPressedDrawable(ctx, img, pressed));
		return ib;
	}

	public static ImageView createAssetImageView(LinearLayout vg, android.widget.LinearLayout.LayoutParams lay, String asset) {
		ImageView iv = new ImageView(vg.getContext());
		iv.setBackgroundDrawable(ViewFactory.getDrawable(vg.getContext(), asset));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		vg.addView(iv, lay);
		return iv;
	}

	public static Bitmap loadBitmap(Context ctx, final String img) {
		Resources res = ctx.getResources();
		AssetManager assets = res.getAssets();

		Bitmap bm = null;
		try {
			InputStream istr = assets.open(img);
			// decodeStream returns null when the data cannot be decoded as an image, so a null
			// result can also come from an unreadable file, not only from a failed open.
			bm = BitmapFactory.decodeStream(istr);
		}

		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return bm;
	}

	public static Drawable getDrawable(Context context, String asset) {
		// A hit returns at once. A miss opens the asset and stores the decoded result under its
		// path; a failed open stores nothing, so the next call tries again.
		Drawable d = (Drawable) drawableCache.get(asset);
		if (d != null) return d;

		InputStream ims = null;
		try {
			ims = context.getAssets().open(asset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// load image as Drawable
		Drawable r = Drawable.createFromStream(ims, asset);
		drawableCache.put(asset, r);
		return r;
	}

	public static NinePatchDrawable loadNinePatch(Context ctx, String asset) {
		InputStream ims = null;
		try {
			ims = ctx.getAssets().open(asset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		Bitmap bm = BitmapFactory.decodeResourceStream(ctx.getResources(), null, ims, new Rect(), null);
		byte[] chunk = bm.getNinePatchChunk();
		// getNinePatchChunk returns null when the decoded image carries no nine-patch data. The
		// chunk is then picked by name: "btn_on.9.png" gets chunkOn, while "btn_off.9.png" or
		// "panel.9.png" get chunkOff.
		if (chunk == null) {
			chunk = asset.endsWith("_on.9.png") ? chunkOn : chunkOff;
		}
		NinePatchDrawable np = new NinePatchDrawable(bm, chunk, new Rect(), null);

		return np;
	}

	/**
	 * Like loadNinePatch, a bitmap that reports no chunk falls back to a built-in one chosen by
	 * name.
	 */
	public static NinePatchDrawable loadNinePatchFromStream(Context ctx, String asset) {
		Resources res = ctx.getResources();
		AssetManager assets = res.getAssets();

		InputStream ims = null;
		try {
			ims = assets.open(asset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Unlike loadNinePatch, the bitmap is decoded without a Resources object; the chunk
		// selection that follows is the same.
		Bitmap bm = BitmapFactory.decodeStream(ims);
		byte[] chunk = bm.getNinePatchChunk();
		if (chunk == null) {
			chunk = asset.endsWith("_on.9.png") ? chunkOn : chunkOff;
		}

		NinePatchDrawable np = new NinePatchDrawable(bm, chunk, new Rect(), null);

		return np;
	}

	public static StateListDrawable createToggleDrawable(Context ctx, final String enabledDrawable, final String checkedDrawable) {
		Resources res = ctx.getResources();
		AssetManager assets = res.getAssets();
		StateListDrawable sld = new StateListDrawable();
		try {
			Drawable mEnabledUncheckedDrawable = null;
			Drawable mEnabledCheckedDrawable = null;
			// The cache is used only when both paths are present; otherwise both are reloaded and
			// their entries replaced.
			if (drawableCache.containsKey(enabledDrawable) && drawableCache.containsKey(checkedDrawable)) {
				mEnabledUncheckedDrawable = (Drawable) drawableCache.get(enabledDrawable);
				mEnabledCheckedDrawable = (Drawable) drawableCache.get(checkedDrawable);

			} else {
				mEnabledUncheckedDrawable = Drawable.createFromStream(assets.open(enabledDrawable), enabledDrawable);
				mEnabledCheckedDrawable = Drawable.createFromStream(assets.open(checkedDrawable), checkedDrawable);

				drawableCache.put(enabledDrawable, mEnabledUncheckedDrawable);
				drawableCache.put(checkedDrawable, mEnabledCheckedDrawable);
			}

			// The two entries are complementary, so exactly one matches any state and their order
			// does not change the result.
			sld.addState(new int[] { -android.R.attr.state_checked }, mEnabledUncheckedDrawable);
			sld.addState(new int[] { android.R.attr.state_checked }, mEnabledCheckedDrawable);

		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		return sld;
	}

	public static Button createTaggedButton(ViewGroup vg, android.widget.LinearLayout.LayoutParams lay, int id, String label, String tag, android.view.View.OnClickListener listener) {
		Button tb = new Button(vg.getContext());
		tb.setText(label);
		// A string tag lets one listener shared by several buttons tell them apart through getTag.
		tb.setTag(tag);
		tb.setId(id);
		tb.setOnClickListener(listener);
		vg.addView(tb, lay);
		return tb;
	}

	public static EditText createEditText(LinearLayout vg, android.widget.LinearLayout.LayoutParams lay, String text) {
		EditText tv = new EditText(vg.getContext());
		vg.addView(tv, lay);

		// The field is returned so the caller can read its text later or pass it to
		// LayoutBuilder.disableInput.
		tv.setText(text);
		return tv;
	}
}
