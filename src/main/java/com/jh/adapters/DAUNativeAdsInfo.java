package com.jh.adapters;

import android.view.View;

import java.util.Map;

/**
 * One native ad as the app sees it: the content map of views and texts, and the show, click and
 * remove calls that the app makes, passed on to the adapter.
 */
public class DAUNativeAdsInfo {

    public interface DAUNativeAdsInfoListener {
        void onShowNativeAd(View view);

        void onClickNativeAd(View view);

        void onRemoveNativeAd(View view);
    }

    private DAUNativeAdsInfoListener mListener;
    /**
     * Null until setContent; the map is kept as given, not copied.
     */
    private Map<String, Object> mContent;

    /**
     * A null listener makes the show, click and remove calls do nothing.
     */
    public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener) {
        mListener = listener;
    }

    public void setContent(Map<String, Object> content) {
        mContent = content;
    }

    public Map<String, Object> getContent() {
        return mContent;
    }

    public void onShowNativeAd(View view) {
        if (mListener != null) {
            mListener.onShowNativeAd(view);
        }
    }

    public void onClickNativeAd(View view) {
        if (mListener != null) {
            mListener.onClickNativeAd(view);
        }
    }

    public void onRemoveNativeAd(View view) {
        if (mListener != null) {
            mListener.onRemoveNativeAd(view);
        }
    }
}
