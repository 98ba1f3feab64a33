/*
 * Serializable update record that CheckUpdateTask fills through Gson; code is compared with the
 * installed version code.
 */
package com.easy.wood.component.service.update;

import java.io.Serializable;

public class AppVersion implements Serializable {

    public String id;
    public int code;
    public String url;         //文件下载地址
    public String versionCode; //版本名字
    public int forceCd;       //0否,1是 强制更新
    public int status;
    public String creator;
    public String mark;       //文件描述

}
