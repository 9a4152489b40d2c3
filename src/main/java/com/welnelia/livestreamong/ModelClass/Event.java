/*
 * Holds one scheduled event, filled through setters; links and maindate are the only fields that
 * can be read back. compareTo orders events by maindate alone, so sorting a list of events puts
 * the earliest scheduled time first. The other fields play no part in the ordering.
 */
package com.welnelia.livestreamong.ModelClass;

import java.util.Date;

/**
 * One scheduled event as the backend lists it. Events sort by their scheduled time, earliest
 * first.
 */
public class Event implements Comparable<Event> {

    private String links;
    private String name;
    private String meridiam;
    private int hour;
    private int min;
    private int month;
    private int year;
    private Date date;
    private long maindate;

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMeridiam(String meridiam) {
        this.meridiam = meridiam;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The scheduled time in epoch milliseconds.
     */
    public long getMaindate() {
        return maindate;
    }

    public void setmaindate(long maindate) {
        this.maindate = maindate;
    }

    @Override
    public int compareTo(Event other) {
        // Long.compareTo avoids the overflow that subtracting two long values and casting to int
        // could cause: maindate 1000 against 2000 gives a negative result, so the 1000 event sorts
        // first.
        return Long.valueOf(maindate).compareTo(other.maindate);
    }
}
