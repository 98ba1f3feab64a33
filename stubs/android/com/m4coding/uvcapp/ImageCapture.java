// Stand-in for the USB microscope library (UVCAndroid's ImageCapture types): where a capture goes and how it reports back.
package com.m4coding.uvcapp;

import android.net.Uri;

import java.io.File;

public final class ImageCapture {

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnImageCaptureCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(int imageCaptureError, String message, Throwable cause);
    }
}
