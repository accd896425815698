/*
 * Adds a showDot flag, which is false until set, on top of the title and content passed to the
 * parent constructor.
 */
package com.belrebex.minisinglesdk.model;

/**
 * ClassName : TextVo
 * Description : 标题文本
 */
public class TextVo extends TextParentVo {
    private boolean showDot;
    public TextVo(String mTitle, String mContent) {
        super(mTitle, mContent);
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
