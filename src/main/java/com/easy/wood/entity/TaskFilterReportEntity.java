package com.easy.wood.entity;

import java.io.Serializable;

/**
 * The coded fields are strings, so compare them with equals, as in "1".equals(online), and never
 * with ==.
 */
public class TaskFilterReportEntity implements Serializable {
    public String id;
    public String report_id;
    public String result_id;
    public String user_id;
    public String create_date;
    public String update_date;
    public String del_flag;

    public String mac_img;
    public String filter_id;
    public String product_no;
    public String place;

    public String department;
    public String importation_date;

    public String staff;
    // 综合评级
    public String rate;
    // 鉴定证书编号
    public String report_no;

    // 产品名称
    public String product_name;

    // 证书图片 不是9个区域
    public String cert_img;

    // 机台id
    public String machine_id;
    // 案件编号
    public String case_no;

    // 型号集合
    public String model_id;


    // 集装箱号
    public String transportation_no;
    // 批次
    public String customs_batch;
    //报关日期
    public String declaration_date;
    // 样品个数
    public String sample;
    //线上线下标识 0是 线下，1是线上
    public String online;
    //允许共享，0 不参与，1参与
    public String share;
    //采集数量
    public String collection_num;
    //是否同步 0 没有同步，1 同步成功，2 同步失败
    public String synchronous;
    //状态 0 未开始 1 进行中 2 已结束 3 待完善
    public String status;
    //类型 0 未完成 1 已完成
    public String type;

    /**
     * Dates here are strings, so ordering or parsing them depends on the format they arrive in.
     */
    public String filter_date;

    public String verification_no;

    public String verification_place;

    public String verification_img;

    public String upload;
}
