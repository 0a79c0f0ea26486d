/*
 * Holds two strings given to the constructor and returns them through getFirst and getSecond.
 */
package com.norrero.moon.register;

public class StringPair {
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

}
