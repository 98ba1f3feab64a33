// Stand-in for the USB microscope library: the capture settings (JPEG quality).
package com.m4coding.uvcapp;

public class ImageCaptureConfig {
    int jpegCompressionQuality = 95;

    public ImageCaptureConfig setJpegCompressionQuality(int quality) {
        jpegCompressionQuality = quality;
        return this;
    }
}
