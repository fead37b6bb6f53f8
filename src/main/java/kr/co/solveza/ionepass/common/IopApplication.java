/*
 * Runs once per process, before any activity starts, to initialize the secret library and Firebase
 * with the application context.
 */
package kr.co.solveza.ionepass.common;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

/**
 * Android only instantiates this class if the manifest's application element names it.
 */
public class IopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        /* 앱 전역 초기화 */
        IOnePassSecretLib.init(this);
        FirebaseApp.initializeApp(this);
    }

}
