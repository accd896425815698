package com.belrebex.qoffice.biz.im.model;

/**
 * The payload of a money-system notice message: its title, text, amount and the address it
 * opens.
 */
public class MoneySystemVo {
    private String title;
    private String content;
    private String amount;
    private String url;

    public MoneySystemVo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
