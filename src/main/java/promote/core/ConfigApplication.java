package promote.core;

import android.app.Application;
import android.content.Context;

/**
 * Application that loads the local promote config and fetches the promote images.
 */
public class ConfigApplication extends Application {
    /** The application context, set in onCreate. */
    public static Context sAppContext;

    private String mLocalConfigFile;

    /** Only stores the name: it is called before onCreate, which reads it. */
    public void setLocalConfigFile(String name) {
        mLocalConfigFile = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        if (mLocalConfigFile != null) {
            PromoteCoreUtil.loadLocalConfig(this, mLocalConfigFile);
            PromoteCoreUtil.loadPromotePics(this);
        }
    }
}
