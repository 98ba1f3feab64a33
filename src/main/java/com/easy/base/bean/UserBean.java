/*
 * Declares an empty user type with no fields or behaviour of its own.
 */
package com.easy.base.bean;

public class UserBean {
}
