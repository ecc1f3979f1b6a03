/*
 * Forwards progress and title changes to the listener after the default handling. File-chooser
 * requests are passed on together with their callback.
 */
package com.myapp.fzdt.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports progress, the page title and file-chooser requests.
 */
public class MyWebChromeClient extends WebChromeClient {
    private IWebStatusListener mListener;

    public MyWebChromeClient(IWebStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mListener.progressChange(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mListener.receiverTitle(title);
    }

    // Android 5.0 and later
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mListener.openFilesChooser(filePathCallback);
        // Returning true means the listener now owns filePathCallback and must call
        // onReceiveValue, with null to cancel; otherwise the WebView will not open another
        // chooser.
        return true;
    }

    // Below Android 5.0, called by the WebView itself
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        mListener.openFileChooser(uploadFile);
    }
}
