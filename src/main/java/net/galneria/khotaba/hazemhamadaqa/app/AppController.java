package net.galneria.khotaba.hazemhamadaqa.app;

import android.app.Application;

import io.realm.Realm;

/**
 * The app's Application: sets up Realm once at start and gives the running instance to code that
 * has no Context of its own.
 */
public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.init(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
