package com.belrebex.qoffice.biz.homepage.model.mapper;

import android.text.TextUtils;

import com.belrebex.protocol.newsportal.NewsPortal;
import com.belrebex.protocol.portal.AppMenu;
import com.belrebex.protocol.portal.AppPortal;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.NewsPortalVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the portal service's records into the home page's view objects: a portal with its
 * elements (the record's elements JSON array), the menu entries of a portal group, and a news
 * item of a sorted news card.
 */
public class PortalComponentMapper {

    public static final PortalComponentMapper INSTANCE = new PortalComponentMapper();

    private final Gson gson = new Gson();

    private PortalComponentMapper() {
    }

    public AppPortalVo portalToVo(AppPortal portal) {
        if (portal == null) {
            return null;
        }
        AppPortalVo vo = new AppPortalVo();
        vo.setPortalId((int) portal.getPortalId());
        vo.setPortalName(portal.getPortalName());
        vo.setSettings(portal.getSettings());
        vo.setConfig(portal.getConfig());
        ArrayList<AppPortalElementVo> elements = null;
        if (!TextUtils.isEmpty(portal.getElements())) {
            elements = gson.fromJson(portal.getElements(), new TypeToken<ArrayList<AppPortalElementVo>>() {
            }.getType());
        }
        vo.setElements(elements != null ? elements : new ArrayList<>());
        return vo;
    }

    public AppMenuVo menuToVo(AppMenu menu) {
        if (menu == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("menuId", menu.getMenuId());
        o.addProperty("pid", menu.getPid());
        o.addProperty("menuName", menu.getMenuName());
        o.addProperty("portalId", menu.getPortalId());
        o.addProperty("defaultIndex", menu.getDefaultIndex());
        o.addProperty("father", menu.getFather());
        return gson.fromJson(o, AppMenuVo.class);
    }

    public List<AppMenuVo> menuListToVo(List<AppMenu> menus) {
        List<AppMenuVo> list = new ArrayList<>();
        if (menus != null) {
            for (AppMenu menu : menus) {
                list.add(menuToVo(menu));
            }
        }
        return list;
    }

    public NewsPortalVo sortNewsToVo(NewsPortal news) {
        if (news == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", news.getId());
        o.addProperty("categoryId", news.getCategoryId());
        o.addProperty("flags", news.getFlags());
        o.addProperty("title", news.getTitle());
        o.addProperty("digest", news.getDigest());
        o.addProperty("coverImg", news.getCoverImg());
        o.addProperty("url", news.getUrl());
        o.addProperty("gmtPublish", news.getGmtPublish());
        o.addProperty("publisher", news.getPublisher());
        o.add("moreImg", gson.toJsonTree(news.getMoreImg() != null ? news.getMoreImg() : new ArrayList<String>()));
        o.addProperty("attachmentUrl", news.getAttachmentUrl() != null ? news.getAttachmentUrl() : "");
        o.addProperty("titleStyle", news.getTitleStyle());
        o.addProperty("baasNewsType", news.getBaasNewsType());
        return gson.fromJson(o, NewsPortalVo.class);
    }
}
