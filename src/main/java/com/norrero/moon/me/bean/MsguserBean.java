/*
 * Empty class with no fields or methods; an instance carries nothing but its type.
 */
package com.norrero.moon.me.bean;

public class MsguserBean {
}
