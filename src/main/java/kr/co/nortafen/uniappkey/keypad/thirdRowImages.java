/*
 * Turns image assets bundled with the app into Drawables, Bitmaps and nine-patches, and builds the
 * keypad's Android widgets on top of them. A static HashMap keyed by asset name holds decoded
 * Drawables. getCachedDrawable and the three state-list builders read and fill it, so repeated
 * requests for one name return one shared object until clearDrawableCache empties it. The
 * state-list builders combine several assets into one drawable that switches with the pressed or
 * checked state. The add helpers create a widget with the parent's context, configure it and
 * attach it in one call, while the create helpers return views attached to nothing. Every loader
 * answers an asset that cannot be opened by printing the stack trace and returning null.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.res.AssetManager;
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
import java.util.Iterator;

/**
 * drawableCache is public and static, so it is not tied to any one Context, and its entries stay
 * after the views that used them are gone until clearDrawableCache runs.
 */
public class thirdRowImages
{

    // Drawables loaded from assets, keyed by asset name
    public static HashMap drawableCache = new HashMap();

    // Nine-patch chunk used when an asset without its own chunk is not an "_on" image
    public static final byte defaultPatchChunk[] = {
        1, 2, 2, 9, 0, 
        0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 
        0, 6, 0, 0, 0, 5, 0, 0, 
        0, 6, 0, 0, 0, 0, 0, 0, 
        0, 18, 0, 0, 0, 20, 0, 0, 
        0, 5, 0, 0, 0, 39, 0, 0, 
        0, 1, 0, 0, 0, 1, 0, 0, 
        0, 1, 0, 0, 0, 1, 0, 0, 
        0, 1, 0, 0, 0, 1, 0, 0, 
        0, 1, 0, 0, 0, 1, 0, 0, 
        0, 1, 0, 0, 0
    };

    // Nine-patch chunk used when an "_on" asset has no chunk of its own
    public static final byte pressedPatchChunk[] = {
        1, 2, 2, 9, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 
        4, 0, 0, 0, 3, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 
        4, 0, 0, 0, 24, 0, 0, 0, 3, 0, 0, 0, 39, 0, 0, 0, 
        1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 
        1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 
        1, 0, 0, 0
    };

    /**
     * Each name is looked up in the cache on its own, so a hit for one does not stop the other
     * from being loaded. The first name is shown whenever the view is not pressed and the second
     * while it is pressed. An IOException on the second asset returns null, but the first one
     * stays cached.
     */
    public static StateListDrawable createPressedDrawable(Context context, String on, String off)
    {
        AssetManager mngr = context.getResources().getAssets();
        StateListDrawable back;
        back = new StateListDrawable();

        Drawable on_d;
        Drawable off_d;
        try {
            // containsKey treats a stored null as a hit, whereas getCachedDrawable treats it as a
            // miss and reloads.
            if (drawableCache.containsKey(on)) {
                on_d = (Drawable) drawableCache.get(on);
            }
            else {
                on_d = Drawable.createFromStream(mngr.open(on), on);
                drawableCache.put(on, on_d);
            }
            // The minus sign negates the attribute, so this entry matches any state set that lacks
            // state_pressed.
            back.addState(new int[] {-android.R.attr.state_pressed}, on_d);

            if (drawableCache.containsKey(off)) {
                off_d = (Drawable) drawableCache.get(off);
            }
            else {
                off_d = Drawable.createFromStream(mngr.open(off), off);
                drawableCache.put(off, off_d);
            }
            back.addState(new int[] {android.R.attr.state_pressed}, off_d);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return back;
    }

    /**
     * The cache is used only when all four names are already in it. If any one is missing, all
     * four assets are opened again and their entries are replaced with the new objects. Because
     * the puts come after all four loads, a failed open returns null and caches nothing from this
     * call.
     */
    public static StateListDrawable createCheckableDrawable(Context context, String out, String on_pr, String on, String off_pr)
    {
        AssetManager mngr = context.getResources().getAssets();
        StateListDrawable back;
        back = new StateListDrawable();

        Drawable out_d;
        Drawable on_p_d;
        Drawable on_d;
        Drawable off_p_d;

        try {

            if (drawableCache.containsKey(out) &&
                drawableCache.containsKey(on_pr) &&
                drawableCache.containsKey(on) &&
                drawableCache.containsKey(off_pr)) {

                out_d = (Drawable) drawableCache.get(out);
                on_p_d = (Drawable) drawableCache.get(on_pr);
                on_d = (Drawable) drawableCache.get(on);
                off_p_d = (Drawable) drawableCache.get(off_pr);
            }
            else {
                out_d = Drawable.createFromStream(mngr.open(out), out);
                on_p_d = Drawable.createFromStream(mngr.open(on_pr), on_pr);
                on_d = Drawable.createFromStream(mngr.open(on), on);
                off_p_d = Drawable.createFromStream(mngr.open(off_pr), off_pr);

                drawableCache.put(out, out_d);
                drawableCache.put(on_pr, on_p_d);
                drawableCache.put(on, on_d);
                drawableCache.put(off_pr, off_p_d);
            }

            // StateListDrawable picks the first entry whose states match, so the two pressed
            // entries must come before the plain checked and unchecked ones. Traced by argument
            // position: checked and pressed gives off_pr (fourth), unchecked and pressed gives
            // on_pr (second), checked alone gives on (third), and unchecked alone gives out
            // (first).
            back.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, off_p_d);
            back.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, on_p_d);
            back.addState(new int[] {android.R.attr.state_checked}, on_d);
            back.addState(new int[] {-android.R.attr.state_checked}, out_d);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return back;
    }

