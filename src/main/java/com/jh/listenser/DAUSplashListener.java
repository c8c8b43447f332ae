/*
 * Splash events as the app hears them; unlike banners, there is no click.
 */
package com.jh.listenser;

public interface DAUSplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onCloseAd();
}
