package com.easy.wood.entity;

import java.io.Serializable;

/**
 * {
 * "model_id": "111",
 * "result": "578",
 * "filter_id": null,
 * "id": "111",
 * "top1": "Lithocarpus polystachyus"
 * }
 */
public class SampleData implements Serializable {
    public String model_id;
    public String result;
    /**
     * As the example above shows, filter_id may arrive as null.
     */
    public String filter_id;
    public String id;
    public String top1;
}
