package com.belrebex.stub.aace;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * "CloudDisk": the organisations' shared disks, over the shares and files of
 * {@code aace-stub-disk.json}. A file's bytes are served over HTTP by the mini-app stand-in
 * (stubs/miniapp/disk-files, {@code disk/files/<resource>} under the data's httpBase).
 * <ul>
 * <li>{@code getOrgShareFileOptType(long orgId, int shareType, long shareId, long fileId)}: fields
 * optType (1 all operations in an ordinary share, 0 view only in a safe share) and safeOptType
 * (0 in an ordinary share; in a safe share 1 preview only, 2 larger than previewLimit, 3 an
 * extension not in previewTypes).</li>
 * <li>{@code getOrgDownUrl(long orgId, int shareType, long shareId, long fileId, int type)}: field
 * url, the file's address with a fresh token; type 2 the file itself (ordinary shares only), 1 its
 * preview copy (a file that can be previewed).</li>
 * <li>{@code getPersonalShareUrl(String userId, long orgId, long fileId, int type, String code)}:
 * field url of a file userId shared from his personal disk ({@code personalShares}) with that
 * extraction code, as above; a wrong code is {@value #RET_BAD_CODE}, no such share
 * {@value #RET_NO_FILE}.</li>
 * <li>{@code addFile(long orgId, int shareType, long shareId, long dirId, String name, String url,
 * long size)}: field fileId, a new file in the user's own space of the organisation (shareType 1)
 * or in a share he is a member of (2, not a safe share), its bytes at url (uploaded to the
 * mini-app stand-in); an empty name is {@value #RET_BAD_TYPE}.</li>
 * </ul>
 * Service retcodes: {@value #RET_NO_FILE} no such file in that share, {@value #RET_NOT_MEMBER} the
 * connection's user is not in the organisation, {@value #RET_NO_RIGHT} not a member of the share
 * or the whole file of a safe share asked for, {@value #RET_NO_PREVIEW} a file that cannot be
 * previewed, {@value #RET_BAD_TYPE} a type other than 1 and 2.
 */
public final class CloudDiskService extends Service {
    static final String RESOURCE = "/aace-stub-disk.json";
    static final int RET_NO_FILE = 1;
    static final int RET_NOT_MEMBER = 2;
    static final int RET_NO_RIGHT = 3;
    static final int RET_NO_PREVIEW = 4;
    static final int RET_BAD_TYPE = 5;
    static final int RET_BAD_CODE = 6;

    static final class Share {
        long orgId;
        int shareType;
        long shareId;
        String name;
        boolean safe;
        /** Empty: every member of the organisation. */
        List<Long> members = new ArrayList<>();
    }

    static final class DiskFile {
        long orgId;
        int shareType;
        long shareId;
        long fileId;
        String name;
        String resource;
        long size;
        /** where the bytes of an added file are (null: {@code disk/files/<resource>}) */
        String url;
        long dirId;
        long uid;
    }

    static final class Data {
        String httpBase;
        long previewLimit;
        List<String> previewTypes = new ArrayList<>();
        List<Share> shares = new ArrayList<>();
        List<DiskFile> files = new ArrayList<>();
        List<PersonalShare> personalShares = new ArrayList<>();
    }

    /** A file of a user's personal disk shared by link, opened with its extraction code. */
    static final class PersonalShare {
        long uid;
        long fileId;
        String code;
        String name;
        String resource;
    }

    private final StubData users;
    private final Data data;
    private long tokens;

    CloudDiskService(StubData users) {
        super("CloudDisk");
        this.users = users;
        InputStream in = CloudDiskService.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("AACE stand-in: " + RESOURCE + " is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
        on("getOrgShareFileOptType", (s, a) -> {
            long orgId = a.readLong();
            int shareType = a.readInt();
            long shareId = a.readLong();
            long fileId = a.readLong();
            Object found = find(s.userId(), orgId, shareType, shareId, fileId);
            if (found instanceof Integer)
                return Reply.error((Integer) found);
            DiskFile f = (DiskFile) found;
            Share share = share(f);
            return Reply.ok().intField(share.safe ? 0 : 1).intField(safeOptType(share, f));
        });
        on("getOrgDownUrl", (s, a) -> {
            long orgId = a.readLong();
            int shareType = a.readInt();
            long shareId = a.readLong();
            long fileId = a.readLong();
            int type = a.readInt();
            if (type != 1 && type != 2)
                return Reply.error(RET_BAD_TYPE);
            Object found = find(s.userId(), orgId, shareType, shareId, fileId);
            if (found instanceof Integer)
                return Reply.error((Integer) found);
            DiskFile f = (DiskFile) found;
            int safe = safeOptType(share(f), f);
            if (safe >= 2)
                return Reply.error(RET_NO_PREVIEW);
            if (type == 2 && safe == 1)
                return Reply.error(RET_NO_RIGHT);
            long token;
            synchronized (this) {
                token = ++tokens;
            }
            return Reply.ok().stringField(data.httpBase + "disk/files/" + f.resource + "?token=" + token
                    + (type == 1 ? "&preview=1" : ""));
        });
        on("addFile", (s, a) -> {
            DiskFile f = new DiskFile();
            f.orgId = a.readLong();
            f.shareType = a.readInt();
            f.shareId = a.readLong();
            f.dirId = a.readLong();
            f.name = a.readString();
            f.url = a.readString();
            f.size = a.readLong();
            f.uid = s.userId();
            if (f.name == null || f.name.trim().isEmpty() || f.url == null || f.url.isEmpty())
                return Reply.error(RET_BAD_TYPE);
            if (!member(s.userId(), f.orgId))
                return Reply.error(RET_NOT_MEMBER);
            if (f.shareType == 2) {
                Share share = share(f);
                if (share == null || share.safe || (!share.members.isEmpty() && !share.members.contains(s.userId())))
                    return Reply.error(RET_NO_RIGHT);
            } else if (f.shareType != 1) {
                return Reply.error(RET_BAD_TYPE);
            }
            synchronized (this) {
                long max = 0;
                for (DiskFile d : data.files)
                    max = Math.max(max, d.fileId);
                f.fileId = max + 1;
                data.files.add(f);
            }
            return Reply.ok().intField(f.fileId);
        });
        on("getPersonalShareUrl", (s, a) -> {
            String owner = a.readString();
            a.readLong();
            long fileId = a.readLong();
            int type = a.readInt();
            String code = a.readString();
            if (type != 1 && type != 2)
                return Reply.error(RET_BAD_TYPE);
            PersonalShare share = null;
            for (PersonalShare p : data.personalShares)
                if (String.valueOf(p.uid).equals(owner) && p.fileId == fileId)
                    share = p;
            if (share == null)
                return Reply.error(RET_NO_FILE);
            if (share.code != null && !share.code.isEmpty() && !share.code.equalsIgnoreCase(code == null ? "" : code.trim()))
                return Reply.error(RET_BAD_CODE);
            long token;
            synchronized (this) {
                token = ++tokens;
            }
            return Reply.ok().stringField(data.httpBase + "disk/files/" + share.resource + "?token=" + token
                    + (type == 1 ? "&preview=1" : ""));
        });
    }

    /** The file, or the retcode that refuses it to the user. */
    private Object find(long uid, long orgId, int shareType, long shareId, long fileId) {
        DiskFile file = null;
        for (DiskFile f : data.files)
            if (f.orgId == orgId && f.shareType == shareType && f.shareId == shareId && f.fileId == fileId)
                file = f;
        if (file == null)
            return RET_NO_FILE;
        if (!member(uid, orgId))
            return RET_NOT_MEMBER;
        Share share = share(file);
        if (share == null || (!share.members.isEmpty() && !share.members.contains(uid)))
            return RET_NO_RIGHT;
        return file;
    }

    /** The files a user added (for tests). */
    public synchronized List<String> addedFiles(long uid) {
        List<String> out = new ArrayList<>();
        for (DiskFile f : data.files)
            if (f.url != null && f.uid == uid)
                out.add(f.name + " " + f.url);
        return out;
    }

    private boolean member(long uid, long orgId) {
        StubData.User u = users.user(uid);
        boolean member = false;
        if (u != null)
            synchronized (u) {
                if (u.orgs != null)
                    for (StubData.Org o : u.orgs)
                        member |= o.id == orgId;
            }
        return member;
    }

    private Share share(DiskFile f) {
        for (Share s : data.shares)
            if (s.orgId == f.orgId && s.shareType == f.shareType && s.shareId == f.shareId)
                return s;
        return null;
    }

    private int safeOptType(Share share, DiskFile f) {
        if (!share.safe)
            return 0;
        if (f.size > data.previewLimit)
            return 2;
        int dot = f.name.lastIndexOf('.');
        String ext = dot < 0 ? "" : f.name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return data.previewTypes.contains(ext) ? 1 : 3;
    }
}
