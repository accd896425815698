/*
 * News entry for portal components, turned by toItemDTOVo into the generic ItemDTOVo so it can be
 * shown as an ordinary item. The constructor starts moreImg as an empty list, and attachmentUrl
 * starts as an empty string; other fields stay null or zero until set. Only some fields cross over
 * in the conversion: id, categoryId, attachmentUrl and baasNewsType are not copied.
 */
package com.belrebex.qoffice.biz.homepage.model;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsPortalVo {

    private Long id;
    private long categoryId;
    private int flags;
    private String title;
    private String digest;
    private String coverImg;
    private String url;
    /**
     * Boxed and may be null, but toItemDTOVo unboxes it into a long.
     */
    private Long gmtPublish;
    private String publisher;
    private List<String> moreImg;
    private String attachmentUrl = "";
    private String titleStyle;
    private String iconContent;
    private Integer baasNewsType;

    /**
     * Starting with an empty list keeps getMoreImg non-null unless setMoreImg is given null.
     */
    public NewsPortalVo() {
        moreImg = new ArrayList<>();
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public Integer getBaasNewsType() {
        return baasNewsType;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDigest() {
        return digest;
    }

    public int getFlags() {
        return flags;
    }

    public Long getGmtPublish() {
        return gmtPublish;
    }

    public String getIconContent() {
        return iconContent;
    }

    public Long getId() {
        return id;
    }

    public List<String> getMoreImg() {
        return moreImg;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public String getUrl() {
        return url;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setBaasNewsType(Integer baasNewsType) {
        this.baasNewsType = baasNewsType;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setGmtPublish(Long gmtPublish) {
        this.gmtPublish = gmtPublish;
    }

    public void setIconContent(String iconContent) {
        this.iconContent = iconContent;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMoreImg(List<String> moreImg) {
        this.moreImg = moreImg;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Field mapping: title to name, digest to desc, coverImg to url, url to action, publisher to
     * user and gmtPublish to time; flags, titleStyle and iconContent keep their names.
     */
    public ItemDTOVo toItemDTOVo() {
        ItemDTOVo itemDTOVo = new ItemDTOVo();
        itemDTOVo.setName(title);
        itemDTOVo.setDesc(digest);
        itemDTOVo.setFlags(flags);
        // setTime takes a primitive long, so a null gmtPublish throws NullPointerException here
        // and the conversion fails.
        itemDTOVo.setTime(gmtPublish);
        itemDTOVo.setUser(publisher);
        itemDTOVo.setUrl(coverImg);
        // An empty moreImg leaves more null instead of writing an empty array; a list of two
        // images becomes a JSON array of two strings.
        if (CollectionUtils.isNotEmpty(moreImg)) {
            itemDTOVo.setMore(DisplayUtils.toJson(moreImg));
        }
        itemDTOVo.setAction(url);
        itemDTOVo.setTitleStyle(titleStyle);
        itemDTOVo.setIconContent(iconContent);
        return itemDTOVo;
    }
}
