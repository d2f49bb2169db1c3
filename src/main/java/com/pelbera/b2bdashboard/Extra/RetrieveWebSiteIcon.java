package com.pelbera.b2bdashboard.Extra;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * onReceivedIcon is only called once this client is set with WebView.setWebChromeClient.
 */
public class RetrieveWebSiteIcon extends WebChromeClient {

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

}
