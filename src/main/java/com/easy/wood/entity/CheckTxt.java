/*
 * Empty class with no fields or methods; it only defines a type.
 */
package com.easy.wood.entity;

public class CheckTxt {

}
