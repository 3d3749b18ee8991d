/*
 * A generic holder of one List<T>, used as the data part of TripModel, RankModel and the other
 * list replies.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

import java.util.List;

/**
 * 列表data
 */
public class ListSubModel<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
