/*
 * Forwards page start, page finish and main-frame errors to the listener. Each callback calls
 * super first.
 */
package com.myapp.fzdt.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports page start, finish and main-frame errors.
 */
public class MyWebViewClient extends WebViewClient {
    private IWebStatusListener mListener;

    public MyWebViewClient(IWebStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mListener.loading(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished also fires after a failed load, so loadSuccess can follow receiverError
        // for the same page.
        mListener.loadSuccess();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts are ignored, so one broken asset does
        // not mark the whole page as failed.
        if (request.isForMainFrame()) {
            mListener.receiverError(error.getErrorCode());
        }
    }
}
