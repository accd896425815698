package com.belrebex.qoffice.biz.autograph.model;

import java.io.Serializable;

/**
 * What a page asks to have marked (documentmark): the document or image to show (url, with its
 * file name) and the page of a PDF to open first (1-based; 0 means the first).
 */
public class NewDocumentMark implements Serializable {
    private String url;
    private String fileName;
    private int targetPage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }
}
