package com.belrebex.qoffice.biz.impression.model;

import java.io.Serializable;

/**
 * One impression label colleagues gave a person, with how many gave it.
 */
public class LabelVo implements Serializable {
    private String name;
    private int count;

    public LabelVo() {
    }

    public LabelVo(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
