/*
 * A new tile has a null name and is not picked; nothing here keeps only one tile picked, so
 * callers must clear the others.
 */
package com.norrero.moon.register;

/**
 * One gender tile: its shown name and whether it is the picked one.
 */
public class SexSelectBean {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
