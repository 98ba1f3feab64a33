/*
 * Plain data holder for an algorithm model's descriptive text fields, all kept as strings.
 */
package com.easy.wood.entity;

public class AlgorithmModelEntity {
    public String creatTime;
    public String displayName;
    public String displayVersion;
    public String identification;
    public String introduction;
    public String type;
    public String updateTime;
}
