/*
 * Empty class with no fields, so an instance can convey only its type.
 */
package com.easy.wood.entity;

public class BackEvent {
}
