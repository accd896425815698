package com.belrebex.stub.miniapp;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.DigestUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in's data set: {@code miniapp-stub-data.json} from the class path ({@value #RESOURCE};
 * the file is stubs/miniapp-stub-data.json) and the package files from the stubs/miniapp folder
 * ({@link #packageRoot()}), each version's folder zipped at load (index.html at the zip's root,
 * as the SDK's loaders open it). Every server instance loads its own copy and changes only that.
 *
 * <p>An app entry: appId, appSecret, published, releasedVersion (what the detail request offers),
 * info (SmallAppInfo fields common to all versions: appName, developerName, introduce, kefuTel,
 * config with updateMode, decrypt for an app whose packages are served encrypted, ...) and versions (id = version id, version, files = folder under
 * stubs/miniapp, gmtModified). The newest version is the last one (the experience version). In an
 * app whose packages are served plain, each version after the first also gets, at load, a bsdiff 4
 * patch from the version before it ({@link Version#diff}), for the loaders' BsPatch.
 * tokenClients are the credentials the token request accepts, each with its fixed token (fixed so
 * that a token the app cached for an hour still works after the stand-in restarts). votes seed
 * the evaluations.
 */
final class MiniAppStubData {
    static final String RESOURCE = "/miniapp-stub-data.json";
    /** System property naming the package folder, instead of the search in {@link #packageRoot()}. */
    static final String DIR_PROPERTY = "miniapp.stub.dir";

    private static final Gson GSON = new Gson();
    /** Fixed entry time, so a folder always zips to the same bytes and MD5. */
    private static final long ZIP_TIME = 1704067200000L;

    static final class TokenClient {
        String appId;
        String appSecret;
        String accessToken;
    }

    static final class Version {
        int id;
        String version;
        String files;
        String gmtModified;
        /** The app, the package as served (see {@link #encrypt}) and its MD5, filled at load. */
        transient App app;
        transient byte[] zip;
        transient String md5;
        /** The patch from {@link #diffFrom}'s package to this one; null when there is none. */
        transient byte[] diff;
        transient Version diffFrom;
    }

    static final class App {
        int appId;
        String appSecret;
        boolean published;
        String releasedVersion;
        JsonObject info;
        List<Version> versions;
        /** The version of the last package (full or patch) served for this app, null before any. */
        transient String lastServed;

        Version version(String name) {
            for (Version v : versions)
                if (v.version.equals(name))
                    return v;
            return null;
        }

        Version newest() {
            return versions.get(versions.size() - 1);
        }

        boolean encrypted() {
            return info.has("decrypt") && info.get("decrypt").getAsBoolean();
        }
    }

    private static final class Root {
        List<TokenClient> tokenClients;
        List<App> apps;
        List<MiniAppInfo> votes;
    }

    final List<TokenClient> tokenClients;
    final Map<Integer, App> apps = new LinkedHashMap<>();
    final List<MiniAppInfo> votes;
    final Path packageRoot;

    private MiniAppStubData(Root root, Path packageRoot) throws IOException {
        this.packageRoot = packageRoot;
        this.tokenClients = root.tokenClients != null ? root.tokenClients : new ArrayList<>();
        this.votes = Collections.synchronizedList(root.votes != null ? root.votes : new ArrayList<>());
        for (App app : root.apps) {
            for (Version v : app.versions) {
                v.app = app;
                v.zip = zipFolder(packageRoot.resolve(v.files));
                if (app.encrypted())
                    v.zip = encrypt(v.zip, app.appId);
                v.md5 = md5(v.zip);
            }
            // Plain packages only: for an app marked decrypt the loaders patch the package they stored
            // (still encrypted) and then unzip the download, not the patched file.
            for (int i = 1; i < app.versions.size() && !app.encrypted(); i++) {
                Version v = app.versions.get(i);
                v.diffFrom = app.versions.get(i - 1);
                v.diff = diff(v.diffFrom.zip, v.zip);
            }
            apps.put(app.appId, app);
        }
    }

    /** Reads the data file from the class path and zips the package folders. */
    static MiniAppStubData load() {
        InputStream in = MiniAppStubData.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("mini-app stand-in: " + RESOURCE
                    + " is not on the class path (it lives in stubs/)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new MiniAppStubData(GSON.fromJson(r, Root.class), packageRoot());
        } catch (IOException e) {
            throw new IllegalStateException("mini-app stand-in: cannot read its data", e);
        }
    }

    /**
     * The package folder: the {@value #DIR_PROPERTY} property, else stubs/miniapp in the working
     * directory (the project root in Maven runs) or in a folder above it or above the stand-in's
     * classes (target/classes: the project root).
     */
    static Path packageRoot() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null)
            return Paths.get(dir);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(MiniAppStubData.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: only the working directory is searched
        }
        for (Path start : starts)
            for (Path p = start; p != null; p = p.getParent()) {
                Path candidate = p.resolve("stubs").resolve("miniapp");
                if (Files.isDirectory(candidate))
                    return candidate;
            }
        throw new IllegalStateException("mini-app stand-in: no stubs/miniapp folder above "
                + starts + "; set -D" + DIR_PROPERTY);
    }

    /**
     * The info the backend gives for one version of an app: the app's common info plus the
     * version's fields; packageBase is the address the package paths are appended to.
     */
    SmallAppInfo info(Version v, String packageBase) {
        App app = v.app;
        SmallAppInfo info = GSON.fromJson(app.info, SmallAppInfo.class);
        info.setAppId(app.appId);
        info.setAppSecret(app.appSecret);
        info.setId(v.id);
        info.versionId = "" + v.id;
        info.setVersion(v.version);
        info.setGmtModified(v.gmtModified);
        info.setMd5(v.md5);
        info.setAppUrl(packageBase + MiniAppStubServer.PACKAGE_PATH + "/" + app.appId + "/" + v.version + ".zip");
        info.setIconUrl(packageBase + MiniAppStubServer.ICON_PATH + "/" + app.appId + ".png");
        return info;
    }

    /** The version with this id, searched over all apps; null when none has it. */
    Version findVersion(int versionId) {
        for (App app : apps.values())
            for (Version v : app.versions)
                if (v.id == versionId)
                    return v;
        return null;
    }

    private static byte[] zipFolder(Path folder) throws IOException {
        if (!Files.isDirectory(folder))
            throw new IOException("mini-app stand-in: no package folder " + folder);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path f : files) {
                ZipEntry entry = new ZipEntry(folder.relativize(f).toString().replace(File.separatorChar, '/'));
                entry.setTime(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static byte[] diff(byte[] from, byte[] to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Diff.diff(from, to, out);
        } catch (Exception e) {
            throw new IllegalStateException("mini-app stand-in: cannot diff packages", e);
        }
        return out.toByteArray();
    }

    /**
     * A package as an app marked decrypt serves it, the inverse of the SDK's FileDecryptor: the
     * zip in Base64 without padding, encrypted with AES/ECB/PKCS5Padding under
     * DigestUtils.digest of the app id's text.
     */
    static byte[] encrypt(byte[] zip, int appId) {
        try {
            byte[] key = DigestUtils.digest(String.valueOf(appId).getBytes(StandardCharsets.UTF_8)).toBytes();
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(Base64.getEncoder().withoutPadding().encode(zip));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