    /**
     * Uses the cache all-or-nothing as createCheckableDrawable does, but with two images: the
     * first while unchecked and the second while checked. Pressing alone changes nothing.
     */
    public static StateListDrawable createCheckedDrawable(Context context, String out, String on)
    {
        AssetManager mngr = context.getResources().getAssets();
        StateListDrawable back;
        back = new StateListDrawable();

        Drawable out_d;
        Drawable on_d;

        try {

            if (drawableCache.containsKey(out) && drawableCache.containsKey(on)) {
                out_d = (Drawable) drawableCache.get(out);
                on_d = (Drawable) drawableCache.get(on);
            }
            else {
                out_d = Drawable.createFromStream(mngr.open(out), out);
                on_d = Drawable.createFromStream(mngr.open(on), on);

                drawableCache.put(out, out_d);
                drawableCache.put(on, on_d);
            }

            // The two entries exclude each other, so their order does not change which one is
            // chosen.
            back.addState(new int[] {-android.R.attr.state_checked}, out_d);
            back.addState(new int[] {android.R.attr.state_checked}, on_d);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return back;
    }

    /**
     * After this, later lookups open and decode the assets again and hand out new objects, while
     * views that already hold a drawable keep it.
     */
    public static void clearDrawableCache()
    {
        Iterator it = drawableCache.values().iterator();
        while (it.hasNext()) {
            Drawable d = (Drawable) it.next();
            boolean isBitmap = d instanceof BitmapDrawable;
        }
        drawableCache.clear();
    }

    /**
     * Bypasses the cache, so each call decodes a new Bitmap. It returns null if the asset cannot
     * be opened.
     */
    public static Bitmap loadBitmap(Context context, String name)
    {
        AssetManager mngr = context.getResources().getAssets();
        InputStream ims;
        try {
            ims = mngr.open(name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return BitmapFactory.decodeStream(ims);
    }

    /**
     * Uncached counterpart of getCachedDrawable: each call builds a new Drawable and leaves
     * drawableCache untouched.
     */
    public static Drawable loadDrawable(Context context, String name)
    {
        AssetManager mngr = context.getResources().getAssets();
        InputStream ims;
        try {
            ims = mngr.open(name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Drawable.createFromStream(ims, name);
    }

    /**
     * Returns the cached instance for the name, or else opens and decodes the asset and stores the
     * result. A stored null reads as a miss here, so if createFromStream gives null, the asset is
     * opened again on the next call.
     */
    public static Drawable getCachedDrawable(Context context, String name)
    {
        Drawable d = (Drawable) drawableCache.get(name);
        if (d != null)
            return d;
        InputStream ims;
        try {
            ims = context.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        d = Drawable.createFromStream(ims, name);
        drawableCache.put(name, d);
        return d;
    }

    /**
     * Whenever the asset opens, this returns a NinePatchDrawable, using the bitmap's own chunk or
     * else one of the two built-in chunks. Nothing is cached.
     */
    public static NinePatchDrawable loadNinePatchWithDefault(Context context, String name)
    {
        InputStream ims;
        try {
            ims = context.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeResourceStream(context.getResources(), null, ims, new Rect(0, 0, 0, 0), null);
        byte[] np = bmp.getNinePatchChunk();
        // Assets without an embedded chunk get a built-in one
        if (np == null)
        {
            // Only names ending exactly in _on.9.png take the pressed chunk. key_on.9.png gets
            // pressedPatchChunk, while key.9.png or key_on.png get defaultPatchChunk.
            if (name.endsWith("_on.9.png"))
                np = pressedPatchChunk;
            else
                np = defaultPatchChunk;
        }
        // The padding rectangle is all zeros and the source name is left null.
        return new NinePatchDrawable(bmp, np, new Rect(0,0,0,0),null);
    }

    /**
     * No fallback chunk here, so the asset must carry its own nine-patch data; returns null if it
     * carries none.
     */
    public static NinePatchDrawable loadNinePatch(Context context, String name)
    {
        AssetManager mngr = context.getResources().getAssets();
        InputStream ims;
        try {
            ims = mngr.open(name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeStream(ims);
        if (bmp.getNinePatchChunk() == null)
            return null;
        return new NinePatchDrawable(bmp, bmp.getNinePatchChunk(), new Rect(0,0,0,0),null);
    }

    /**
     * The drawable comes through the shared cache, so every view given the same name gets the same
     * Drawable object.
     */
    public static void setBackgroundFromAsset(View v, String name)
    {
        v.setBackgroundDrawable(thirdRowImages.getCachedDrawable(v.getContext(), name));
    }

    /**
     * Sets the button's foreground image rather than its background, also from the cache.
     */
    public static void setImageFromAsset(ImageButton v, String name)
    {
        v.setImageDrawable(thirdRowImages.getCachedDrawable(v.getContext(), name));
    }

    /**
     * Takes an Android resource id, not an asset name; addDrawableImageButton is the asset-based
     * version. The button is already attached to parent when returned, so adding it to another
     * parent would throw.
     */
    public static ImageButton addImageButton(ViewGroup parent, LinearLayout.LayoutParams layoutParams, int id, int bgimage, String tag, View.OnClickListener handler)
    {
        ImageButton btn = (ImageButton) new ImageButton(parent.getContext());
        btn.setImageResource(bgimage);
        btn.setScaleType(ImageView.ScaleType.FIT_XY);
        btn.setTag(tag);
        btn.setId(id);
        btn.setOnClickListener(handler);
        parent.addView(btn, layoutParams);
        return btn;
    }

    /**
     * Creates an empty LinearLayout and attaches it with the caller's params. Children go into the
     * returned layout afterwards.
     */
    public static LinearLayout addOrientedLayout(ViewGroup parent, LinearLayout.LayoutParams layoutParams, int orientation)
    {
        LinearLayout l = (LinearLayout) new LinearLayout(parent.getContext());
        l.setOrientation(orientation);
        parent.addView(l, layoutParams);
        return l;
    }

    /**
     * Built with the parent's context, so the view takes the parent's theme.
     */
    public static TextView addTextView(LinearLayout parent, LinearLayout.LayoutParams layoutParams, String label)
    {
        TextView tv = new TextView(parent.getContext());
        parent.addView(tv, layoutParams);
        tv.setText(label);
        return tv;
    }

    public static EditText addEditText(LinearLayout parent, LinearLayout.LayoutParams layoutParams, String label)
    {
        EditText et = new EditText(parent.getContext());
        parent.addView(et, layoutParams);
        et.setText(label);
        return et;
    }

    /**
     * The cached asset becomes the view's background, not its image content.
     */
    public static ImageView addBackgroundImageView(LinearLayout parent, LinearLayout.LayoutParams layoutParams, String imageFile)
    {
        ImageView iv = new ImageView(parent.getContext());
        iv.setBackgroundDrawable(getCachedDrawable(parent.getContext(), imageFile));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(iv, layoutParams);
        return iv;
    }

    public static ImageButton addDrawableImageButton(ViewGroup parent, LinearLayout.LayoutParams layoutParams, int id, String name, String tag, View.OnClickListener handler)
    {
        ImageButton btn = (ImageButton) new ImageButton(parent.getContext());
        btn.setImageDrawable(getCachedDrawable(parent.getContext(), name));
        btn.setScaleType(ImageView.ScaleType.FIT_XY);
        btn.setTag(tag);
        btn.setId(id);
        btn.setOnClickListener(handler);
        parent.addView(btn, layoutParams);
        return btn;
    }

    /**
     * Resource-id version of addBackgroundImageView; nothing goes through drawableCache.
     */
    public static ImageView addResourceImageView(LinearLayout parent, LinearLayout.LayoutParams layoutParams, int imageId)
    {
        ImageView iv = new ImageView(parent.getContext());
        iv.setBackgroundResource(imageId);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(iv, layoutParams);
        return iv;
    }

    /**
     * Not attached to any parent and given no layout params; the caller adds it.
     */
    public static ImageView createImageView(Context context, String name)
    {
        ImageView iv = new ImageView(context);
        iv.setBackgroundDrawable(getCachedDrawable(context, name));
        return iv;
    }

    /**
     * Builds its own LayoutParams from width and height, which can be exact pixel sizes or the
     * MATCH_PARENT and WRAP_CONTENT constants, then attaches the layout to parent.
     */
    public static LinearLayout addLinearLayout(ViewGroup parent, int width, int height, int orientation)
    {
        LinearLayout l = (LinearLayout) new LinearLayout(parent.getContext());
        l.setOrientation(orientation);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        l.setOrientation(orientation);
        parent.addView(l, ll);
        return l;
    }

    /**
     * Returns a LinearLayout attached to nothing with only its orientation set, so the caller
     * supplies params when adding it.
     */
    public static LinearLayout createLinearLayout(Context context, int width, int height, int orientation)
    {
        LinearLayout l = (LinearLayout) new LinearLayout(context);
        l.setOrientation(orientation);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        return l;
    }

    /**
     * When on is given, the background shows out normally and on while pressed. When on is null,
     * out is used in every state. If createPressedDrawable fails it returns null, and the button
     * is left with no background.
     */
    public static ImageButton createImageButton(Context context, String out, String on)
    {
        ImageButton btn = (ImageButton) new ImageButton(context);
        if (on != null)
        {
            btn.setBackgroundDrawable(createPressedDrawable(context, out, on));
        }
        else
            btn.setBackgroundDrawable(getCachedDrawable(context, out));
        return btn;
    }

    /**
     * Sets label, id and click handler but no tag, unlike addTaggedButton. addTextButton sets only
     * the label.
     */
    public static Button addButton(ViewGroup parent, LinearLayout.LayoutParams layoutParams, int id, String label, View.OnClickListener handler)
    {
        Button btn = (Button) new Button(parent.getContext());
        btn.setText(label);
        btn.setId(id);
        btn.setOnClickListener(handler);
        parent.addView(btn, layoutParams);
        return btn;
    }

    public static Button addTextButton(ViewGroup parent, LinearLayout.LayoutParams layoutParams, String label)
    {
        Button btn = (Button) new Button(parent.getContext());
        btn.setText(label);
        parent.addView(btn, layoutParams);
        return btn;
    }

    /**
     * The tag lets a single handler shared by many buttons read which one was clicked via getTag.
     */
    public static Button addTaggedButton(ViewGroup parent, LinearLayout.LayoutParams layoutParams, int id, String label, String tag, View.OnClickListener handler)
    {
        Button btn = (Button) new Button(parent.getContext());
        btn.setText(label);
        btn.setTag(tag);
        btn.setId(id);
        btn.setOnClickListener(handler);
        parent.addView(btn, layoutParams);
        return btn;
    }

    /**
     * Children later added to the returned FrameLayout are stacked on top of each other rather
     * than laid out in a row.
     */
    public static FrameLayout addFrameLayout(ViewGroup parent, LinearLayout.LayoutParams layoutParams)
    {
        FrameLayout l = (FrameLayout) new FrameLayout(parent.getContext());
        parent.addView(l, layoutParams);
        return l;
    }
}
