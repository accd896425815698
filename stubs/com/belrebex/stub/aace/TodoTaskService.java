package com.belrebex.stub.aace;

import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "TodoTaskSrv": the users' open to-do tasks, read from {@code aace-stub-cards.json} (section
 * {@code todo}: each task with the uid and orgId it belongs to, title, summary, sponsorTime
 * ("yyyy-MM-dd HH:mm"), detailUrl, iconUrl, businessType, businessTypeName, done: processed by the
 * user).
 * <ul>
 * <li>{@code getTodoTasks(long orgId, long pageSize)}: the connection's user's tasks in orgId,
 * newest sponsorTime first, at most pageSize (0 or less: all), as a list of AceTodoTaskDto.</li>
 * <li>{@code getTodoCounters(long orgId)}: their count per business type, in the order the types
 * first appear in the file, as a list of TodoEntryCounter.</li>
 * <li>{@code getDoneTasks(long orgId, long pageSize)}: as getTodoTasks, the tasks already processed.</li>
 * </ul>
 */
final class TodoTaskService extends Service {
    static final String RESOURCE = "/aace-stub-cards.json";

    private static final class Task {
        long uid;
        long orgId;
        String title;
        String summary;
        String sponsorTime;
        String detailUrl;
        String iconUrl;
        int businessType;
        String businessTypeName;
        boolean done;
    }

    private final List<Task> tasks = new ArrayList<>();

    TodoTaskService() {
        super("TodoTaskSrv");
        InputStream in = TodoTaskService.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            List<Task> sec = StubData.parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .section("todo", new TypeToken<List<Task>>() { }.getType());
            if (sec != null)
                tasks.addAll(sec);
        }
        on("getTodoTasks", (s, a) -> tasks(of(s.userId(), a.readLong(), false), a.readLong()));
        on("getDoneTasks", (s, a) -> tasks(of(s.userId(), a.readLong(), true), a.readLong()));
        on("getTodoCounters", (s, a) -> {
            long orgId = a.readLong();
            Map<Integer, TodoEntryCounter> byType = new LinkedHashMap<>();
            for (Task t : of(s.userId(), orgId, false)) {
                TodoEntryCounter c = byType.get(t.businessType);
                if (c == null) {
                    c = new TodoEntryCounter();
                    c.setBusinessType(t.businessType);
                    c.setBusinessTypeName(nz(t.businessTypeName));
                    byType.put(t.businessType, c);
                }
                c.setTodoCnt(c.getTodoCnt() + 1);
            }
            return Reply.ok().structList(new ArrayList<>(byType.values()));
        });
    }

    private static Reply tasks(List<Task> mine, long pageSize) {
        mine.sort(Comparator.comparing((Task t) -> t.sponsorTime == null ? "" : t.sponsorTime).reversed());
        List<AceTodoTaskDto> out = new ArrayList<>();
        for (Task t : mine) {
            if (pageSize > 0 && out.size() >= pageSize)
                break;
            AceTodoTaskDto d = new AceTodoTaskDto();
            d.setTitle(nz(t.title));
            d.setSummary(nz(t.summary));
            d.setSponsorTime(nz(t.sponsorTime));
            d.setDetailUrl(nz(t.detailUrl));
            d.setIconUrl(nz(t.iconUrl));
            d.setBusinessType(t.businessType);
            out.add(d);
        }
        return Reply.ok().structList(out);
    }

    private List<Task> of(long uid, long orgId, boolean done) {
        List<Task> out = new ArrayList<>();
        for (Task t : tasks) {
            if (t.uid == uid && t.orgId == orgId && t.done == done)
                out.add(t);
        }
        return out;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
