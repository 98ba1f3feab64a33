/*
 * Pairs a permission title with whether it was granted.
 */
package com.easy.wood.entity;

public class PermissionEntity {
    public String title;
    public boolean granted;
}
