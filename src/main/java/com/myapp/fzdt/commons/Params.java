/*
 * Builds the download base URL by putting the UmChannelUtil channel between a fixed prefix and a
 * trailing slash.
 */
package com.myapp.fzdt.commons;

import com.myapp.fzdt.utils.UmChannelUtil;

public class Params {
    public static String getApkUrl() {
        return "https://downloads.example/hider/" +
                UmChannelUtil.getChannel() + "/";
    }
}
