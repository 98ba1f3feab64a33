/*
 * Task list page: task entries, a filter, a report, collections and a total count.
 */
package com.easy.wood.entity;

import java.io.Serializable;
import java.util.List;

public class TaskData implements Serializable {

    public List<TaskEntity> list;
    public TaskFilterEntity filter;
    public TaskEntity report;
    public List<CollectionEntity> collectionList;
    public int total;
}
