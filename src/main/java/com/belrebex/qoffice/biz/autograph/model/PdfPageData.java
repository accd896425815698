package com.belrebex.qoffice.biz.autograph.model;

/**
 * One page of a PDF rendered for a page (openofficial): the image bytes (JPEG/PNG as
 * BitmapUtils.bitmapToBytes gives them), the page asked for, the page count and the PDF's URL.
 */
public class PdfPageData {
    private byte[] imgData;
    private int targetPage;
    private int totalPage;
    private String url;

    public byte[] getImgData() {
        return imgData;
    }

    public void setImgData(byte[] imgData) {
        this.imgData = imgData;
    }

    public int getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
