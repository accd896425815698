package com.belrebex.qoffice.biz.comment.model;

import java.io.Serializable;
import java.util.List;

/**
 * The comment tool's request and answer: the page passes the text limit and the extra functions
 * to offer, and gets back the same object with the comment the user wrote (as JSON, from the
 * "commentObject" result extra).
 */
public class CommentObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Maximum length of the comment text.
     */
    private int textLimited;
    /**
     * Extra functions offered next to the text (names as the page sends them).
     */
    private List<String> functions;
    /**
     * The comment the user wrote.
     */
    private String content;

    public void setTextLimited(int textLimited) {
        this.textLimited = textLimited;
    }

    public void setFunctions(List<String> functions) {
        this.functions = functions;
    }

    public int getTextLimited() {
        return textLimited;
    }

    public List<String> getFunctions() {
        return functions;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
