/*
 * Task result with report entries, its filter, one filter report, a total and a result string.
 */
package com.easy.wood.entity;

import java.io.Serializable;
import java.util.List;

public class TaskEntity implements Serializable {
    public List<TaskFilterReportEntity> list;
    public TaskFilterEntity filter;
    public TaskFilterReportEntity filterReport;
    public int total;
    public String result;
}
