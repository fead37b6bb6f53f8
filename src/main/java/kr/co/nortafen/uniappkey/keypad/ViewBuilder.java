/*
 * Builds keypad widgets in code and loads their images from the app's assets, keeping decoded
 * drawables in one static map keyed by asset name. The add helpers create a widget with the
 * parent's context, configure it, and attach it to the parent with the given layout params. Image
 * helpers go through getCachedDrawable, so each asset name is decoded once until clearCache
 * empties the map, and views given the same name share one Drawable object. The state-list
 * builders combine cached drawables into checked and pressed selectors, while the nine-patch
 * loaders build NinePatchDrawable objects from asset bitmaps.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

public class ViewBuilder {

	/**
	 * Maps an asset name to its decoded Drawable; being static, it is shared by every caller and
	 * context and lasts until clearCache.
	 */
	public static HashMap drawableCache = new HashMap();

	/**
	 * Builds a nine-patch from the chunk embedded in the asset itself. Returns null if the asset
	 * cannot be opened or carries no chunk.
	 */
	public static NinePatchDrawable loadNinePatch(Context ctx, String assetName) {
		AssetManager assetMgr = ctx.getResources().getAssets();
		Bitmap b;

		try {
			InputStream is = assetMgr.open(assetName);
			b = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Only a bitmap that carries nine-patch data yields a chunk; a plain PNG gives null here,
		// so the method returns null instead of building a drawable.
		byte[] chunk = b.getNinePatchChunk();
		if (chunk == null) {
			return null;
		}

		// Padding is an all-zero Rect and no source name is given.
		return new NinePatchDrawable(b, chunk, new Rect(0, 0, 0, 0), null);
	}

	/**
	 * Decodes through the context's Resources, then builds a nine-patch even when the asset has no
	 * embedded chunk, so an asset that opens yields a drawable rather than null for a missing
	 * chunk.
	 */
	public static NinePatchDrawable loadNinePatchWithDefault(Context ctx, String assetName) {

		InputStream is;
		try {
			is = ctx.getAssets().open(assetName);
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		Bitmap b = BitmapFactory.decodeResourceStream(ctx.getResources(), null,
		                                              is, new Rect(0,0,0,0), null);

		// assets without an embedded chunk fall back to one of the built-in chunks
		byte[] chunk = b.getNinePatchChunk();
		if ( chunk == null) {
			// For example, "key_on.9.png" gets headerLayout and "key.9.png" gets
			// defaultPatchChunk; only the name's ending decides.
			if ( assetName.endsWith("_on.9.png")) {
				chunk = headerLayout;
			} else {
				chunk = defaultPatchChunk;
			}
		}

		return new NinePatchDrawable(b, chunk, new Rect(0,0,0,0), null);
	}

	/**
	 * Fallback chunk that loadNinePatchWithDefault uses for chunkless assets whose name doesn't
	 * end in "_on.9.png".
	 */
	public static final byte[] defaultPatchChunk = {
			0x01,0x02,0x02,0x09,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x05,0x00,0x00,0x00,
			0x06,0x00,0x00,0x00,0x05,0x00,0x00,0x00,
			0x06,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x12,0x00,0x00,0x00,0x14,0x00,0x00,0x00,
			0x05,0x00,0x00,0x00,0x27,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00
	};

	/**
	 * Fallback chunk that loadNinePatchWithDefault uses for chunkless assets whose name ends in
	 * "_on.9.png".
	 */
	public static final byte[] headerLayout = {
			0x01,0x02,0x02,0x09,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x04,0x00,0x00,0x00,
			0x04,0x00,0x00,0x00,0x03,0x00,0x00,0x00,
			0x04,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x04,0x00,0x00,0x00,0x18,0x00,0x00,0x00,
			0x03,0x00,0x00,0x00,0x27,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00,0x01,0x00,0x00,0x00,
			0x01,0x00,0x00,0x00
	};


	/**
	 * Returns a LinearLayout with the given orientation that is not attached to any parent; the
	 * caller must add it to a view tree.
	 */
	public static LinearLayout createLinearLayout(
			Context ctx, int width, int height, int orientation) {

		LayoutParams param = new LayoutParams(width, height);
		LinearLayout l = new LinearLayout(ctx);
		l.setOrientation(orientation);
		return l;
	}

	/**
	 * Returns a detached LinearLayout with the given orientation, like createLinearLayout.
	 */
	public static LinearLayout createOrientedLinearLayout(
			Context ctx, int width, int height, int orientation) {
		LinearLayout l = new LinearLayout(ctx);
		l.setOrientation(orientation);
		LayoutParams parm = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return l;
	}


	/**
	 * Creates the child with the parent's context and attaches it using the caller's params.
	 */
	public static LinearLayout addOrientedLayout(
			ViewGroup parent, LinearLayout.LayoutParams parm,
			int orientation)
	{
		LinearLayout l = new LinearLayout(parent.getContext());
		l.setOrientation(orientation);
		parent.addView(l, parm);
		return l;
	}

	/**
	 * Width and height go straight into LayoutParams, so they are pixel sizes or the LayoutParams
	 * size constants.
	 */
	public static LinearLayout addLinearLayout(
			ViewGroup parent, int width, int height, int orientation)
	{
		LinearLayout l = new LinearLayout(parent.getContext());
		l.setOrientation(orientation);
		LayoutParams param = new LayoutParams(width, height);
		l.setOrientation(orientation);
		parent.addView(l, param);
		return l;
	}

	public static ImageView addImageView(
			LinearLayout parent, LinearLayout.LayoutParams parm,
			int resId)
	{
		ImageView l = new ImageView(parent.getContext());
		l.setBackgroundResource(resId);
		l.setScaleType(ScaleType.FIT_XY);
		parent.addView(l, parm);
		return l;
	}

	/**
	 * The background comes from the shared cache, so it is null if the asset can't be opened.
	 */
	public static ImageView addBackgroundImageView(
			LinearLayout parent, LinearLayout.LayoutParams parm,
			String assetName)
	{
		ImageView l = new ImageView(parent.getContext());
		l.setBackgroundDrawable(getCachedDrawable(parent.getContext(), assetName));
		l.setScaleType(ScaleType.FIT_XY);
		parent.addView(l, parm);
		return l;
	}

	public static ImageView createImageView(Context ctx, String assetName)
	{
		ImageView l = new ImageView(ctx);
		l.setBackgroundDrawable(getCachedDrawable(ctx, assetName));
		return l;
	}

	/**
	 * Replaces the view's background with the cached drawable for the asset name.
	 */
	public static void setViewBackground(View v, String assetName)
	{
		v.setBackgroundDrawable(getCachedDrawable(v.getContext(), assetName));
	}

	/**
	 * The text is stored only as the button's tag, not shown, so a shared listener can tell keys
	 * apart with getTag.
	 */
	public static ImageButton addImageButton(
			ViewGroup parent, LinearLayout.LayoutParams parm,
			int id, String assetName, String text, View.OnClickListener listener)
	{
		ImageButton btn = new ImageButton(parent.getContext());

		Drawable d = getCachedDrawable(parent.getContext(), assetName);
		btn.setImageDrawable(d);

		btn.setScaleType(ScaleType.FIT_XY);
		btn.setTag(text);
		btn.setId(id);
		btn.setOnClickListener(listener);

		parent.addView(btn, parm);
		return btn;
	}

	/**
	 * Swaps the button's image for another cached asset without rebuilding the button.
	 */
	public static void setButtonImage(ImageButton btn, String assetName) {
		btn.setImageDrawable(getCachedDrawable(btn.getContext(), assetName));
	}

	/**
	 * Same as addImageButton, but the image comes from a resource id instead of the asset cache.
	 */
	public static ImageButton addImageResourceButton(
			ViewGroup parent, LinearLayout.LayoutParams parm,
			int id, int rid, String text, View.OnClickListener listener)
	{
		ImageButton btn = new ImageButton(parent.getContext());
		btn.setImageResource(rid);
		btn.setScaleType(ScaleType.FIT_XY);
		btn.setTag(text);
		btn.setId(id);
		btn.setOnClickListener(listener);
		parent.addView(btn, parm);

		return btn;
	}

	public static FrameLayout addFrameLayout(
			ViewGroup parent, LinearLayout.LayoutParams parm)
	{
		FrameLayout l = new FrameLayout(parent.getContext());
		parent.addView(l, parm);
		return l;
	}

	public static Button addButton(
			ViewGroup parent, LinearLayout.LayoutParams parm,
			int id, String name, View.OnClickListener listener)
	{
		Button btn = new Button(parent.getContext());
		btn.setText(name);
		btn.setId(id);
		btn.setOnClickListener(listener);
		parent.addView(btn, parm);
		return btn;
	}

	/**
	 * The tag is kept separate from the visible label, so the label can change while the listener
	 * still reads the tag.
	 */
	public static Button addTaggedButton(
			ViewGroup parent, LinearLayout.LayoutParams parm,
			int id, String name, String tag, View.OnClickListener listener)
	{
		Button btn = new Button(parent.getContext());
		btn.setText(name);
		btn.setTag(tag);
		btn.setId(id);
		btn.setOnClickListener(listener);
		parent.addView(btn, parm);
		return btn;
	}

	public static Button addLabeledButton(
			ViewGroup parent, LinearLayout.LayoutParams parm,
			String name)
	{
		Button btn = new Button(parent.getContext());
		btn.setText(name);
		parent.addView(btn, parm);
		return btn;
	}

	public static TextView addTextView(
			LinearLayout parent, LinearLayout.LayoutParams parm, String text) {

		TextView tv = new TextView(parent.getContext());
		parent.addView(tv, parm);
		tv.setText(text);
		return tv;
	}

	public static EditText addEditText(
			LinearLayout parent, LinearLayout.LayoutParams parm, String text) {

		EditText edit = new EditText(parent.getContext());
		parent.addView(edit, parm);
		edit.setText(text);
		return edit;
	}

	/**
	 * Builds and attaches a TextView; textSize is in dp, padding is in pixels, and a gravity of 0
	 * keeps the view's default.
	 */
	public static TextView addStyledTextView(
			LinearLayout parent, LinearLayout.LayoutParams parm, String text,
			boolean multiline, int textColor, int textSize, int gravity,
			boolean bold, boolean italic,
			int paddingLeft, int paddingTop, int paddingRight, int paddingBottom
			)
	{
		TextView tv = new TextView(parent.getContext());
		if (multiline) {
			// The multiline flags also allow line wrapping instead of one line.
			tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			tv.setSingleLine(false);
			tv.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		}

		tv.setTextColor(textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

		// Starts from the view's current typeface so that only the style changes.
		Typeface tf = tv.getTypeface();
		int typeStyle = 0;
		// Bold adds 1 and italic adds 2, matching Typeface.BOLD, ITALIC and BOLD_ITALIC; for
		// example, bold and italic give 3.
		if ( bold) typeStyle++;
		if ( italic) typeStyle+=2;

		tv.setTypeface(tf, typeStyle);

		if ( gravity != 0) {
			tv.setGravity(gravity);
		}

		tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		tv.setText(text);
		parent.addView(tv, parm);

		return tv;
	}

	public static StateListDrawable createCheckableDrawable(Context context, String unchecked, String pdunchecked, String checked, String pdchecked) {
		AssetManager assetMgr = context.getResources().getAssets();
		StateListDrawable btnsld = new StateListDrawable();

		try
		{
			Drawable btnuncheck;
			Drawable btncheck;
			Drawable btnpdcheck;
			Drawable btnpduncheck;

			// Cached entries are used only if all four names are present; otherwise all four are
			// decoded again and overwrite any entries already there.
			if ( drawableCache.containsKey(unchecked)
					&& drawableCache.containsKey(pdunchecked)
					&& drawableCache.containsKey(checked)
					&& drawableCache.containsKey(pdchecked)
					)
			{
				btnuncheck = (Drawable)drawableCache.get(unchecked);
				btnpduncheck = (Drawable)drawableCache.get(pdunchecked);
				btncheck = (Drawable)drawableCache.get(checked);
				btnpdcheck = (Drawable)drawableCache.get(pdchecked);
			} else {
				InputStream is = assetMgr.open(unchecked);
				btnuncheck = Drawable.createFromStream(is, unchecked);
				is = assetMgr.open(pdunchecked);
				btnpduncheck = Drawable.createFromStream(is, pdunchecked);
				is = assetMgr.open(checked);
				btncheck = Drawable.createFromStream(is, checked);
				is = assetMgr.open(pdchecked);
				btnpdcheck = Drawable.createFromStream(is, pdchecked);

				// The cache is written only after all four assets open, so an IOException earlier
				// leaves it unchanged.
				drawableCache.put(unchecked, btnuncheck);
				drawableCache.put(pdunchecked, btnpduncheck);
				drawableCache.put(checked, btncheck);
				drawableCache.put(pdchecked, btnpdcheck);
			}

			// A StateListDrawable picks the first matching entry, so the pressed pairs come first;
			// a checked, pressed view matches here before the plain checked entry.
			btnsld.addState(new int[]{
					android.R.attr.state_checked, android.R.attr.state_pressed
			}, btnpdcheck);
			btnsld.addState(new int[]{
					-android.R.attr.state_checked, android.R.attr.state_pressed
			}, btnpduncheck);
			btnsld.addState(new int[]{
					android.R.attr.state_checked
			}, btncheck);
			btnsld.addState(new int[]{
					-android.R.attr.state_checked
			}, btnuncheck);

			return btnsld;
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Builds a two-state selector; like createCheckableDrawable, it uses the cache only when both
	 * names are already present.
	 */
	public static StateListDrawable createCheckedDrawable(Context context, String unchecked, String checked) {
		AssetManager assetMgr = context.getResources().getAssets();

		StateListDrawable btnsld = new StateListDrawable();
		try
		{
			Drawable btnuncheck;
			Drawable btncheck;

			if ( drawableCache.containsKey(unchecked)
					&& drawableCache.containsKey(checked) ) {
				btnuncheck = (Drawable)drawableCache.get(unchecked);
				btncheck = (Drawable)drawableCache.get(checked);
			} else {
				InputStream is = assetMgr.open(unchecked);
				btnuncheck = Drawable.createFromStream(is, unchecked);
				is = assetMgr.open(checked);
				btncheck = Drawable.createFromStream(is, checked);

				drawableCache.put(unchecked, btnuncheck);
				drawableCache.put(checked, btncheck);
			}

			// These two entries are mutually exclusive, so their order doesn't change which one is
			// picked.
			btnsld.addState(new int[]{
					-android.R.attr.state_checked
			}, btnuncheck);
			btnsld.addState(new int[]{
					android.R.attr.state_checked
			}, btncheck);

			return btnsld;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Each name is cached on its own, so if pdname fails to open, name stays cached while the
	 * method returns null.
	 */
	public static StateListDrawable createPressedDrawable(Context context, String name, String pdname) {
		AssetManager assetMgr = context.getResources().getAssets();

		StateListDrawable btnsld = new StateListDrawable();
		try
		{
			Drawable nonpress;
			if ( drawableCache.containsKey(name) ) {
				nonpress = (Drawable)drawableCache.get(name);
			} else {
				InputStream is = assetMgr.open(name);
				nonpress = Drawable.createFromStream(is, name);
				drawableCache.put(name, nonpress);
			}

			// Not-pressed comes before pressed, and the two never overlap, so any state matches
			// exactly one entry.
			btnsld.addState(new int[]{
					-android.R.attr.state_pressed
			}, nonpress);

			Drawable press;
			if ( drawableCache.containsKey(pdname) ) {
				press = (Drawable)drawableCache.get(pdname);
			} else {
				InputStream is = assetMgr.open(pdname);
				press = Drawable.createFromStream(is, pdname);
				drawableCache.put(pdname, press);
			}

			btnsld.addState(new int[]{
					android.R.attr.state_pressed
			}, press);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return btnsld;
	}

	/**
	 * Returns the cached drawable if present; on a miss it decodes the asset and stores it. When
	 * the asset can't be opened, nothing is stored and later calls try again.
	 */
	public static Drawable getCachedDrawable(Context context, String name) {

		Drawable button = (Drawable)drawableCache.get(name);
		if ( button != null) {
			return button;
		}

		AssetManager assetMgr = context.getAssets();
		try
		{
			InputStream is = assetMgr.open(name);
			button = Drawable.createFromStream(is, name);
			drawableCache.put(name, button);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return button;
	}

	public static void clearCache() {
		Iterator iter = drawableCache.values().iterator();
		while ( iter.hasNext() ) {
			Object o = iter.next();
			if ( o instanceof BitmapDrawable) {
			}
		}
		// Later lookups decode their assets again, while views that already hold drawables keep
		// them.
		drawableCache.clear();
	}

	/**
	 * Decodes a new Drawable on each call and never stores it, unlike getCachedDrawable.
	 */
	public static Drawable loadDrawable(Context context, String name) {
		InputStream is;
		AssetManager assetMgr = context.getResources().getAssets();
		try
		{
			is = assetMgr.open(name);
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		Drawable drawable = Drawable.createFromStream(is, name);
		return drawable;
	}

	/**
	 * Returns a raw Bitmap rather than a Drawable, and null if the asset can't be opened.
	 */
	public static Bitmap decodeBitmap(Context context, String name) {
		AssetManager assetMgr = context.getResources().getAssets();
		try
		{
			InputStream is = assetMgr.open(name);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A null pdname gives a plain cached background; otherwise a pressed selector is built. The
	 * button is returned without being attached to a parent.
	 */
	public static ImageButton createStateImageButton(
			Context ctx, String name, String pdname)
	{
		ImageButton btn = new ImageButton(ctx);
		Drawable btnsld;
		if ( pdname == null) {
			btnsld = getCachedDrawable(ctx, name);
		} else {
			btnsld = createPressedDrawable(ctx, name, pdname);
		}
		btn.setBackgroundDrawable(btnsld);

		return btn;
	}
}
