/*
 * Holds one portal: its id, name, element list, and raw config and settings JSON. getConfigVo
 * turns config into the same ConfigVo type that elements use.
 */
package com.belrebex.qoffice.biz.homepage.model;

import com.belrebex.minisinglesdk.utils.JsonUtils;

import java.util.ArrayList;

public class AppPortalVo {
    /**
     * 门户id
     */
    private int portalId;
    /**
     * 门户名字
     */
    private String portalName;

    /**
     * Returned and stored by reference, and null until set.
     */
    private ArrayList<AppPortalElementVo> elements;

    //自定义头图接口返回
    private String settings;
    private String config;

    public String getConfig() {
        return config;
    }

    public ConfigVo getConfigVo(){
        // Parses config again on each call.
        return JsonUtils.fromJson(config,ConfigVo.class);
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public int getPortalId() {
        return portalId;
    }

    public void setPortalId(int portalId) {
        this.portalId = portalId;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public ArrayList<AppPortalElementVo> getElements() {
        return elements;
    }

    public void setElements(ArrayList<AppPortalElementVo> elements) {
        this.elements = elements;
    }
}
