/*
 * Empty FrameLayout with only a context constructor and no added behavior.
 */
package com.easy.base.widget.video.artplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 视频播放 View（Comparator 的比较对象）
 */
public class VideoView extends FrameLayout {

    public VideoView(Context context) {
        super(context);
    }
}
