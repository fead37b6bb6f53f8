/*
 * Builds the side drawer menu. It inflates the layout, shows the app version, hides two menu rows,
 * and sends taps on menu items and header buttons through two shared listeners. Both listeners act
 * only after drawerController has been set, and they treat it as a BaseActivity, closing its
 * drawerLayout before or instead of starting another screen. Menu taps map view ids to activity
 * classes; header taps either close the drawer or open the push message screen.
 */
package kr.co.solveza.ionepass.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.drawer.BaseActivity;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassAppActivity;
import kr.co.solveza.ionepass.activity.IOnePassAuthActivity;
import kr.co.solveza.ionepass.activity.IOnePassDeregActivity;
import kr.co.solveza.ionepass.activity.IOnePassPushActivity;
import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;
import kr.co.solveza.ionepass.activity.IOnePassRegActivity;
import kr.co.solveza.ionepass.activity.IOnePassServiceActivity;

public class NavigationFragment extends Fragment {

    /**
     * Declares no methods, yet both listeners cast the object to BaseActivity, so whatever is
     * assigned must also be a BaseActivity or a tap throws ClassCastException.
     */
    public interface DrawerController {
    }

    public FrameLayout rootLayout;

    /**
     * While this stays null, every tap on a menu item or header button is ignored and the drawer
     * is not even closed.
     */
    public DrawerController drawerController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_navigation, container, false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView menuBtn = view.findViewById(R.id.drawer_menu);
        ImageView backBtn = view.findViewById(R.id.drawer_back);
        ImageView alertBtn = view.findViewById(R.id.drawer_alert);
        LinearLayout line1 = view.findViewById(R.id.menu_line1);
        ImageView select1 = view.findViewById(R.id.menu_select1);
        ImageView select3 = view.findViewById(R.id.menu_select3);
        LinearLayout line2 = view.findViewById(R.id.menu_line2);
        ImageView select4 = view.findViewById(R.id.menu_select4);
        LinearLayout select5 = view.findViewById(R.id.menu_select5);
        LinearLayout line3 = view.findViewById(R.id.menu_line3);
        ImageView select7 = view.findViewById(R.id.menu_select7);
        ImageView select2 = view.findViewById(R.id.menu_select2);
        LinearLayout line4 = view.findViewById(R.id.menu_line4);
        ImageView select6 = view.findViewById(R.id.menu_select6);
        TextView versionText = view.findViewById(R.id.version);

        Context context = getContext();
        String versionName;
        try {
            // Reads this app's own package info; if the lookup fails, the version name falls back
            // to an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 버전 코드를 읽지 못하면 -1 을 표시한다.
        }
        // With version name 1.2 and code 3, for example, the label reads "ver 1.2 [3]"; the int
        // code is printed through %s.
        versionText.setText(String.format("ver %s [%s]", versionName, versionCode));

        // These two rows start hidden, but the listeners below are still attached to their items.
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);

        // All seven menu items share one listener, which dispatches on the tapped view's id.
        select1.setOnClickListener(menuClickListener);
        select3.setOnClickListener(menuClickListener);
        select4.setOnClickListener(menuClickListener);
        select5.setOnClickListener(menuClickListener);
        select2.setOnClickListener(menuClickListener);
        select6.setOnClickListener(menuClickListener);
        // menu_select7 has no case in the switch, so a tap on it only closes the drawer.
        select7.setOnClickListener(menuClickListener);
        backBtn.setOnClickListener(drawerClickListener);
        menuBtn.setOnClickListener(drawerClickListener);
        alertBtn.setOnClickListener(drawerClickListener);
    }

    public View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(drawerController != null) {
                int id = v.getId();
                BaseActivity activity = (BaseActivity) drawerController;
                // 열려 있는 메뉴 드로어를 닫는다.
                if(activity.drawerLayout.isDrawerOpen(Gravity.END))
                    activity.drawerLayout.closeDrawer(Gravity.END);
                switch (id) {
                    case R.id.menu_select1:
                        activity.startActivity(new Intent(activity, IOnePassRegActivity.class));
                        break;
                    case R.id.menu_select2:
                        activity.startActivity(new Intent(activity, IOnePassAuthActivity.class));
                        break;
                    case R.id.menu_select3:
                        activity.startActivity(new Intent(activity, IOnePassDeregActivity.class));
                        break;
                    case R.id.menu_select4:
                        activity.startActivity(new Intent(activity, IOnePassAppActivity.class));
                        break;
                    case R.id.menu_select5:
                        activity.startActivity(new Intent(activity, IOnePassPushActivity.class));
                        break;
                    case R.id.menu_select6:
                        activity.startActivity(new Intent(activity, IOnePassServiceActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public View.OnClickListener drawerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(drawerController != null) {
                int id = v.getId();
                BaseActivity activity = (BaseActivity) drawerController;
                switch (id) {
                    // Unlike the menu listener, this closes the END drawer without first checking
                    // that it is open.
                    case R.id.drawer_alert:
                        activity.drawerLayout.closeDrawer(Gravity.END);
                        activity.startActivity(new Intent(activity, IOnePassPushMessageActivity.class));
                        break;
                    case R.id.drawer_back:
                    // Back and menu both only close the drawer and start no screen.
                    case R.id.drawer_menu:
                        activity.drawerLayout.closeDrawer(Gravity.END);
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
