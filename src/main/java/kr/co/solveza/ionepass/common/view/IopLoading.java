/*
 * Full-size loading overlay built from view_loading and hidden until a caller makes it visible.
 * The constructor inflates the layout, adds it so it fills this LinearLayout, caches its text and
 * icon views, and hides the two card lines. The setters then change the texts. The card setters
 * also show or hide their line, depending on whether a value is given.
 */
package kr.co.solveza.ionepass.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.loading.LoadingClickListener;

import kr.co.solveza.ionepass.R;

/**
 * 로딩 화면
 */

public class IopLoading extends LinearLayout {

    public View rootView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView cardTitleView;
    public TextView cardSubView;
    public TextView messageView;
    public ImageView loadingIcon;

    /**
     * This XML-inflation constructor is the only one defined.
     */
    public IopLoading(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_loading, null, false);

        // Setting a click listener makes the overlay clickable, so touches are consumed here
        // rather than reaching views beneath it while it is shown.
        rootView.setOnClickListener(new LoadingClickListener(this));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(rootView, params);

        // findViewById searches this view's children, so these lookups work only after rootView
        // has been added above.
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.subTitle);
        cardTitleView = (TextView) findViewById(R.id.cardTitle);
        cardSubView = (TextView) findViewById(R.id.cardSub);
        messageView = (TextView) findViewById(R.id.message);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);

        cardTitleView.setVisibility(GONE);
        cardSubView.setVisibility(GONE);

        setVisibility(GONE);
    }

    /**
     * Resource-id overload; the id must name a string resource.
     */
    public void setTitle(int textId) {
        titleView.setText(getResources().getText(textId));
    }

    public void setTitle(String message) {
        titleView.setText(message);
    }

    public void setSubTitle(String message) {
        subTitleView.setText(message);
    }

    public void setCardTitle(String message) {
        // Null hides the line and clears its text; any string, even an empty one, makes it
        // visible.
        if (message == null) {
            cardTitleView.setText("");
            cardTitleView.setVisibility(View.GONE);
        } else {
            cardTitleView.setText(message);
            cardTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setCardSub(String message) {
        // Same null rule as the card title.
        if (message == null) {
            cardSubView.setText("");
            cardSubView.setVisibility(View.GONE);
        } else {
            cardSubView.setText(message);
            cardSubView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int textId) {
        messageView.setText(getResources().getText(textId));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
