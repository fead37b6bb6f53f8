/*
 * Loads images from the app's assets folder as a Drawable, a pressed/unpressed StateListDrawable
 * or a Bitmap. The static methods look up the AssetManager from a Context on every call. The
 * instance form captures the AssetManager and Resources once in its constructor and then decodes a
 * down-sampled bitmap. Every method returns null when an asset cannot be opened.
 */
package com.aldetor.cert.sign.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
	
	/**
	 * Set once by the constructor and used only by loadDrawableScaled; the static methods ignore
	 * both fields.
	 */
	public AssetManager assets;
	public Resources resources;
	
	public static Drawable loadDrawable(Context ctx, String path) {
		InputStream input = null;
		AssetManager assets = ctx.getResources().getAssets();
		
		try {
			input = assets.open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// path is also passed to the drawable as its source name.
		return Drawable.createFromStream(input, path);
	}

	/**
	 * 경로의 순서는 default, pressed 이미지의 순서임
	 * @param ctx
	 * @param defaultPath
	 * @param pressedPath
	 */
	public static StateListDrawable loadStateDrawable(Context ctx, String defaultPath, String pressedPath) {
		InputStream input = null;
		AssetManager assets = ctx.getResources().getAssets();
		StateListDrawable states = new StateListDrawable();
		Drawable normal = null;
		 try {
			input = assets.open(defaultPath);
			normal = Drawable.createFromStream(input, defaultPath);
			// The negated attribute means "not pressed", so the two entries never match together
			// and their order does not change which one is shown.
			states.addState(new int[] { -(android.R.attr.state_pressed) }, normal);
			// If the pressed asset is missing, the default image already added is dropped and null
			// is returned for the whole drawable.
			input = assets.open(pressedPath);
			normal = Drawable.createFromStream(input, pressedPath);
			states.addState(new int[] { (android.R.attr.state_pressed) }, normal);
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return states;
	}

	public static Bitmap loadBitmap(Context ctx, String path) {
		InputStream input = null;
		AssetManager assets = ctx.getResources().getAssets();
		try {
			input = assets.open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// decodeStream returns null when the bytes are not a decodable image, so callers can get
		// null from either step.
		return BitmapFactory.decodeStream(input);
	}

	public AssetLoader(Context context) {
		assets = context.getResources().getAssets();
		resources = context.getResources();
	}

	/**
	 * For example, a 400x200 asset comes back as a 100x50 bitmap; null is returned if the asset is
	 * missing or cannot be decoded.
	 */
	public Drawable loadDrawableScaled(String path) {
		InputStream input = null;
		try {
			input = assets.open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The image is decoded at a quarter of its width and height.
		op.inSampleSize = 4;
		Bitmap bm = BitmapFactory.decodeStream(input, null, op);
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Passing resources lets the drawable take the display's density into account when it is
		// drawn.
		Drawable dw = bm == null ? null : new BitmapDrawable(resources, bm);
		return dw;
	}

}
