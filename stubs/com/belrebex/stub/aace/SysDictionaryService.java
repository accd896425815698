package com.belrebex.stub.aace;

import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * "SysDictionary": {@code fieldList(string coding)} -> list of BaasDictionaryFieldDTO structs,
 * the entries of dictionary {@code coding} from the data file's {@code dictionary} section (each
 * entry's parentCoding is the coding it is listed under); an unknown or null coding gives an
 * empty list.
 */
final class SysDictionaryService extends Service {

    private static final class Entry {
        long id;
        long parentId;
        String name;
        String dicCoding;
        long tableId;
    }

    private final Map<String, List<BaasDictionaryFieldDTO>> dictionaries = new ConcurrentHashMap<>();

    SysDictionaryService(StubData data) {
        super("SysDictionary");
        Map<String, List<Entry>> sec = data.section("dictionary",
                new TypeToken<Map<String, List<Entry>>>() { }.getType());
        if (sec != null)
            for (Map.Entry<String, List<Entry>> e : sec.entrySet()) {
                List<BaasDictionaryFieldDTO> list = new ArrayList<>();
                for (Entry x : e.getValue()) {
                    BaasDictionaryFieldDTO d = new BaasDictionaryFieldDTO();
                    d.setId(x.id);
                    d.setParentId(x.parentId);
                    d.setName(x.name);
                    d.setParentCoding(e.getKey());
                    d.setDicCoding(x.dicCoding);
                    d.setTableId(x.tableId);
                    list.add(d);
                }
                put(e.getKey(), list);
            }
        on("fieldList", (s, a) -> {
            String coding = a.readString();
            List<BaasDictionaryFieldDTO> list = coding == null ? null : dictionaries.get(coding);
            return Reply.ok().structList(list == null ? Collections.<BaasDictionaryFieldDTO>emptyList() : list);
        });
    }

    /** Replaces dictionary {@code coding} (for tests and later services). */
    void put(String coding, List<BaasDictionaryFieldDTO> fields) {
        dictionaries.put(coding, Collections.unmodifiableList(new ArrayList<>(fields)));
    }
}
