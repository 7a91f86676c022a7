/*
 * Groups browsed products under one date string; list holds that day's FootList entries and is
 * null until set.
 */
package enty;

import java.util.List;

/**
 * The products seen on one day.
 */
public class FootPrint {
    private String date;
    private List<FootList> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<FootList> getList() {
        return list;
    }

    public void setList(List<FootList> list) {
        this.list = list;
    }
}
