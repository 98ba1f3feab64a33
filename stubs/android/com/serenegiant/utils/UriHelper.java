// Stand-in for the USB microscope library: the file path of a saved picture's file:// Uri.
package com.serenegiant.utils;

import android.content.Context;
import android.net.Uri;

public class UriHelper {

    public static String getPath(Context context, Uri uri) {
        return uri.getPath();
    }
}
