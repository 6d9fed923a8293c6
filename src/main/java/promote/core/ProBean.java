/*
 * Copies the package name, title and description out of a PromoteBean and pairs them with the
 * bitmap already decoded for it. A picked promotion then carries everything a view needs without
 * going back to the config.
 */
package promote.core;

import android.graphics.Bitmap;

/**
 * One promoted app, ready to show.
 */
public class ProBean {
    private final String mMarketPkgName;
    private final String mMarketPkgTitle;
    private final String mDescription;
    private final Bitmap mPkgBmp;

    public ProBean(ConfigBean.PromoteBean promote, Bitmap pkgBmp) {
        mMarketPkgName = promote.getPkg();
        mMarketPkgTitle = promote.getTitle();
        mDescription = promote.getDescription();
        mPkgBmp = pkgBmp;
    }

    public String getMarketPkgName() {
        return mMarketPkgName;
    }

    public String getMarketPkgTitle() {
        return mMarketPkgTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Bitmap getPkgBmp() {
        return mPkgBmp;
    }
}
