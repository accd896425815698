/*
 * Reads the orgs and smallApps sections of the workbench resource once, when it is constructed,
 * and answers every getWorkbench call from those lists. It filters them by the caller's
 * organisation ids, which are copied while the user's lock is held. When the resource is missing,
 * both lists stay empty, so a known user gets empty orgs and smallApps arrays.
 */
package com.belrebex.stub.aace;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The functions part of the "Workbench" stand-in ({@link WorkbenchService}), added to it by
 * {@link #addTo}: {@code getWorkbench()} -> one string field, the JSON workbench of the connection's
 * user, from {@value #RESOURCE}: for each of the user's organisations that has one, its functions
 * (a small-app function, type 1, with the small app's id and secret) and its function groups (each
 * group's apps are its functions, by id, in the group's order); and the small apps of the user's
 * organisations. {@value #RET_NO_USER} when the connection's user is not in the data set.
 */
final class WorkbenchFunctions {
    static final String RESOURCE = "/aace-stub-workbench.json";
    static final int RET_NO_USER = 1;

    private static final class Function {
        int appId;
        String appName;
        String iconUrl;
        String action;
        int type;
        int markType;
    }

    private static final class Group {
        long groupId;
        String groupName;
        int type;
        List<Integer> appIds = new ArrayList<>();
    }

    private static final class OrgWorkbench {
        long orgId;
        List<Function> functions = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
    }

    private static final class SmallApp {
        int appId;
        String appName;
        String iconUrl;
        String appUrl;
        String appSecret;
        String version;
        String md5;
        String introduce;
        String categoryName;
        List<Long> orgIds = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final List<OrgWorkbench> orgs = new ArrayList<>();
    private final List<SmallApp> smallApps = new ArrayList<>();

    /** Adds getWorkbench to the Workbench service. */
    static void addTo(Service service, StubData data) {
        new WorkbenchFunctions(service, data);
    }

    private WorkbenchFunctions(Service service, StubData data) {
        InputStream in = WorkbenchFunctions.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            StubData file = StubData.parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            List<OrgWorkbench> o = file.section("orgs", new TypeToken<List<OrgWorkbench>>() { }.getType());
            List<SmallApp> a = file.section("smallApps", new TypeToken<List<SmallApp>>() { }.getType());
            if (o != null)
                orgs.addAll(o);
            if (a != null)
                smallApps.addAll(a);
        }
        service.on("getWorkbench", (s, args) -> {
            StubData.User user = data.user(s.userId());
            if (user == null)
                return Reply.error(RET_NO_USER);
            List<Long> orgIds = new ArrayList<>();
            synchronized (user) {
                for (StubData.Org org : user.orgs)
                    orgIds.add(org.id);
            }
            JsonObject workbench = new JsonObject();
            JsonArray orgList = new JsonArray();
            for (OrgWorkbench org : orgs)
                if (orgIds.contains(org.orgId))
                    orgList.add(toJson(org));
            workbench.add("orgs", orgList);
            JsonArray apps = new JsonArray();
            for (SmallApp app : smallApps)
                if (!java.util.Collections.disjoint(app.orgIds, orgIds)) {
                    JsonObject json = gson.toJsonTree(app).getAsJsonObject();
                    json.remove("orgIds");
                    apps.add(json);
                }
            workbench.add("smallApps", apps);
            return Reply.ok().stringField(gson.toJson(workbench));
        });
    }

    private JsonObject toJson(OrgWorkbench org) {
        JsonObject json = new JsonObject();
        json.addProperty("orgId", org.orgId);
        JsonArray functions = new JsonArray();
        for (Function f : org.functions)
            functions.add(toJson(f));
        json.add("functions", functions);
        JsonArray groups = new JsonArray();
        for (Group g : org.groups) {
            JsonObject group = new JsonObject();
            group.addProperty("groupId", g.groupId);
            group.addProperty("groupName", g.groupName);
            group.addProperty("type", g.type);
            JsonArray appList = new JsonArray();
            for (int appId : g.appIds)
                for (Function f : org.functions)
                    if (f.appId == appId)
                        appList.add(toJson(f));
            group.add("appList", appList);
            groups.add(group);
        }
        json.add("groups", groups);
        return json;
    }

    private JsonObject toJson(Function f) {
        JsonObject json = gson.toJsonTree(f).getAsJsonObject();
        if (f.type == 1)
            for (SmallApp app : smallApps)
                if (app.appId == f.appId) {
                    JsonObject smallApp = new JsonObject();
                    smallApp.addProperty("appId", app.appId);
                    smallApp.addProperty("secret", app.appSecret);
                    json.add("smallApp", smallApp);
                }
        return json;
    }
}
