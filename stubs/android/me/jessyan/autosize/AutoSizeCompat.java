// Stand-in for AndroidAutoSize: the screen keeps its own density here (no adaptation).
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
    }
}
