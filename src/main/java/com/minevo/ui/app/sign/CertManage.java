/*
 * Certificate-management screen built in code on top of LayoutActivity. onCreate sets up the
 * window, reads optional image and server settings from the starting Intent through initViews, and
 * then adds tappable menu rows. Each row is a strip of icon, label and arrow whose view id is a
 * menu number, and onClick maps that id to the activity to launch. Only the import row passes on
 * the image and server values.
 */
package com.minevo.ui.app.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.ui.app.CertListforCheck;
import com.minevo.ui.app.CertListforDelete;
import com.minevo.ui.app.CertListforModify;
import com.minevo.ui.app.PreRoamingKeyCert;
import com.aldetor.cert.ui.LayoutActivity;
import com.aldetor.cert.ui2.ViewFactory;

public class CertManage extends LayoutActivity
  implements View.OnClickListener
{
  /**
   * onClick switches on the literal numbers rather than these constants, so changing a constant
   * also means changing the matching case.
   */
  public static final int MENU_ID_CHECK = 1003;
  public static final int MENU_ID_DELETE = 1001;
  public static final int MENU_ID_GET_CERT = 1000;
  public static final int MENU_ID_MODIFY = 1002;
  /**
   * These defaults stand until initViews copies values from the Intent.
   */
  public int image1 = -1;
  public int image2 = -1;
  public String serverUrl = null;
  public int serverPort = -1;

  /**
   * Builds one menu row under rootLayout and gives it paramInt as its view id so onClick can tell
   * rows apart. It returns the row so the caller can attach a listener.
   */
  public LinearLayout addMenuItem(int paramInt, String paramString1, String paramString2)
  {
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the full width and is as tall
    // as its content.
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    LinearLayout localLinearLayout = ViewFactory.createOrientedLayout((ViewGroup) this.rootLayout, localLayoutParams1, 0);
    localLinearLayout.setId(paramInt);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    // 16 is Gravity.CENTER_VERTICAL, and these margins are in pixels, giving the icon 20 px above
    // and below.
    localLayoutParams2.gravity = 16;
    localLayoutParams2.topMargin = 20;
    localLayoutParams2.bottomMargin = 20;
    localLayoutParams2.leftMargin = 10;
    ViewFactory.createAssetImageView(localLinearLayout, localLayoutParams2, paramString1);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams3.gravity = 16;
    localLayoutParams3.leftMargin = 10;
    // Weight 1 lets the label take the space left between the two images, which pushes the arrow
    // to the right edge.
    localLayoutParams3.weight = 1.0F;
    TextView localTextView = ViewFactory.createTextView(localLinearLayout, localLayoutParams3, paramString2);
    localTextView.setSingleLine(true);
    // -16777216 is 0xFF000000, opaque black; size unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the
    // text is 15 dp.
    localTextView.setTextColor(-16777216);
    localTextView.setTextSize(1, 15.0F);
    localTextView.setText(paramString2);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-2, -2);
    // 21 is Gravity.CENTER_VERTICAL | Gravity.RIGHT.
    localLayoutParams4.gravity = 21;
    localLayoutParams4.rightMargin = 10;
    ViewFactory.createAssetImageView(localLinearLayout, localLayoutParams4, "com_aldetor_cert_btn_next.png");
    return localLinearLayout;
  }

  /**
   * Adds rows to import a certificate (id 1000), delete one (1001) and change its password (1002),
   * with a divider after each row.
   */
  public void addMenuItems()
  {
    addMenuItem(1000, "com_aldetor_cert_icon_change_pass.png", "인증서 가져오기").setOnClickListener(this);
    addDivider();
    addMenuItem(1001, "com_aldetor_cert_icon_change_pass.png", "인증서 삭제").setOnClickListener(this);
    addDivider();
    addMenuItem(1002, "com_aldetor_cert_icon_change_pass.png", "비밀번호 변경").setOnClickListener(this);
    addDivider();
  }

  public void addDivider()
  {
    // A full-width strip 1 px tall with a black background serves as the separator line.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, 1);
    ViewFactory.createOrientedLayout((ViewGroup) this.rootLayout, localLayoutParams, 0).setBackgroundColor(-16777216);
  }

  @Override
  public void onClick(View arg1)
  {
    Intent localObject;
    // The clicked row's id selects the target activity.
    switch (arg1.getId())
    {
    case 1000:
      localObject = new Intent(this, PreRoamingKeyCert.class);
      // Only the import screen receives the images and server address this activity was started
      // with.
      localObject.putExtra("IMAGE_1", this.image1);
      localObject.putExtra("IMAGE_2", this.image2);
      localObject.putExtra("SERVER_URL", this.serverUrl);
      localObject.putExtra("SERVER_PORT", this.serverPort);
      break;
    case 1001:
      localObject = new Intent(this, CertListforDelete.class);
      break;
    case 1002:
      localObject = new Intent(this, CertListforModify.class);
      break;
    case 1003:
      localObject = new Intent(this, CertListforCheck.class);
      break;
    default:
      localObject = null;
      break;
    }
    startActivity(localObject);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 1 is Window.FEATURE_NO_TITLE, which must be requested before any content is set, so it comes
    // ahead of initViews.
    requestWindowFeature(1);
    initViews();
    // Passes the screen title, Korean for "certificate management", to the inherited
    // notifyListener.
    notifyListener("인증서 관리");
    addMenuItems();
  }

  @Override
  public void initViews()
  {
    super.initViews();
    // If there is no Intent, the fields keep their declared defaults.
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      this.image1 = localIntent.getIntExtra("IMAGE_1", -1);
      this.image2 = localIntent.getIntExtra("IMAGE_2", -1);
      // The port is read with a default of 0, not -1, so a missing port
      // reads as 0 instead of -1.
      this.serverUrl = localIntent.getStringExtra("SERVER_URL");
      this.serverPort = localIntent.getIntExtra("SERVER_PORT", 0);
    }
  }
}
