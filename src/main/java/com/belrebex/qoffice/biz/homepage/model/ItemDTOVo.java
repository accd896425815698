/*
 * Generic display item used by portal components and exposed as a TagItem through getName. Most
 * members are plain fields. The derived readers are getMultiImgs, which parses the more string
 * through DisplayUtils as a JSON list of strings, and isTopItem, which reads bit 0 of flags. items
 * holds child ItemDTOVo objects, so an item can form a tree. NewsPortalVo.toItemDTOVo is one
 * producer, filling name, desc, time, user, url, action and more from a news entry.
 */
package com.belrebex.qoffice.biz.homepage.model;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.core.widget.tagview.TagItem;

import java.util.ArrayList;
import java.util.List;

public class ItemDTOVo implements TagItem {

    public static final String IMG_POS_LEFT = "left";
    public static final String IMG_POS_RIGHT = "right";
    private String url;
    private String uid;
    private String name;
    private String desc;
    /**
     * Free-form string; when filled by NewsPortalVo.toItemDTOVo it holds a JSON array of image
     * strings that getMultiImgs reads back.
     */
    private String more;
    private long time;
    private long category;
    private String user;
    private String action;
    private int count;
    private int type;
    private int status;
    /**
     * Bit field; bit 0 is the top-item marker tested by isTopItem, and no other bit is read in
     * this class.
     */
    private int flags;
    private List<String> cols;
    private long itemId;
    private long createTime;
    private long updateTime;
    private String file;
    private String fileAction;
    private String titleStyle;
    private ArrayList<ItemDTOVo> items;
    private long startTime;
    private long endTime;
    private String iconContent;

    public ArrayList<AppPortalElementVo> getComponents() {
        return null;
    }

    public String getAction() {
        return action;
    }

    public long getCategory() {
        return category;
    }

    public List<String> getCols() {
        return cols;
    }

    public int getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFile() {
        return file;
    }

    public String getFileAction() {
        return fileAction;
    }

    public int getFlags() {
        return flags;
    }

    public String getIconContent() {
        return iconContent;
    }

    public long getItemId() {
        return itemId;
    }

    public ArrayList<ItemDTOVo> getItems() {
        return items;
    }

    public String getMore() {
        return more;
    }

    /**
     * The anonymous TypeToken subclass keeps the List<String> element type available at runtime,
     * so the JSON array in more is parsed as strings.
     */
    public List<String> getMultiImgs() {
        return DisplayUtils.fromJson(more, new TypeToken<List<String>>() {
        });
    }

    /**
     * Reports a null name as an empty string, so TagItem callers get a non-null value without
     * checking.
     */
    @Override
    public String getName() {
        return name == null ? "" : name;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    /**
     * Masks bit 0 of flags: flags 3 (binary 11) gives 1 and returns true, while flags 2 (binary
     * 10) gives 0 and returns false.
     */
    public boolean isTopItem() {
        return (flags & 1) == 1;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFileAction(String fileAction) {
        this.fileAction = fileAction;
    }

    /**
     * Replaces the whole bit field, so this call also sets or clears the top-item bit.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setIconContent(String iconContent) {
        this.iconContent = iconContent;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getItems.
     */
    public void setItems(ArrayList<ItemDTOVo> items) {
        this.items = items;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
