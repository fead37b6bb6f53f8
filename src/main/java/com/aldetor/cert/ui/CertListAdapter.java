/*
 * Adapter that turns a list of CertItem objects into rows: an icon and name side by side, with a
 * description beneath. Each row is built once through ViewFactory, and its text views get fixed
 * ids so a recycled row can be refilled through findViewById instead of rebuilt. replaceCerts
 * swaps the whole list and tells the ListView to redraw.
 */
package com.aldetor.cert.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetor.cert.one.CertItem;
import com.aldetor.cert.ui2.ViewFactory;

import java.util.ArrayList;

public class CertListAdapter extends BaseAdapter {
	
	public CertListAdapter(Context context, ArrayList list) {
		this.context = context;
		certs = list;
	}
	
	/**
	 * Ids set on the name and description TextViews so getView can find them again in a recycled
	 * row.
	 */
	public static final int nameId = 1000;
	public static final int descId = 1001;
	
	/**
	 * Raw list whose elements getView casts to CertItem; a null list counts as empty in getCount.
	 */
	public ArrayList certs = null;
	public Context context = null;
	
	public void refresh()
	{
		this.notifyDataSetChanged();
	}
	
	public void replaceCerts(ArrayList newCerts)
	{
		this.certs = newCerts;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (certs == null)? 0 : certs.size();
	}
	
	@Override
	public Object getItem(int position) {
		return (certs == null)? null : certs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView, descView;
		// No recycled row: build a vertical layout holding a horizontal line (icon, name) and a
		// description line under it.
		if (convertView == null) {
			convertView = ViewFactory.createLinearLayout(context,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
			
			LinearLayout line = ViewFactory.createOrientedLinearLayout((LinearLayout)convertView,
									ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
									LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams nameImageLP = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			nameImageLP.gravity = Gravity.CENTER_VERTICAL;
			nameImageLP.leftMargin = 1;
			nameImageLP.topMargin = 1;
			nameImageLP.bottomMargin = 1;
			
			ViewFactory.createAssetImageView(line,
									nameImageLP,
									"com_aldetor_cert_icon_valid.png");
			
			LinearLayout.LayoutParams nameLP = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			nameLP.gravity = Gravity.CENTER_VERTICAL;
			nameLP.leftMargin = 10;
			
			// Text starts empty; it is filled below for every row, new or recycled.
			nameView = ViewFactory.createTextView(line, nameLP, "");
			
			nameView.setTextSize(16);
			nameView.setId(nameId);
			nameView.setTextColor(Color.BLACK);
			
			LinearLayout.LayoutParams descLP = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			descLP.gravity = Gravity.CENTER_VERTICAL;
			
			descView = ViewFactory.createTextView((LinearLayout)convertView, descLP, "");
			descView.setTextSize(14);
			// Only the left padding changes, to 34 pixels, which indents the description; the
			// other sides keep their current values.
			descView.setPadding(34, descView.getPaddingTop(), descView.getPaddingRight(), descView.getPaddingBottom());
			descView.setId(descId);
			descView.setTextColor(Color.BLACK);
		}
		else {
			// A recycled row already has both TextViews, found by the ids set when it was built.
			nameView = (TextView)convertView.findViewById(nameId);
			descView = (TextView)convertView.findViewById(descId);
		}
		CertItem item = (CertItem)(certs.get(position));
		nameView.setText(item._name_for_list);
		descView.setText(item._desc_for_list);
		return convertView;
	}
}
