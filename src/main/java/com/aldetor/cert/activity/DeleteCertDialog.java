/*
 * Deletes a stored certificate that the user picks from the inherited list. A tap stores the item
 * and opens a confirmation dialog with this activity as its listener. That click dismisses the
 * dialog, removes the directory holding the item's certificate file and then reports the outcome.
 */
package com.aldetor.cert.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.minevo.util.CertUtil;
import com.minevo.util.FileUtil;
import com.aldetor.cert.ui.CertListActivity;
import com.aldetor.cert.ui.DialogHelper2;
import com.aldetor.cert.one.CertItem;

public class DeleteCertDialog extends CertListActivity implements DialogInterface.OnClickListener {	
	public CertItem m_selectedCert = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.notifyListener("인증서 삭제");
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		String msg = "";
		
		if(this.m_selectedCert != null){
			try{
				// The whole directory that contains certFile is removed, not just the file; only a
				// RuntimeException is turned into the failure message.
				final String _dir = FileUtil.extractDirPart(m_selectedCert.certFile);
				CertUtil.deleteCert(_dir);
			} catch (RuntimeException e) {
				e.printStackTrace();
				msg = "인증서를 삭제할 수 없습니다.";
				
				DialogHelper2.showMessage(this, msg);
				return;
			}
		}
		
		this.m_selectedCert = null;
		
		msg = "인증서를 삭제하였습니다.";
		DialogHelper2.showMessage(this, msg);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		this.m_selectedCert = (CertItem)adapter.getItem(position);
		String msg = this.m_selectedCert._name_for_list + "을 삭제 하시겠습니까?";
		DialogHelper2.showConfirmDialog(this, "인증서 삭제", msg, this);
	}
}
