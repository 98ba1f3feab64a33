/*
 * Gson fills these public fields by name; data stays null when absent.
 */
package com.easy.base.http;

/**
 * 接口返回的统一结构 {"code":0,"msg":"...","data":...}
 */
public class JsonBean<T> {
    public int code;
    public String msg;
    public T data;
}
