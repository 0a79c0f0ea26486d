/*
 * Empty abstract class with no members, usable only as a type to subclass.
 */
package com.galrafen.you.libs.widget

abstract class PayCallBack
