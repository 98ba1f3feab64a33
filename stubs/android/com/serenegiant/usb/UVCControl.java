// Stand-in for the USB microscope library: the camera's image controls, at a UVC camera's usual defaults.
package com.serenegiant.usb;

public class UVCControl {
    private int saturation = 64;

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getSaturation() {
        return saturation;
    }

    /** {min, max, default} */
    public int[] updateSaturationLimit() {
        return new int[]{0, 100, 64};
    }

    /**
     * These getters return fixed numbers and setSaturation only stores its value; the library
     * reads and writes them on the camera.
     */
    public int getBrightness() {
        return 0;
    }

    public int getContrast() {
        return 32;
    }

    public int getHue() {
        return 0;
    }

    public int getSharpness() {
        return 3;
    }

    public int getGamma() {
        return 100;
    }

    public int getWhiteBalance() {
        return 4600;
    }

    public int getBacklightComp() {
        return 1;
    }

    public int getGain() {
        return 0;
    }

    public int getExposureTimeAbsolute() {
        return 156;
    }

    public int getIrisAbsolute() {
        return 0;
    }

    public int getFocusAbsolute() {
        return 0;
    }

    public int getZoomAbsolute() {
        return 100;
    }

    public int getPanAbsolute() {
        return 0;
    }

    public int getTiltAbsolute() {
        return 0;
    }

    public int getRollAbsolute() {
        return 0;
    }

    public int getPowerlineFrequency() {
        return 1;
    }
}
