package com.easy.wood.component.service.update;

//下载Apk失败时发送的事件
public class DownloadApk {
}
