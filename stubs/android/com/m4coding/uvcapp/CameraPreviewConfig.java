// Stand-in for the USB microscope library: the preview settings (the stand-in has no preview to rotate).
package com.m4coding.uvcapp;

public class CameraPreviewConfig {

    public CameraPreviewConfig setRotation(int rotation) {
        return this;
    }
}
