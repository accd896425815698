package com.belrebex.qoffice.biz.camera.model;

import java.util.List;

/**
 * Watermark a page asks for on a camera photo ("photo2"): the lines to print, each a label and
 * its value (e.g. "地点" / "XX路1号").
 */
public class WaterInfo {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * One watermark line: key is the label, value the text after it; either may be empty.
     */
    public static class Item {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /** "key：value", or the one that is set. */
        public String toLine() {
            boolean hasKey = key != null && !key.isEmpty();
            boolean hasValue = value != null && !value.isEmpty();
            if (hasKey && hasValue) {
                return key + "：" + value;
            }
            return hasKey ? key : (hasValue ? value : "");
        }
    }
}
