/*
 * Static helpers that build Android widgets and LinearLayout containers in code. Each one creates
 * a view from the given Context and applies its text color and a text size in dip. Most then
 * attach the view to the passed parent with the passed layout params and return it, so the caller
 * can keep a reference. The two layout builders split a parent into numLayouts child
 * LinearLayouts, either by proportional weights inside a new container or by fixed sizes placed
 * directly in the parent. Callers then fill the returned children with the text and button
 * helpers. No method keeps state between calls.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayoutHelper {

    public static final boolean DEBUG = false;
    public static final boolean ENABLED = true;

    /**
     * Builds a single-line EditText with only left padding and a hidden cursor, and leaves
     * attaching it to a layout to the caller.
     */
    public static EditText newEditText(Context context, int paddingLeft, int textColor, int textSize, int sizex, boolean focusable, boolean clickable)
    {
        EditText e = new EditText(context);
        e.setPadding(paddingLeft, 0, 0, 0);
        e.setCursorVisible(false);
        e.setTextColor(textColor);
        e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        e.setFocusable(focusable);
        e.setClickable(clickable);
        e.setSingleLine();
        return e;
    }

    /**
     * Creates a plain EditText holding txt and appends it as the last child of topLayout; a dip
     * text size scales with screen density.
     */
    public static EditText addEditText(Context context, LinearLayout.LayoutParams p, LinearLayout topLayout, int color, int bkcolor, int textSize, String txt) {
        EditText e = new EditText(context);
        e.setTextColor(color);
        e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        e.setText(txt);

        topLayout.addView(e, p);
        return e;
    }

    /**
     * Single-line, one-line-tall EditText whose LengthFilter caps both typed and programmatically
     * set text at maxLen characters, then appended to topLayout.
     */
    public static EditText addLengthLimitedEditText(Context context, LinearLayout.LayoutParams p, LinearLayout topLayout, String txt, int maxLen, int paddingLeft, int color, int textSize, int bkcolor, boolean focusable, boolean clickable)
    {
        EditText e = new EditText(context);
        e.setPadding(paddingLeft, 0, 0, 0);
        e.setCursorVisible(false);
        e.setTextColor(color);
        e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        e.setFocusable(focusable);
        e.setClickable(clickable);
        e.setSingleLine();
        e.setLines(1);

        // setFilters replaces the widget's whole filter list, so the length cap is its only
        // filter.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLen);
        e.setFilters(FilterArray);

        // The filter is installed before setText, so setText runs it and an over-long txt is cut,
        // e.g. maxLen 4 turns "123456" into "1234".
        e.setText(txt);
        topLayout.addView(e, p);
        return e;
    }

    /**
     * Same construction as addLengthLimitedEditText, except that the caller chooses whether the
     * cursor is shown.
     */
    public static EditText addLengthLimitedEditTextCtrl(Context context, LinearLayout.LayoutParams p, LinearLayout topLayout, String txt, int maxLen, int paddingLeft, int color, int textSize, int bkcolor, boolean VisibleCursor, boolean focusable, boolean clickable)
    {
        EditText e = new EditText(context);
        e.setPadding(paddingLeft, 0, 0, 0);
        e.setCursorVisible(VisibleCursor);
        e.setTextColor(color);
        e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        e.setFocusable(focusable);
        e.setClickable(clickable);
        e.setSingleLine();
        e.setLines(1);

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLen);
        e.setFilters(FilterArray);

        e.setText(txt);
        topLayout.addView(e, p);
        return e;
    }

    public static TextView addTextView(Context context, LinearLayout.LayoutParams p, LinearLayout topLayout, int color, int textSize, String txt) {
        TextView v = new TextView(context);
        v.setTextColor(color);
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        v.setText(txt);

        topLayout.addView(v, p);

        return v;
    }

    /**
     * Appends a TextView that can optionally be bold and wrap across lines.
     */
    public static TextView addStyledTextView(Context context, LinearLayout.LayoutParams p, LinearLayout topLayout, int color, int textSize, boolean bold, boolean multiline, String txt) {
        TextView v = new TextView(context);
        v.setTextColor(color);
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        if (bold) {
            // Passing the current typeface keeps its family and only adds the BOLD style.
            v.setTypeface(v.getTypeface(), Typeface.BOLD);
        }

        // Multiline turns off single-line mode so long text wraps instead of being cut to one
        // line.
        if (multiline) {
            v.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            v.setSingleLine(false);
        }

        // The no-enter-action IME flag is set whether or not multiline is chosen.
        v.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        v.setText(txt);

        topLayout.addView(v, p);
        return v;
    }

    /**
     * Creates numLayouts empty LinearLayouts and stacks them inside a new container that fills
     * parentLayout, sizing each child along the stacking axis by its weight. weights needs at
     * least numLayouts entries, and the returned array keeps the order of weights.
     */
    public static LinearLayout[] createWeightedLayouts(Activity mainActivity,
                                                       FrameLayout parentLayout,
                                                       boolean vertical,
                                                       int numLayouts,
                                                       int[] weights,
                                                       float weightSum)
    {
        int i;
        LinearLayout[] child = new LinearLayout[numLayouts];
        LinearLayout.LayoutParams[] p = new LinearLayout.LayoutParams[numLayouts];

        for (i = 0; i < numLayouts; i++)
        {
            child[i] = new LinearLayout(mainActivity);
        }

        for (i = 0; i < numLayouts; i++)
        {
            if(vertical) {
                // Vertical weights are scaled to percentages, e.g. weights {1,3} with weightSum 4
                // give 25 and 75. Horizontal weights stay fractions (0.25 and 0.75). LinearLayout
                // splits space by the ratio of the weights, so both scalings divide it the same
                // way. A weightSum of 0 makes each weight infinite or NaN.
                float w = (float)weights[i] / weightSum * 100.0f;
                // A size of 0 on the stacking axis leaves the length to the weight alone, while
                // FILL_PARENT fills the cross axis.
                p[i] = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        0,
                        w );
                Log.d("XXXX", weights[i] + " : " + weightSum + " : " + w);
            } else {
                float w = (float)weights[i] / weightSum;
                p[i] = new LinearLayout.LayoutParams(
                        0,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        w);
            }
        }

        LinearLayout container = new LinearLayout(mainActivity);
        // The container's orientation must match the axis given size 0 above, or the weights would
        // act on the wrong dimension.
        container.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        parentLayout.addView(container, new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));

        for (i = 0; i < numLayouts; i++)
        {
            container.addView(child[i], p[i]);
        }

        return child;
    }

    /**
     * Adds numLayouts children directly to parentLayout with fixed sizes[i] along the stacking
     * axis and FILL_PARENT across it. No container is created, so parentLayout's own orientation
     * decides how the children stack.
     */
    public static LinearLayout[] createSizedLayouts(Activity mainActivity,
                                                    LinearLayout parentLayout,
                                                    boolean vertical,
                                                    int numLayouts,
                                                    int[] sizes)
    {

        LinearLayout[] child = new LinearLayout[numLayouts];
        LinearLayout.LayoutParams[] p = new LinearLayout.LayoutParams[numLayouts];

        for (int i = 0; i < numLayouts; i++)
        {
            child[i] = new LinearLayout(mainActivity);
        }

        for (int i = 0; i < numLayouts; i++)
        {
            if(vertical) { p[i] = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    sizes[i]); }
            else  { p[i] = new LinearLayout.LayoutParams(
                    sizes[i],
                    android.view.ViewGroup.LayoutParams.FILL_PARENT); }
        }

        for (int i = 0; i < numLayouts; i++)
        {
            parentLayout.addView(child[i], p[i]);
        }

        return child;
    }

    /**
     * Creates a button with a flat background color and centered text. parentLayout may be null,
     * in which case a detached button is returned.
     */
    public static
    Button createButton(Context c,
                        LinearLayout.LayoutParams p,
                        LinearLayout parentLayout,
                        int color, int textColor, int textSize, String txt){

        Button b = new Button(c);
        // Every button made here gets the same id 1, so callers tell buttons apart by reference or
        // tag.
        b.setId(1);
        // The params are stored on the button itself, so the parameterless addView below still
        // applies them.
        b.setLayoutParams(p);

        b.setBackgroundColor(color);

        b.setGravity(Gravity.CENTER);
        b.setTextColor(textColor);
        b.setText(txt);
        b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        if(parentLayout!=null) parentLayout.addView(b);
        return b;
    }
}
