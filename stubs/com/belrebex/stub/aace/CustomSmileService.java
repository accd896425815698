package com.belrebex.stub.aace;

import com.belrebex.protocol.customsmile.CustomSmileInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "CustomSmile": each user's custom smileys in order, seeded from the {@code smiles} section of
 * {@value GroupChatService#RESOURCE} (uid -> [{iconId, url}]) and kept changed in memory. An
 * added picture is kept (its bytes) under a new icon id and the address
 * {@code http://127.0.0.1/smile/<iconId>/<fileName>}. A failed call answers one string field,
 * the reason.
 * <ul>
 * <li>{@code getSmiles()}: one field, the list (CustomSmileInfo).</li>
 * <li>{@code addSmile(bytes data, string fileName)}: one field, the new smiley (kept last).</li>
 * <li>{@code deleteSmiles(list<long> iconIds)}: removes them; no fields.</li>
 * <li>{@code setFrontSmiles(list<long> iconIds)}: moves them to the front in the order given; no
 * fields.</li>
 * </ul>
 * Retcodes: {@value #RET_EMPTY} an empty picture or id list, {@value #RET_NOT_FOUND} an icon id the
 * user does not have, {@value #RET_FULL} the user already has {@value #MAX_SMILES}.
 */
public final class CustomSmileService extends Service {
    static final int RET_EMPTY = 1;
    static final int RET_NOT_FOUND = 2;
    static final int RET_FULL = 3;
    static final int MAX_SMILES = 300;

    private final Map<Long, List<CustomSmileInfo>> smiles = new HashMap<>();
    private final Map<Long, byte[]> pictures = new HashMap<>();
    private long nextIconId = 31001;

    CustomSmileService() {
        super("CustomSmile");
        JsonElement section = GroupChatService.imSection("smiles");
        if (section != null) {
            for (Map.Entry<String, JsonElement> e : section.getAsJsonObject().entrySet()) {
                List<CustomSmileInfo> list = new ArrayList<>();
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    JsonObject o = item.getAsJsonObject();
                    CustomSmileInfo info = new CustomSmileInfo();
                    info.setIconId(o.get("iconId").getAsLong());
                    info.setUrl(o.get("url").getAsString());
                    list.add(info);
                    nextIconId = Math.max(nextIconId, info.getIconId() + 1);
                }
                smiles.put(Long.parseLong(e.getKey()), list);
            }
        }
        on("getSmiles", (s, a) -> {
            synchronized (this) {
                return Reply.ok().structList(of(s));
            }
        });
        on("addSmile", (s, a) -> {
            byte[] picture = a.readBytes();
            String fileName = a.readString();
            synchronized (this) {
                List<CustomSmileInfo> list = of(s);
                if (picture == null || picture.length == 0)
                    return fail(RET_EMPTY, "图片为空");
                if (list.size() >= MAX_SMILES)
                    return fail(RET_FULL, "最多只能添加" + MAX_SMILES + "个表情");
                CustomSmileInfo info = new CustomSmileInfo();
                info.setIconId(nextIconId++);
                info.setUrl("http://127.0.0.1/smile/" + info.getIconId() + "/" + fileName);
                pictures.put(info.getIconId(), picture);
                list.add(info);
                return Reply.ok().structField(info);
            }
        });
        on("deleteSmiles", (s, a) -> {
            List<Long> ids = a.readLongList();
            synchronized (this) {
                List<CustomSmileInfo> list = of(s);
                Reply bad = check(list, ids);
                if (bad != null)
                    return bad;
                list.removeIf(info -> ids.contains(info.getIconId()));
                return Reply.ok();
            }
        });
        on("setFrontSmiles", (s, a) -> {
            List<Long> ids = a.readLongList();
            synchronized (this) {
                List<CustomSmileInfo> list = of(s);
                Reply bad = check(list, ids);
                if (bad != null)
                    return bad;
                List<CustomSmileInfo> front = new ArrayList<>();
                for (long id : ids)
                    for (CustomSmileInfo info : list)
                        if (info.getIconId() == id && !front.contains(info))
                            front.add(info);
                list.removeAll(front);
                list.addAll(0, front);
                return Reply.ok();
            }
        });
    }

    /** The user's smileys' icon ids, in order (tests read them). */
    public synchronized List<Long> iconIds(long uid) {
        List<Long> ids = new ArrayList<>();
        for (CustomSmileInfo info : smiles.getOrDefault(uid, new ArrayList<>()))
            ids.add(info.getIconId());
        return ids;
    }

    private List<CustomSmileInfo> of(Session s) {
        return smiles.computeIfAbsent(s.userId(), k -> new ArrayList<>());
    }

    private static Reply check(List<CustomSmileInfo> list, List<Long> ids) {
        if (ids.isEmpty())
            return fail(RET_EMPTY, "请选择表情");
        for (long id : ids) {
            boolean found = false;
            for (CustomSmileInfo info : list)
                found |= info.getIconId() == id;
            if (!found)
                return fail(RET_NOT_FOUND, "表情不存在");
        }
        return null;
    }

    private static Reply fail(int retcode, String message) {
        return Reply.error(retcode).stringField(message);
    }
}
