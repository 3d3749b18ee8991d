/*
 * One route row: id, first picture path, description, destination, and start and end times, all as
 * Strings. It is Serializable, so a row can travel in an Intent extra, and default serialization
 * handles its String fields. The times stay unparsed, so sorting or comparing them means parsing
 * them first.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

import java.io.Serializable;

/**
 * 路线列表子项
 */
public class TripAllSubItemModel implements Serializable {
    private String id;
    /**
     * Only the first picture is carried, under the name pic1.
     */
    private String pic1;
    private String line_desc;
    private String destination;
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getLine_desc() {
        return line_desc;
    }

    public void setLine_desc(String line_desc) {
        this.line_desc = line_desc;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
