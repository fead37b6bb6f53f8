package kr.co.solveza.ionepass.common;

import android.app.Application;

import c.b.a.d_2;

public class IopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        /* 앱 전역 초기화 */
        d_2.g(this);
    }

}
