/*
 * A frame layout that inflates a native ad template into itself, binds its child views and fills
 * them from a UnifiedNativeAd. The constructors inflate the layout named by the view's styleable
 * attribute, falling back to the medium template; onFinishInflate then binds the child fields
 * through ButterKnife, so setNativeAd works only after that binding. setNativeAd copies headline,
 * body, call to action and icon into the views, registers them with the UnifiedNativeAdView and
 * keeps the ad so destroyNativeAd can release it.
 */
package com.welnotec.music.player.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdTemplateView extends FrameLayout {

    @BindView(R.id.native_ad_view)
    public UnifiedNativeAdView mNativeAdView;

    @BindView(R.id.tv_primary)
    public TextView mTvPrimary;

    @BindView(R.id.tv_secondary)
    public TextView mTvSecondary;

    @BindView(R.id.layout_rating)
    public ViewGroup mLayoutRating;

    @BindView(R.id.rating_bar)
    public RatingBar mRatingBar;

    @BindView(R.id.tv_rating)
    public TextView mTvRating;

    @BindView(R.id.btn_cta)
    public TextView mBtnCallToAction;

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;

    /**
     * Bound as optional, so it is null when the inflated template has no media_view, and that null
     * is what setNativeAd passes to setMediaView.
     */
    @Nullable
    @BindView(R.id.media_view)
    public MediaView mMediaView;

    /**
     * Last ad given to setNativeAd, kept for destroyNativeAd; null until then or after
     * setNativeAd(null).
     */
    public UnifiedNativeAd mNativeAd;

    public NativeAdTemplateView(Context context) {
        this(context, null);
        // Built in code, no inflater finishes this view, so its template is bound here.
        onFinishInflate();
    }

    public NativeAdTemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NativeAdTemplateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public NativeAdTemplateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private boolean adHasBothStoreAndAdvertiser(UnifiedNativeAd unifiedNativeAd) {
        String store = unifiedNativeAd.getStore();
        String advertiser = unifiedNativeAd.getAdvertiser();
        return !isNullOrEmpty(advertiser) && !isNullOrEmpty(store);
    }

    private boolean adHasOnlyAdvertiser(UnifiedNativeAd unifiedNativeAd) {
        String store = unifiedNativeAd.getStore();
        String advertiser = unifiedNativeAd.getAdvertiser();
        return !isNullOrEmpty(advertiser) && isNullOrEmpty(store);
    }

    private boolean adHasOnlyStore(UnifiedNativeAd unifiedNativeAd) {
        String store = unifiedNativeAd.getStore();
        String advertiser = unifiedNativeAd.getAdvertiser();
        return !isNullOrEmpty(store) && isNullOrEmpty(advertiser);
    }

    private void initView(Context context, AttributeSet attrs) {
        int nativeTemplateId;

        // Reads index 0 of the NativeAdTemplateView styleable; with no attrs or no value set,
        // getResourceId returns the medium layout default.
        TypedArray styles = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NativeAdTemplateView,
                0,
                0);

        try {
            nativeTemplateId = styles.getResourceId(0, R.layout.layout_native_ad_view_medium);
        } catch (Exception e) {
            e.printStackTrace();
            nativeTemplateId = 0;
        } finally {
            // The TypedArray is recycled whether or not reading it succeeded.
            styles.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the template's views as its children, where
        // the later binding finds them by id.
        inflater.inflate(nativeTemplateId, this);
    }

    private boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Assigns every annotated field by looking its id up among the inflated children; a
        // required view missing from the template fails here.
        ButterKnife.bind(this, this);

        // Disabled so the rating bar only displays a value and ignores touches.
        mRatingBar.setEnabled(false);
    }

    public void destroyNativeAd() {
        if (mNativeAd != null) {
            // Only releases the ad; mNativeAd keeps its reference afterwards.
            mNativeAd.destroy();
        }
    }

    public UnifiedNativeAdView getNativeAdView() {
        return mNativeAdView;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        mNativeAd = nativeAd;
        // A null ad is stored and nothing else changes, so the views keep the previous ad's
        // content.
        if (nativeAd == null) {
            return;
        }

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String callToAction = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        mNativeAdView.setCallToActionView(mBtnCallToAction);
        mNativeAdView.setHeadlineView(mTvPrimary);
        mNativeAdView.setMediaView(mMediaView);

        mTvPrimary.setText(headline);
        mBtnCallToAction.setText(callToAction);

        mTvSecondary.setText(body);
        // The body always shows and the rating row is always hidden, whatever star rating, store
        // or advertiser the ad has.
        mTvSecondary.setVisibility(VISIBLE);
        mLayoutRating.setVisibility(GONE);

        mNativeAdView.setBodyView(mTvSecondary);

        // With no icon the image view is set to GONE, so it takes no space in the layout.
        if (icon != null) {
            mIvIcon.setVisibility(VISIBLE);
            mIvIcon.setImageDrawable(icon.getDrawable());
        } else {
            mIvIcon.setVisibility(GONE);
        }

        // Called after every asset view is assigned and filled, handing the ad to the ad view.
        mNativeAdView.setNativeAd(nativeAd);
    }
}
