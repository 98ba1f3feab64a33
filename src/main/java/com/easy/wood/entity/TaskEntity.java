package com.easy.wood.entity;

import java.util.List;

public class TaskEntity {
    public List<TaskFilterReportEntity> list;
    public TaskFilterEntity filter;
    public TaskFilterReportEntity filterReport;
    public int total;
    public String result;
}
