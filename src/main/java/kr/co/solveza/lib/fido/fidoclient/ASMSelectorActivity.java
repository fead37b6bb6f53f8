/*
 * Builds a plain list screen from ASMList with one row per header key, joining that key's
 * authenticator titles (or AAIDs) and descriptions. Tapping a row hands only that key to
 * ASMList.startProcess with this activity as caller. Results that return here are forwarded to
 * FidoClientActivity.instance, so that activity must still be alive.
 */
package kr.co.solveza.lib.fido.fidoclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMList;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;

/**
 * Lets the user pick one of the authenticator choices the policy allows (ASMList's "Choice N"
 * entries). The choice is sent to its ASM from here; going back cancels the operation (status 3).
 */
public class ASMSelectorActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so a
     * newer screen's reference is not wiped.
     */
    public static ASMSelectorActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Row positions match this list, so a tap on row 0 starts keys.get(0).
        final List<String> keys = new ArrayList<String>(ASMList.getListDataHeader());
        List<String> rows = new ArrayList<String>();
        for (String key : keys) {
            StringBuilder row = new StringBuilder();
            for (AuthenticatorInfo info : ASMList.getListDataChild().get(key)) {
                if (row.length() > 0) row.append(", ");
                row.append(info.getTitle() != null ? info.getTitle() : info.getAAID());
                if (info.getDescription() != null) row.append(" - ").append(info.getDescription());
            }
            rows.add(row.toString());
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ASMList.startProcess(new String[]{keys.get(position)}, ASMSelectorActivity.this);
            }
        });
        setContentView(list);
    }

    /**
     * The ASM answers to requests sent from this screen go to the client's handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FidoClientActivity.instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back does not finish the screen itself; ASMList is asked to
        // cancel with code 3 instead.
        ASMList.cancleOperation((short) 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
