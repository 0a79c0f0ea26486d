/*
 * Declares a public class with no fields, methods or constructor of its own.
 */
package com.norrero.moon.register;

public class EmptyMarker {
}
