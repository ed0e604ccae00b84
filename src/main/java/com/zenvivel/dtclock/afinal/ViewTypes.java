/*
 * Maps each row kind to an identical view type, so different kinds must already have different
 * numbers.
 */
package com.zenvivel.dtclock.afinal;

/**
 * View types of a RecyclerView adapter: each row kind number is its own view type.
 */
public final class ViewTypes {

    public static int of(int kind) {
        return kind;
    }
}
