// Stand-in for the Pangle ad SDK splash ad: a coloured view that closes when tapped.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {

    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> {
            listener.onSplashAdClick(this);
            listener.onSplashAdClose(this, 1);
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The caller sets the listener after this call, so the show is reported from the main looper.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSplashAdShow(this));
    }
}
