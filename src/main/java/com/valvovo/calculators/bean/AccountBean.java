/*
 * A plain holder with one setter per field. Several fields have more than one getter, all
 * returning the same value, so getters that share a field always agree, and one setter changes
 * what all of them read.
 */
package com.valvovo.calculators.bean;

/**
 * One row of the account table, or a date header of the timeline (only day set, no book name or
 * month). Several callers read the same column under other names: getId/getTime is the _time key,
 * getAmount/getMoney the money, getInputFlag/getMode/getInput the input ("true" income, "false"
 * expense), getCategory/getSort the category name, getDayTitle the day set with setDay.
 */
public class AccountBean {
    /**
     * time is also the row key returned by getId; a bean that never gets setTime keeps 0.
     */
    private long time;
    /**
     * A null bookName is the mark TimelineScrollListener uses to recognise a date row.
     */
    private String bookName;
    /**
     * Kept as a double, so amounts carry binary floating-point rounding.
     */
    private double money;
    /**
     * A String rather than a boolean, so an unset value is null rather than false.
     */
    private String input;
    private String sort;
    /**
     * Kept as text, unlike the int colour of CategoryBean.
     */
    private String color;
    private String day;
    private String month;

    public long getTime() {
        return time;
    }

    public long getId() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public double getMoney() {
        return money;
    }

    public double getAmount() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getInput() {
        return input;
    }

    public String getInputFlag() {
        return input;
    }

    public String getMode() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getSort() {
        return sort;
    }

    public String getCategory() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDayTitle() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
