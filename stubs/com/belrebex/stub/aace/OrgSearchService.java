package com.belrebex.stub.aace;

import com.belrebex.protocol.orgsearch.OrgSearchUser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * "OrgSearch": {@code searchUsers(list<long> orgIds, string keyword, int limit)} -> list of
 * OrgSearchUser structs: the members (one record per org and department) of the org directory in
 * {@code aace-stub-search.json} (section {@code orgSearch.members}) whose name, mobile or
 * department name contains the keyword (case ignored), in the listed orgs (all orgs when the list
 * is empty), at most limit (no limit when limit <= 0), in file order. An empty keyword is a bad
 * request ({@link AaceStubServer#RET_BAD_REQUEST}).
 */
final class OrgSearchService extends Service {

    static final String RESOURCE = "/aace-stub-search.json";

    private static final class Member {
        long uid;
        String name;
        String mobile;
        long orgId;
        String orgName;
        long departmentId;
        String departName;
        String title;
    }

    private static final class Section {
        List<Member> members;
    }

    private final List<Member> members = Collections.synchronizedList(new ArrayList<>());

    OrgSearchService() {
        super("OrgSearch");
        InputStream in = OrgSearchService.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            Section sec = StubData.parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .section("orgSearch", new TypeToken<Section>() { }.getType());
            if (sec != null && sec.members != null)
                members.addAll(sec.members);
        }
        on("searchUsers", (s, a) -> {
            List<Long> orgIds = a.readLongList();
            String keyword = a.readString();
            int limit = a.readInt();
            if (keyword == null || keyword.trim().isEmpty())
                return Reply.error(AaceStubServer.RET_BAD_REQUEST);
            String key = keyword.trim().toLowerCase(Locale.ROOT);
            List<OrgSearchUser> found = new ArrayList<>();
            synchronized (members) {
                for (Member m : members) {
                    if (limit > 0 && found.size() >= limit)
                        break;
                    if (!orgIds.isEmpty() && !orgIds.contains(m.orgId))
                        continue;
                    if (contains(m.name, key) || contains(m.mobile, key) || contains(m.departName, key))
                        found.add(toStruct(m));
                }
            }
            return Reply.ok().structList(found);
        });
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private static OrgSearchUser toStruct(Member m) {
        OrgSearchUser u = new OrgSearchUser();
        u.setUid(m.uid);
        u.setName(m.name);
        u.setMobile(m.mobile);
        u.setOrgId(m.orgId);
        u.setOrgName(m.orgName);
        u.setDepartmentId(m.departmentId);
        u.setDepartName(m.departName);
        u.setTitle(m.title);
        return u;
    }
}
