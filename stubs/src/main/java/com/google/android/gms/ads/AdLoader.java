// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads one native ad. loadAd answers on the main looper: isLoading() is false by then, and either
 * the AdListener gets onAdFailedToLoad (when {@link MobileAds#setLoadError(int)} is on, or when no
 * format listener was given: ERROR_CODE_INVALID_REQUEST) or ONE ad goes to a format listener: the
 * app-install listener when set, else the content listener. onAdLoaded is not called for native
 * ads. The listeners are the ones the Builder had at build().
 *
 * <p>Test switches (cleared by {@link MobileAds#reset()}):
 * {@link #setDeliverContentAd(boolean)} delivers a content ad instead when a content listener is
 * set; {@link #setMissingAssets(String...)} leaves the named assets out (their getters return
 * null). Names: headline, body, callToAction, icon, images, price, store, starRating, advertiser,
 * logo.
 *
 * <p>Filled ads: headline "Test headline", body "Test body", callToAction "Install" (install) or
 * "Open" (content), price "Free", store "Google Play", starRating 4.5, advertiser "Test
 * advertiser"; icon, logo and the one image are {@link NativeAd.Image}s with a ColorDrawable, an
 * https://example.com URI and scale 1; extras are an empty Bundle.
 */
public final class AdLoader {

    private static final Set<String> ASSET_NAMES = new HashSet<>(Arrays.asList("headline", "body",
            "callToAction", "icon", "images", "price", "store", "starRating", "advertiser", "logo"));

    private static boolean deliverContentAd;
    private static Set<String> missingAssets = Collections.emptySet();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        installListener = builder.installListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /** Test switch: deliver a content ad instead of an app-install ad when both listeners are set. */
    public static synchronized void setDeliverContentAd(boolean deliverContent) {
        deliverContentAd = deliverContent;
    }

    /** Test switch: the next delivered ads lack these assets (see the class comment for names). */
    public static synchronized void setMissingAssets(String... assetNames) {
        Set<String> names = new HashSet<>(Arrays.asList(assetNames));
        for (String name : names) {
            if (!ASSET_NAMES.contains(name)) {
                throw new IllegalArgumentException("Unknown asset name: " + name);
            }
        }
        missingAssets = names;
    }

    static synchronized void resetTestSwitches() {
        deliverContentAd = false;
        missingAssets = Collections.emptySet();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Unlike the real loader, which requests an ad over the network for the ad unit ID, this makes
     * no request and never uses adUnitId.
     */
    public void loadAd(AdRequest request) {
        final int error = MobileAds.startLoad(request);
        final boolean content;
        final Set<String> missing;
        synchronized (AdLoader.class) {
            content = contentListener != null && (deliverContentAd || installListener == null);
            missing = missingAssets;
        }
        loading = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (error >= 0 || (installListener == null && contentListener == null)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error >= 0 ? error : AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                } else if (content) {
                    NativeContentAd ad = new NativeContentAd(
                            text(missing, "headline", "Test headline"),
                            text(missing, "body", "Test body"),
                            text(missing, "callToAction", "Open"),
                            missing.contains("logo") ? null : image("logo"),
                            missing.contains("images") ? null : Collections.singletonList(image("image")),
                            text(missing, "advertiser", "Test advertiser"));
                    ad.setAdListener(adListener);
                    contentListener.onContentAdLoaded(ad);
                } else {
                    NativeAppInstallAd ad = new NativeAppInstallAd(
                            text(missing, "headline", "Test headline"),
                            text(missing, "body", "Test body"),
                            text(missing, "callToAction", "Install"),
                            missing.contains("icon") ? null : image("icon"),
                            missing.contains("images") ? null : Collections.singletonList(image("image")),
                            text(missing, "price", "Free"),
                            text(missing, "store", "Google Play"),
                            missing.contains("starRating") ? null : 4.5);
                    ad.setAdListener(adListener);
                    installListener.onAppInstallAdLoaded(ad);
                }
            }
        });
    }

    private static CharSequence text(Set<String> missing, String name, String value) {
        return missing.contains(name) ? null : value;
    }

    private static NativeAd.Image image(String name) {
        return new NativeAd.Image(new ColorDrawable(Color.GRAY),
                Uri.parse("https://example.com/fake-ads/" + name + ".png"), 1.0);
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        /**
         * The context is not kept here, unlike the real builder, which needs it to load ads.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped here; the real builder keeps them for the requests it makes.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
