package com.belrebex.qoffice.biz.homepage.model;

/**
 * One entry of the portal drawer's menu tree. A father entry groups child entries (their pid is
 * its menuId); a leaf entry opens the portal portalId. level, collapsed and hide are view state
 * set while the tree is built and toggled.
 */
public class AppMenuVo {
    /**
     * 菜单id，0 为根节点
     */
    private long menuId;
    /**
     * 上级菜单id
     */
    private long pid;
    private String menuName;
    /**
     * 叶子菜单对应的门户id
     */
    private long portalId;
    /**
     * 1 表示默认选中
     */
    private int defaultIndex;
    /**
     * 是否含有子菜单
     */
    private boolean father;
    /**
     * 树中的层级，根为 1
     */
    private int level;
    private boolean collapsed;
    private boolean hide;

    /**
     * A menu is usable when it groups other menus or opens a portal.
     */
    public boolean isValidMenu() {
        return father || portalId > 0;
    }

    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public long getPid() {
        return pid;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public long getPortalId() {
        return portalId;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public boolean isFather() {
        return father;
    }

    public void setFather(boolean father) {
        this.father = father;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
