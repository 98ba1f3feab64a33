/*
 * Response wrapper holding one SampleData result and an int code rc.
 */
package com.easy.wood.entity;

import java.io.Serializable;
import java.util.List;

public class MultiSampleData implements Serializable {

    public SampleData data;
    public int rc;

    /**
     * Groups one sample's confidence values, its image list and WoodMeta; toString prints the list
     * and meta through their own toString.
     */
    public static class MultiSample {
        public String confidence;
        public String confidence_percent;
        public List<String> img;
        public WoodMeta meta;

        @Override
        public String toString() {
            return "MultiSample{" +
                    "confidence='" + confidence + '\'' +
                    ", confidence_percent='" + confidence_percent + '\'' +
                    ", img=" + img +
                    ", meta=" + meta +
                    '}';
        }
    }
}
