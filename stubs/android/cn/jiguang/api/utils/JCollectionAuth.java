// Stand-in for JCore's JCollectionAuth: the privacy switch for data collection (nothing is collected here).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
    }
}
