/*
 * Lists the device's certificates in a full-screen ListView, with one row per certificate showing
 * its subject DN and subject name. onCreate fills certList through CertStatics, moves every entry
 * whose subject DN contains a fixed Korean substring to the front, and then hands that same list
 * to CertAdapter. The adapter reads the list directly, so later changes to certList appear only
 * after the adapter is notified of them.
 */
package com.aldetor.vkeypad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetor.cert.one.CertItem;
import com.aldetor.cert.one.CertStatics;

import java.util.ArrayList;

public class CertListActivity extends Activity {
    
    public ListView certListView;
    public CertAdapter certAdapter;
    
    /**
     * Raw list of CertItem objects; onCreate replaces it with a fresh list before filling it.
     */
    public ArrayList certList = new ArrayList ();
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        
        certListView = new ListView (this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
        	ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        certListView.setLayoutParams(layoutParams);
        
        CertStatics.getCertInfoList(this, certList = new ArrayList (), null);
        
        // Each match is inserted at index 0 and its old copy, now shifted to i+1, is removed, so
        // the size never changes. Matches end up in reverse order: [A, M1, M2] becomes [M1, A, M2]
        // at i=1, then [M2, M1, A] at i=2.
        for (int i=0; i<certList.size(); i++)
        {
        	if(((CertItem)certList.get(i)).getSubjectDN().contains("우체국"))
        	{
        		certList.add(0, (CertItem) certList.get(i));
        		certList.remove(i+1);
        	}
        }
        
        setContentView(certListView);
        
        certAdapter = new CertAdapter(this, certList);
        certListView.setAdapter(certAdapter);
        
        // Logs the certificate count at error level.
        Log.e("SIMBA", certList.size() + "");
    }
    
    public class CertAdapter extends BaseAdapter
    {
        public Context context = null;
        public ArrayList certs = null;
        
        public CertAdapter(Context context, ArrayList certs) {
        	this.context = context;
        	this.certs = certs;
        }

        public int getCount() {
        	return certs.size();
        }

        public Object getItem(int position) {
        	return certs.get(position);
        }
        
        public long getItemId(int position) {
        	return position;
        }
        
        /**
         * Builds a new vertical layout with two text rows on every call; convertView is not
         * reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        
        	LinearLayout mylayout = new LinearLayout(context);
        	mylayout.setOrientation(LinearLayout.VERTICAL);
        	mylayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, 
                AbsListView.LayoutParams.WRAP_CONTENT 
            ));
        	
        	
        	// Every list element must be a CertItem, or this cast throws.
        	CertItem certItem = (CertItem) getItem(position);
        	
        	LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.WRAP_CONTENT, 
        			LinearLayout.LayoutParams.WRAP_CONTENT
                );
            
        	TextView txtDN = new TextView(context);
        	TextView txtCN = new TextView(context);
        	
        	txtDN.setLayoutParams(txtLayoutParams);
        	txtDN.setText("getSubjectDN: " + certItem.getSubjectDN());
        	txtCN.setLayoutParams(txtLayoutParams);
        	txtCN.setText("getSubjectName: " + certItem.getSubjectName());

        	
        	mylayout.addView(txtDN);
        	mylayout.addView(txtCN);
        	
        	
        	return mylayout;
        }
      }
}
