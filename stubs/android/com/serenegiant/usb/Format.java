// Stand-in for the USB microscope library: a video format the camera offers, with its frame sizes.
package com.serenegiant.usb;

import java.util.List;

public class Format {
    public int type;
    public List<Descriptor> frameDescriptors;

    public Format(int type, List<Descriptor> frameDescriptors) {
        this.type = type;
        this.frameDescriptors = frameDescriptors;
    }

    public static class Descriptor {
        public int type;
        public int width;
        public int height;
        public int fps;

        public Descriptor(int type, int width, int height, int fps) {
            this.type = type;
            this.width = width;
            this.height = height;
            this.fps = fps;
        }
    }
}
