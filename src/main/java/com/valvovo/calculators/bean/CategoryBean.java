/*
 * Holds one keypad category, a name and an int colour, with no checks. A new bean has a null name
 * and colour 0, which as ARGB is fully transparent.
 */
package com.valvovo.calculators.bean;

/**
 * One category of the record keypad: its name and its ARGB colour.
 */
public class CategoryBean {
    private String name;
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
