/*
 * Declares one yes-or-no check on a VideoView, so callers can pass a test as an object.
 */
package com.easy.base.widget.video.artplayer;

public interface Comparator {
    boolean compare(VideoView v);
}
