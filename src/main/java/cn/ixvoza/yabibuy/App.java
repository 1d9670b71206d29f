/*
 * Application subclass that, when the process starts, keeps itself and its application context in
 * static fields, installs LeakCanary, and creates the RestClient that getRestClient returns.
 */
package cn.ixvoza.yabibuy;

import android.app.Application;
import android.content.Context;

import cn.ixvoza.yabibuy.rest.RestClient;

import com.squareup.leakcanary.LeakCanary;

public class App extends Application {
    private static Context applicationContext;

    private static RestClient restClient;
    private static App mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        mApplication=this;

        init();
    }

    private void init() {
        LeakCanary.install(this);// LeakCanary检测内存泄露
        // 网络访问
        restClient = new RestClient();

    }


    /**
     * Returns null until onCreate has run.
     */
    public static RestClient getRestClient() {
        return restClient;
    }

}
