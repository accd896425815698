package com.belrebex.minisinglesdk.model;

/**
 * One option of a JS-bridge action sheet or picker, parsed by Gson from the page's list: the text
 * shown, an optional description line, and the value matched against defaultValue. The chosen
 * option is sent back to the page as JSON.
 */
public class TextParentVo {
    private String text;
    private String desc;
    private String value;

    /**
     * Used by Gson.
     */
    public TextParentVo() {
    }

    /**
     * A title row: text is the title and desc the content shown under it.
     */
    public TextParentVo(String text, String desc) {
        this.text = text;
        this.desc = desc;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }
}
