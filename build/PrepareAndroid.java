// Run by exec-maven-plugin in generate-sources as a single-file Java program (java build/PrepareAndroid.java ...).
// Needs only the JDK and aapt. Steps:
//   0. unzip the AAR files that maven-dependency-plugin:copy-dependencies put in target/aar-files/{main,test}
//   1. AAR classes.jar (+ libs/*.jar) -> target/classes (main AARs) or target/test-classes (test-only AARs)
//   2. make the AARs' res/ (compiled for aapt2 / compileSdk 34) digestible for Debian's aapt (v1, Android 10):
//        <id name=".."/>                    -> <item type="id" name=".."/>
//        <macro name="m">v</macro>           -> removed, every @macro/m replaced by v
//        duplicate <attr> in a declare-styleable -> dropped; format="" on <attr name="android:.."> -> dropped
//        <dimen name="x">30%</dimen>         -> <item name="x" type="dimen" format="fraction">30%</item>
//        res/*-vNN/ with NN > API level of framework-res.apk (29) -> deleted (they use @android:color/system_* etc.)
//        "@id/x" in layouts etc. -> "@+id/x" (aapt1 refuses forward references)
//        android:X unknown to framework-res.apk (API 29), e.g. android:lStar (API 31):
//            <attr name="android:X"/> in a declare-styleable -> <attr name="android_X"/> (same R field name)
//            <item name="android:X">  in a style -> dropped;  android:X="..." in other XML -> dropped
//   3. aapt package: R.java for com.example.app + every library package (+ extra app packages), and target/resources.ap_
//   4. R2 (ButterKnife's constant copy of R) for the packages named in the fourth argument
// usage: java PrepareAndroid.java <project.build.directory> <framework-res.apk> <extra.packages(colon separated)> [<r2.packages(colon separated)>]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class PrepareAndroid {
  static Path target, base;
  static Set<String> fwAttrs = new HashSet<>();
  static Map<String, String> macros = new HashMap<>();
  static int fwApi;

  public static void main(String[] a) throws Exception {
    target = Paths.get(a[0]).toAbsolutePath();
    base = target.getParent();
    String fw = a[1];
    String extraAppPackages = a.length > 2 ? a[2] : "";
    String r2Packages = a.length > 3 ? a[3] : "";
    String aapt = System.getenv().getOrDefault("AAPT", "aapt");

    // up to date? (keeps R.java untouched so that maven-compiler-plugin does not recompile everything)
    Path apk = target.resolve("resources.ap_"), marker = target.resolve("classes/.aar-classes");
    if (Files.exists(apk) && Files.exists(marker) && Files.isDirectory(target.resolve("generated-sources/aapt"))) {
      long built = Files.getLastModifiedTime(apk).toMillis();
      long newest = 0;
      for (Path in : List.of(base.resolve("src/main/res"), base.resolve("src/main/assets"), base.resolve("src/main/AndroidManifest.xml"),
          target.resolve("aar-files"), base.resolve("build/PrepareAndroid.java"), base.resolve("pom.xml"))) {
        if (!Files.exists(in)) continue;
        try (Stream<Path> w = Files.walk(in)) {
          for (Path p : w.collect(Collectors.toList())) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
        }
      }
      if (newest < built) { System.out.println("[PrepareAndroid] up to date"); return; }
    }

    // 0 + 1
    List<Path> mainAars = unzipAars("main", null);
    unzipAars("test", target.resolve("aar-files/main"));
    extractJars(target.resolve("aars/main"), target.resolve("classes"));
    extractJars(target.resolve("aars/test"), target.resolve("test-classes"));
    Files.writeString(marker, "");

    // 2
    Matcher api = Pattern.compile("versionCode='(\\d+)'").matcher(run(List.of(aapt, "dump", "badging", fw), true));
    fwApi = api.find() ? Integer.parseInt(api.group(1)) : 29;
    for (String line : run(List.of(aapt, "dump", "resources", fw), true).split("\n")) {
      Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(line);
      if (m.find()) fwAttrs.add(m.group(1));
    }
    List<Path> resDirs = new ArrayList<>();
    List<String> pkgs = new ArrayList<>();
    for (String p : extraAppPackages.split(":")) if (!p.isBlank()) pkgs.add(p.trim());
    for (Path aar : mainAars) {
      Path res = aar.resolve("res");
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> s = Files.list(res)) { if (!s.findAny().isPresent()) continue; }
      String manifest = Files.readString(aar.resolve("AndroidManifest.xml"));
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
      if (!m.find()) throw new IllegalStateException("no package in " + aar);
      resDirs.add(res);
      pkgs.add(m.group(1));
    }
    for (Path res : resDirs) collectMacros(res);
    for (Path res : resDirs) {
      Path stamp = res.resolveSibling(".fixed");
      if (Files.exists(stamp)) continue;
      fixRes(res);
      Files.writeString(stamp, "");
    }

    // 3
    Path gen = target.resolve("generated-sources/aapt");
    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", aaptManifest().toString(),
        "-S", base.resolve("src/main/res").toString()));        // first -S wins: the app's own res first
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
    cmd.addAll(List.of("-I", fw, "-J", gen.toString(), "--extra-packages", String.join(":", pkgs),
        "-F", target.resolve("resources.ap_").toString()));
    if (System.getenv("AAPT_VERBOSE") != null) System.out.println("[aapt] " + String.join(" ", cmd));
    run(cmd, false);
    restoreActions(target.resolve("resources.ap_"));

    // 4
    for (String p : r2Packages.split(":")) {
      if (p.isBlank()) continue;
      Path dir = gen.resolve(p.trim().replace('.', '/'));
      Files.writeString(dir.resolve("R2.java"), Files.readString(dir.resolve("R.java")).replace("public final class R {", "public final class R2 {"));
    }
  }

  /** Intent-filter action names with a '/' (aapt 1 refuses them; aapt2 and the platform accept them). */
  static final Pattern SLASH_ACTION = Pattern.compile("<action android:name=\"([^\"]*/[^\"]*)\"");
  static final List<String> slashActions = new ArrayList<>();

  /** The manifest as aapt 1 gets it: each '/' in an action name becomes '_' (restored by restoreActions). */
  static Path aaptManifest() throws IOException {
    Path out = target.resolve("aapt/AndroidManifest.xml");
    Files.createDirectories(out.getParent());
    Matcher m = SLASH_ACTION.matcher(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      slashActions.add(m.group(1));
      m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replace('/', '_')));
    }
    Files.writeString(out, m.appendTail(sb).toString());
    return out;
  }

  /** Puts the '/' back into the action names of the compiled manifest in resources.ap_ (same length, UTF-16LE or UTF-8). */
  static void restoreActions(Path apk) throws IOException {
    if (slashActions.isEmpty()) return;
    Path tmp = apk.resolveSibling("resources.ap_.tmp");
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
         ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        if (e.getName().equals("AndroidManifest.xml")) {
          for (String a : slashActions)
            for (java.nio.charset.Charset cs : List.of(StandardCharsets.UTF_16LE, StandardCharsets.UTF_8))
              replaceAll(data, a.replace('/', '_').getBytes(cs), a.getBytes(cs));
        }
        ZipEntry o = new ZipEntry(e.getName());
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32();
          crc.update(data);
          o.setMethod(ZipEntry.STORED);
          o.setSize(data.length);
          o.setCrc(crc.getValue());
        }
        out.putNextEntry(o);
        out.write(data);
        out.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  static void replaceAll(byte[] data, byte[] from, byte[] to) {
    outer:
    for (int i = 0; i + from.length <= data.length; i++) {
      for (int j = 0; j < from.length; j++) if (data[i + j] != from[j]) continue outer;
      System.arraycopy(to, 0, data, i, to.length);
    }
  }

  /** unzip target/aar-files/<kind>/*.aar to target/aars/<kind>/<name>/ (skipping those also present in skipDir). */
  static List<Path> unzipAars(String kind, Path skipDir) throws IOException {
    Path src = target.resolve("aar-files/" + kind);
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(src)) return out;
    List<Path> aars;
    try (Stream<Path> s = Files.list(src)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      if (skipDir != null && Files.exists(skipDir.resolve(aar.getFileName()))) continue;
      Path dir = target.resolve("aars/" + kind + "/" + name);
      if (!Files.isDirectory(dir)) unzip(aar, dir);
      out.add(dir);
    }
    return out;
  }

  static void extractJars(Path aarsDir, Path outDir) throws IOException {
    if (!Files.isDirectory(aarsDir)) return;
    List<Path> jars;
    try (Stream<Path> s = Files.walk(aarsDir, 3)) {
      jars = s.filter(p -> p.getFileName().toString().equals("classes.jar")
          || (p.getParent().getFileName().toString().equals("libs") && p.toString().endsWith(".jar"))).sorted().collect(Collectors.toList());
    }
    for (Path j : jars) unzip(j, outDir);
    Files.deleteIfExists(outDir.resolve("META-INF/MANIFEST.MF"));
  }

  static void unzip(Path zip, Path dir) throws IOException {
    Files.createDirectories(dir);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path p = dir.resolve(e.getName()).normalize();
        if (!p.startsWith(dir)) continue;
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");

  static void collectMacros(Path res) throws IOException {
    for (Path f : xmlFiles(res)) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  static void fixRes(Path res) throws IOException {
    // resources for API levels newer than framework-res.apk reference framework resources it lacks
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path d : dirs.collect(Collectors.toList())) {
        Matcher v = Pattern.compile("-v(\\d+)(?:-|$)").matcher(d.getFileName().toString());
        if (v.find() && Integer.parseInt(v.group(1)) > fwApi) deleteTree(d);
      }
    }
    for (Path f : xmlFiles(res)) {
      String s = Files.readString(f), o = s;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        s = MACRO.matcher(s).replaceAll("");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        s = fixStyleables(s);
        // aapt2 accepts fractions in <dimen>; aapt1 needs an explicit format
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // style items for framework attributes newer than framework-res.apk
        s = Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>").matcher(s)
            .replaceAll(r -> fwAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
      } else {
        s = s.replace("\"@id/", "\"@+id/");                  // aapt1: no forward references to ids
        s = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"").matcher(s)
            .replaceAll(r -> fwAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
      }
      if (s.contains("@macro/")) {
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
          s = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s).replaceAll(r -> {
            String v = macros.get(r.group(1));
            if (v == null) throw new IllegalStateException("unknown macro " + r.group() + " in " + f);
            return Matcher.quoteReplacement(v);
          });
        }
      }
      if (!s.equals(o)) Files.writeString(f, s);
    }
  }

  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  static final Pattern ATTR = Pattern.compile("\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)", Pattern.DOTALL);

  static String fixStyleables(String s) {
    return STYLEABLE.matcher(s).replaceAll(ds -> {
      Set<String> seen = new HashSet<>();
      String body = ATTR.matcher(ds.group(2)).replaceAll(at -> {
        String name = at.group(1);
        if (!seen.add(name)) return "";                       // duplicate attr in the same styleable
        if (name.startsWith("android:") && !fwAttrs.contains(name.substring(8)))
          return Matcher.quoteReplacement(at.group().replaceAll("\\s+format=\"[^\"]*\"", "").replace("\"" + name + "\"",
              "\"android_" + name.substring(8) + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\""));
        if (name.startsWith("android:"))                      // a reference to a framework attr: no format="..."
          return Matcher.quoteReplacement(at.group().replaceAll("\\s+format=\"[^\"]*\"", ""));
        return Matcher.quoteReplacement(at.group());
      });
      return Matcher.quoteReplacement(ds.group(1) + body + ds.group(3));
    });
  }

  static List<Path> xmlFiles(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) { return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
  }

  static String run(List<String> cmd, boolean capture) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (!capture) pb.inheritIO();
    Process p = pb.start();
    String out = capture ? new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed with exit code " + rc + "\n" + out);
    return out;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}
