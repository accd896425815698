/*
 * One page of portal content: a count, a list of ItemDTOVo items and a map from long keys to
 * strings. There are no defaults, so items and categories read null until set.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.util.ArrayList;
import java.util.HashMap;

public class PortalContentVo {
    /**
     * Stored separately from items; nothing here keeps it equal to items.size().
     */
    private int count;
    private ArrayList<ItemDTOVo> items;

    private HashMap<Long, String> categories;

    public HashMap<Long, String> getCategories() {
        return categories;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ItemDTOVo> getItems() {
        return items;
    }

    public void setCategories(HashMap<Long, String> categories) {
        this.categories = categories;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(ArrayList<ItemDTOVo> items) {
        this.items = items;
    }
}
