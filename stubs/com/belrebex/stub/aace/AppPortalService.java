package com.belrebex.stub.aace;

import com.belrebex.protocol.portal.AppMenu;
import com.belrebex.protocol.portal.AppPortal;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * "AppPortalService": the home portals of the organisations, read from {@code aace-stub-home.json}
 * and {@code aace-stub-cards.json} (section {@code appPortal}: {@code portals}, {@code menus}, {@code contents}).
 * <ul>
 * <li>{@code portalRecordById(long orgId, long portalId)}: the portal with its elements (one
 * {@link AppPortal}; config and elements travel as JSON text, config.componentIds giving the order
 * the page shows them in). portalId 0 is the organisation's default portal (the one marked
 * {@code default}, else its first). {@value #RET_NO_PORTAL}: no such portal in that organisation.</li>
 * <li>{@code menuRecordsByGroupId(long orgId, long groupId)}: the menu entries of a portal group
 * in file order (group 0: every entry of the organisation).</li>
 * <li>{@code getContentById(id, orgId, elementType, currentPage, pageSize, otherParams)}: one page
 * of a data source's items (the content whose {@code eleId} is id) as JSON {count, items};
 * currentPage counts from 1, a pageSize of 0 or less gives every item. A source the file lacks
 * answers an empty page.</li>
 * </ul>
 */
final class AppPortalService extends Service {
    static final String RESOURCE = "/aace-stub-home.json";
    /** The card portal (one element of each card type), in the same section of the cards file. */
    static final String CARDS_RESOURCE = "/aace-stub-cards.json";
    static final int RET_NO_PORTAL = 1;

    private static final class Portal {
        long orgId;
        long portalId;
        String portalName;
        boolean isDefault;
        JsonElement settings;
        JsonElement config;
        JsonElement elements;
    }

    private static final class Menu {
        long orgId;
        long groupId;
        long menuId;
        long pid;
        String menuName;
        long portalId;
        int defaultIndex;
        boolean father;
    }

    private static final class Content {
        long orgId;
        long eleId;
        List<JsonElement> items;
    }

    private static final class Section {
        List<Portal> portals;
        List<Menu> menus;
        List<Content> contents;
    }

    private final Gson gson = new Gson();
    private final List<Portal> portals = new ArrayList<>();
    private final List<Menu> menus = new ArrayList<>();
    private final List<Content> contents = new ArrayList<>();

    AppPortalService() {
        super("AppPortalService");
        for (String resource : new String[] {RESOURCE, CARDS_RESOURCE}) {
            InputStream in = AppPortalService.class.getResourceAsStream(resource);
            if (in != null) {
                Section sec = StubData.parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .section("appPortal", new TypeToken<Section>() { }.getType());
                if (sec != null) {
                    if (sec.portals != null)
                        portals.addAll(sec.portals);
                    if (sec.menus != null)
                        menus.addAll(sec.menus);
                    if (sec.contents != null)
                        contents.addAll(sec.contents);
                }
            }
        }
        on("portalRecordById", (s, a) -> {
            long orgId = a.readLong();
            long portalId = a.readLong();
            Portal p = find(orgId, portalId);
            if (p == null)
                return Reply.error(RET_NO_PORTAL);
            AppPortal out = new AppPortal();
            out.setPortalId(p.portalId);
            out.setPortalName(p.portalName);
            out.setSettings(text(p.settings));
            out.setConfig(text(p.config));
            out.setElements(p.elements == null ? "[]" : gson.toJson(p.elements));
            return Reply.ok().structField(out);
        });
        on("menuRecordsByGroupId", (s, a) -> {
            long orgId = a.readLong();
            long groupId = a.readLong();
            List<AppMenu> out = new ArrayList<>();
            for (Menu m : menus) {
                if (m.orgId != orgId || (groupId != 0 && m.groupId != groupId))
                    continue;
                AppMenu menu = new AppMenu();
                menu.setMenuId(m.menuId);
                menu.setPid(m.pid);
                menu.setMenuName(m.menuName);
                menu.setPortalId(m.portalId);
                menu.setDefaultIndex(m.defaultIndex);
                menu.setFather(m.father);
                out.add(menu);
            }
            return Reply.ok().structList(out);
        });
        on("getContentById", (s, a) -> {
            long id = a.readLong();
            long orgId = a.readLong();
            a.readInt(); // elementType: the source decides what it holds
            int page = a.readInt();
            int size = a.readInt();
            a.readString(); // otherParams: no per-user filter in the stand-in
            List<JsonElement> all = new ArrayList<>();
            for (Content c : contents)
                if (c.eleId == id && (c.orgId == 0 || c.orgId == orgId) && c.items != null)
                    all.addAll(c.items);
            List<JsonElement> pageItems = new ArrayList<>();
            if (size <= 0) {
                pageItems.addAll(all);
            } else {
                long from = (long) (Math.max(page, 1) - 1) * size;
                for (long k = from; k < all.size() && k < from + size; k++)
                    pageItems.add(all.get((int) k));
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", all.size());
            o.add("items", gson.toJsonTree(pageItems));
            return Reply.ok().stringField(gson.toJson(o));
        });
    }

    private Portal find(long orgId, long portalId) {
        Portal first = null;
        for (Portal p : portals) {
            if (p.orgId != orgId)
                continue;
            if (portalId != 0 && p.portalId == portalId)
                return p;
            if (portalId == 0 && p.isDefault)
                return p;
            if (first == null)
                first = p;
        }
        return portalId == 0 ? first : null;
    }

    private String text(JsonElement e) {
        if (e == null || e.isJsonNull())
            return "";
        return e.isJsonPrimitive() ? e.getAsString() : gson.toJson(e);
    }
}
