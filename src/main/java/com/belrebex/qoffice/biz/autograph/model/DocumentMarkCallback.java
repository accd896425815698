package com.belrebex.qoffice.biz.autograph.model;

import java.io.Serializable;

/**
 * The answer of the document mark screen to the page ("documentMark" result extra): which
 * document and page were marked (url, page number, page count) and the marked page as image data
 * (a PNG data URL), which the web fragment sets from the screen's bitmap.
 */
public class DocumentMarkCallback implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private int targetPage;
    private int totalPage;
    private String imgData;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
