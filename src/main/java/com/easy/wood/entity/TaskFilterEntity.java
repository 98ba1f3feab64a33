/*
 * Serializable record of one screening task, kept all as strings: case, product, place, transport,
 * customs, department, machine, dates, sample and collection counts, flags and status. The top1
 * field carries the recognition result wrapper for the task.
 */
package com.easy.wood.entity;

import java.io.Serializable;

public class TaskFilterEntity implements Serializable {
    public String mac_img;
    public String id;
    public String result_id;
    public String case_no;
    public String product_name;
    public String product_no;
    public String place;
    public String transportation_no;
    public String customs_batch;
    public String department;
    public TaskFilterEntity() {

    }

    public String user_id;
    public String model_id;
    public String create_date;
    public String update_date;
    public String machine_id;
    public String filter_date;
    public String collection_num;
    public String staff;
    public String upload;
    public String declaration_date;
    public String importation_date;
    public String sample;
    public String online;
    public String share;
    public String synchronous;
    public String status;

    public MultiSampleData top1;
}
