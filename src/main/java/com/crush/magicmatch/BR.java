/*
 * Integer ids for the data-binding variables used by the app's binding classes.
 */
package com.crush.magicmatch;

/**
 * The ids of the data-binding variables, as the data-binding processor would write them for the
 * app's layouts (0 stands for all of them).
 */
public class BR {
    public static final int _all = 0;
    public static final int giftEntity = 1;
}
