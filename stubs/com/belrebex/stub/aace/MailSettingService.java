package com.belrebex.stub.aace;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * "MailSetting": the connection's user's mail contacts and mail templates, from
 * {@value #RESOURCE} (sections {@code contacts} and {@code templates}: uid -> array of objects);
 * changes are kept in memory.
 * <ul>
 * <li>{@code getMailContacts()} / {@code getMailTemplates()} -> string: the user's list as JSON;</li>
 * <li>{@code addMailContact(string)} / {@code addMailTemplate(string)} -> long: saves one object
 * (id 0 or unknown adds it with a new id, a known id replaces that entry), owned by the user;</li>
 * <li>{@code delMailContact(long)} / {@code delMailTemplate(long)} -> no fields; an unknown id gives
 * retcode 404.</li>
 * </ul>
 * An object without a name gives retcode 400.
 */
final class MailSettingService extends Service {
    static final String RESOURCE = "/aace-stub-mail.json";

    private final Map<String, Map<Long, JsonArray>> lists = new HashMap<>();
    private long nextId = 1000;

    MailSettingService() {
        super("MailSetting");
        JsonObject root = load();
        for (String kind : new String[]{"contacts", "templates"}) {
            Map<Long, JsonArray> byUser = new HashMap<>();
            JsonElement sec = root.get(kind);
            if (sec != null && sec.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : sec.getAsJsonObject().entrySet())
                    byUser.put(Long.parseLong(e.getKey()), e.getValue().getAsJsonArray());
            }
            lists.put(kind, byUser);
        }
        register("contacts", "MailContacts", "MailContact");
        register("templates", "MailTemplates", "MailTemplate");
    }

    private void register(String kind, String plural, String single) {
        on("get" + plural, (s, a) -> {
            synchronized (this) {
                return Reply.ok().stringField(of(kind, s.userId()).toString());
            }
        });
        on("add" + single, (s, a) -> {
            JsonObject item = JsonParser.parseString(a.readString()).getAsJsonObject();
            if (!item.has("name") || item.get("name").getAsString().trim().isEmpty())
                return Reply.error(400);
            synchronized (this) {
                JsonArray list = of(kind, s.userId());
                long id = item.has("id") ? item.get("id").getAsLong() : 0;
                int at = indexOf(list, id);
                if (at < 0) {
                    id = nextId++;
                    item.addProperty("id", id);
                }
                item.addProperty("uid", String.valueOf(s.userId()));
                if (at < 0)
                    list.add(item);
                else
                    list.set(at, item);
                return Reply.ok().intField(id);
            }
        });
        on("del" + single, (s, a) -> {
            long id = a.readLong();
            synchronized (this) {
                JsonArray list = of(kind, s.userId());
                int at = indexOf(list, id);
                if (at < 0)
                    return Reply.error(404);
                list.remove(at);
                return Reply.ok();
            }
        });
    }

    private JsonArray of(String kind, long uid) {
        return lists.get(kind).computeIfAbsent(uid, k -> new JsonArray());
    }

    private static int indexOf(JsonArray list, long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsLong() == id)
                return i;
        }
        return -1;
    }

    /** The user's contacts or templates ("contacts" / "templates") as JSON (for tests). */
    synchronized String list(String kind, long uid) {
        return of(kind, uid).toString();
    }

    private static JsonObject load() {
        InputStream in = MailSettingService.class.getResourceAsStream(RESOURCE);
        if (in == null)
            return new JsonObject();
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }
}
