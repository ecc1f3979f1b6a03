/*
 * Receives page events forwarded by the two web clients. receiverError gets the WebView error code
 * of a failed main-frame load. The file-chooser methods differ by callback type: openFilesChooser
 * gets a Uri[] callback, openFileChooser a single-Uri one.
 */
package com.myapp.fzdt.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * What MyWebViewClient and MyWebChromeClient report about the page.
 */
public interface IWebStatusListener {
    void onWebNeedLogin(WebView view, String url);

    void loading(String url);

    void loadSuccess();

    void receiverError(int errorCode);

    void receiverTitle(String title);

    void progressChange(int newProgress);

    void doGotoUrl(String url);

    void getHtmlSource(String htmlSource);

    void openFileChooser(ValueCallback<Uri> uploadFile);

    void openFilesChooser(ValueCallback<Uri[]> uploadFiles);
}
