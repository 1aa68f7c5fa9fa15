import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build-time glue for an Android app built by Maven alone (no Gradle, no Android SDK), run with the JDK's
 * single-file source launcher from exec-maven-plugin in generate-sources:
 *
 *   java [-Daapt=aapt] [-DmaxResVersion=30] [-DnewerAndroidAttrs=lStar=0x01010647] [-DhandwrittenR=androidx.navigation.common]
 *        [-DapplicationId=x.y] [-DextraPackages=a.b:c.d]
 *        src/build/AndroidRes.java <basedir> <buildDir> <framework-res.apk>
 *
 * Inputs: <buildDir>/aar-files/{main,test}/<name>.aar  (maven-dependency-plugin:copy-dependencies -DincludeTypes=aar)
 *         <basedir>/src/main/res, <basedir>/src/main/AndroidManifest.xml, optional <basedir>/src/main/assets
 * Steps:
 *  1. unzip each AAR to <buildDir>/aars/{main,test}/<name>/; unzip its classes.jar + libs/<x>.jar into
 *     target/classes (main) or target/test-classes (test-only AARs, e.g. androidx.test:monitor).
 *  2. copy each AAR's res/ to <buildDir>/res-libs/<name>/, rewriting aapt2-only syntax that aapt v1 rejects:
 *       <id name="x"/>                       -> <item type="id" name="x"/>  ("Found tag id where item is expected")
 *       <macro name="m">v</macro>, @macro/m  -> inlined v                   ("Found tag macro where item is expected")
 *       <dimen name="x">30%</dimen>          -> <item name="x" type="dimen">30%</item> ("Fraction types not allowed")
 *       <attr format=".." name="android:x"/> -> format dropped  ("Attribute "android:x" has already been defined")
 *       "@id/x" in layout/menu/xml files     -> "@+id/x"  (aapt v1 forbids forward id references)
 *       android:X newer than the -I framework (-DnewerAndroidAttrs, e.g. lStar) -> removed for aapt, put back into the
 *       generated styleables with its real id ("In <declare-styleable> ColorStateListItem, unable to find attribute
 *       android:lStar"); res/*-v31+ folders are skipped by aapt itself with --max-res-version 30.
 *     (<aapt:attr> inline XML needs no rewrite: aapt v1 extracts it itself, as <name>_N.xml)
 *  3. stage the app's res to <buildDir>/res-app/: aapt v1 does not know res/navigation ("invalid resource directory
 *     name"), so navigation[-qualifier] dirs become xml[-qualifier] and @navigation/ references become @xml/.
 *     If values/public.xml pins attrs to type 0x7fTT with TT != 01, the pins are rewritten to 0x7f01 for aapt
 *     (aapt v1 aborts with "First type is not attr!" otherwise) and type ids 01 <-> TT are swapped afterwards in
 *     resources.arsc, in every binary XML of resources.ap_ and in R.txt.
 *  4. aapt package -f -m --auto-add-overlay -I framework-res.apk -S app -S lib1 ... -> resources.ap_ + R.txt
 *  5. R.java for the app package (all symbols, plus R.navigation = the former res/navigation files) and for every
 *     library package with a non-empty R.txt (only the symbols that R.txt names), written from the final R.txt;
 *     never for -DhandwrittenR packages, whose hand-written R.java is checked field by field against the table.
 */
public class AndroidRes {

  public static void main(String[] a) throws Exception {
    Path base = Paths.get(a[0]).toAbsolutePath(), out = Paths.get(a[1]).toAbsolutePath();
    String framework = a[2];
    String aapt = System.getProperty("aapt", "aapt");
    String maxRes = System.getProperty("maxResVersion", "");
    Set<String> handwritten = new HashSet<>(Arrays.asList(
        System.getProperty("handwrittenR", "androidx.navigation.common").split(":")));
    // android: attrs newer than the -I framework, as name=id pairs (e.g. lStar=0x01010647): removed from library res
    // for aapt, then re-inserted into the generated styleables with their real id (Robolectric's SDK has them)
    Map<String, Integer> newerAndroidAttrs = new TreeMap<>();
    for (String kv : System.getProperty("newerAndroidAttrs", "").split("[:,]")) {
      if (kv.isBlank()) continue;
      String[] x = kv.split("=");
      newerAndroidAttrs.put(x[0].trim(), Integer.decode(x[1].trim()));
    }

    // ---- 1. AARs ----
    List<Path> mainAars = new ArrayList<>();
    for (String scope : new String[] {"main", "test"}) {
      Path src = out.resolve("aar-files").resolve(scope);
      Path dest = out.resolve(scope.equals("main") ? "classes" : "test-classes");
      Files.createDirectories(dest);
      if (!Files.isDirectory(src)) continue;
      List<Path> aars;
      try (Stream<Path> s = Files.list(src)) {
        aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
      }
      for (Path aar : aars) {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        // copy-dependencies with includeScope=test copies every AAR: keep only the test-only ones for test-classes
        if (scope.equals("test") && Files.exists(out.resolve("aar-files/main").resolve(aar.getFileName()))) continue;
        Path dir = out.resolve("aars").resolve(scope).resolve(name);
        Path stamp = dir.resolve(".extracted");
        if (!Files.exists(stamp)
            || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
          deleteTree(dir);
          unzip(aar, dir, e -> true);
          List<Path> jars = new ArrayList<>();
          if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
          if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
              s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
          for (Path j : jars) unzip(j, dest, e -> !e.equalsIgnoreCase("META-INF/MANIFEST.MF"));
          Files.write(stamp, new byte[0]);
        }
        if (scope.equals("main")) mainAars.add(dir);
      }
    }

    // ---- 2. library res ----
    Path libRes = out.resolve("res-libs");
    deleteTree(libRes);
    List<String> resArgs = new ArrayList<>();
    Map<String, Path> libraryRtxt = new TreeMap<>(); // package -> the AAR's R.txt (names its code expects)
    Map<String, Set<String>> removedAndroidAttrs = new TreeMap<>(); // styleable -> android attrs removed for aapt
    for (Path dir : mainAars) {
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      Path rtxt = dir.resolve("R.txt");
      if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0 && !handwritten.contains(pkg))
        libraryRtxt.put(pkg, rtxt);
      Path res = dir.resolve("res");
      if (!Files.isDirectory(res)) continue;
      Path staged = libRes.resolve(dir.getFileName());
      stageLibraryRes(res, staged, newerAndroidAttrs.keySet(), removedAndroidAttrs);
      resArgs.add("-S");
      resArgs.add(staged.toString());
    }

    // ---- 3. app res ----
    Path appRes = out.resolve("res-app");
    deleteTree(appRes);
    List<String> navNames = stageAppRes(base.resolve("src/main/res"), appRes);
    // aapt v1 aborts with "First type is not attr!" unless attr is type 0x01. If public.xml pins attrs to another
    // type id (e.g. 0x7f03xxxx, as produced by aapt2), link with type 0x01 and swap the type ids afterwards.
    int attrType = pinnedAttrType(appRes);
    if (attrType > 1) {
      System.out.println("[AndroidRes] public.xml pins attrs to type 0x" + String.format("%02x", attrType)
          + ": linking with attr=0x01, then swapping type ids 0x01 <-> 0x" + String.format("%02x", attrType));
      swapTypesInPublicXml(appRes, attrType);
    }
    resArgs.add(0, appRes.toString());
    resArgs.add(0, "-S");

    // ---- 4. aapt ----
    Path scratch = out.resolve("aapt-r");
    deleteTree(scratch);
    Files.createDirectories(scratch);
    List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework));
    if (!maxRes.isEmpty()) cmd.addAll(Arrays.asList("--max-res-version", maxRes));
    String applicationId = System.getProperty("applicationId", "");
    if (!applicationId.isEmpty()) cmd.addAll(Arrays.asList("--rename-manifest-package", applicationId));
    cmd.addAll(resArgs);
    if (Files.isDirectory(base.resolve("src/main/assets")))
      cmd.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString()));
    cmd.addAll(Arrays.asList("-J", scratch.toString(), "--output-text-symbols", scratch.toString(),
        "-F", out.resolve("resources.ap_").toString()));
    Files.write(out.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
    System.out.println("[AndroidRes] " + mainAars.size() + " AARs; aapt command in " + out.resolve("aapt-command.txt"));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("[AndroidRes] aapt failed with exit code " + rc);
      System.exit(rc);
    }

    // ---- 5. type-id swap in the linked APK (see above) ----
    if (attrType > 1) TypeSwap.rewriteApk(out.resolve("resources.ap_"), 1, attrType);

    // ---- 6. R classes, generated from aapt's R.txt (compact; aapt v1's --extra-packages writes a 2.6 MB R.java
    //         with every symbol and javadoc per package) ----
    Symbols sym = Symbols.read(scratch.resolve("R.txt"));
    if (attrType > 1) sym.swapTypes(1, attrType);
    sym.reinsertAndroidAttrs(removedAndroidAttrs, newerAndroidAttrs);
    sym.addAlias("xml", "navigation", navNames); // R.navigation.x == R.xml.x for graphs moved from res/navigation
    sym.write(out.resolve("R.txt"));
    String appPkg = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
    Path gen = out.resolve("generated-sources/r");
    deleteTree(gen);
    sym.writeJava(gen, appPkg, null);
    // packages of the project's own code that read the app's resources through their own R
    for (String pkg : System.getProperty("extraPackages", "").split(":"))
      if (!pkg.isBlank()) sym.writeJava(gen, pkg, null);
    int missing = 0;
    for (Map.Entry<String, Path> e : libraryRtxt.entrySet()) {
      if (e.getKey().equals(appPkg)) continue;
      missing += sym.writeJava(gen, e.getKey(), Symbols.read(e.getValue()));
    }
    write(out.resolve("R-missing.txt"), Symbols.MISSING.toString());
    System.out.println("[AndroidRes] R.java for " + appPkg + " + " + libraryRtxt.size() + " library packages"
        + (missing > 0 ? "; " + missing + " symbols named in library R.txt files are not in the linked table"
            + " (stale entries of older dependency versions; listed in " + out.resolve("R-missing.txt") + ")" : ""));
    // ---- 7. the project's own R classes must agree with the linked table ----
    for (String pkg : handwritten) {
      Path own = base.resolve("src/main/java").resolve(pkg.replace('.', '/')).resolve("R.java");
      if (Files.exists(own)) sym.verifyHandwritten(own, pkg);
    }
  }

  // ------------------------------------------------------------------------------------------------

  static void stageLibraryRes(Path res, Path staged, Set<String> dropAndroid, Map<String, Set<String>> removed)
      throws Exception {
    copyTree(res, staged);
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(staged)) {
      xmls = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
    // macros: collect and remove from values*/
    Map<String, String> macros = new HashMap<>();
    Pattern macroP = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    Pattern idP = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    Pattern attrTagP = Pattern.compile("<attr\\b[^>]*>");
    for (Path x : xmls) {
      if (!x.getParent().getFileName().toString().startsWith("values")) continue;
      String t = read(x), o = t;
      Matcher m = macroP.matcher(t);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      t = macroP.matcher(t).replaceAll("");
      t = idP.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
      t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
      StringBuilder sb = new StringBuilder();
      Matcher am = attrTagP.matcher(t);
      while (am.find()) {
        String tag = am.group();
        if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
        am.appendReplacement(sb, Matcher.quoteReplacement(tag));
      }
      am.appendTail(sb);
      t = sb.toString();
      for (String attr : dropAndroid) {
        // styleable children and style items that name an android: attr the -I framework lacks
        Matcher sm = Pattern.compile("<declare-styleable name=\"([^\"]+)\">(.*?)</declare-styleable>", Pattern.DOTALL)
            .matcher(t);
        while (sm.find())
          if (sm.group(2).matches("(?s).*<attr name=\"android:" + attr + "\"\\s*/>.*"))
            removed.computeIfAbsent(sm.group(1), k -> new TreeSet<>()).add(attr);
        t = t.replaceAll("\\s*<attr name=\"android:" + attr + "\"\\s*/>", "");
        t = t.replaceAll("\\s*<item name=\"android:" + attr + "\">[^<]*</item>", "");
      }
      if (!t.equals(o)) write(x, t);
    }
    for (Path x : xmls) {
      String t = read(x), o = t;
      if (!macros.isEmpty() && t.contains("@macro/")) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String v = macros.get(m.group(1));
          if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + x);
          m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        t = sb.toString();
      }
      for (String attr : dropAndroid) t = t.replaceAll("\\s+android:" + attr + "=\"[^\"]*\"", "");
      if (!x.getParent().getFileName().toString().startsWith("values")) t = plusIds(t);
      if (!t.equals(o)) write(x, t);
    }
  }

  /** Copies the app res; res/navigation[-q] -> res/xml[-q] (aapt v1 lacks the navigation type). Returns graph names. */
  static List<String> stageAppRes(Path res, Path staged) throws IOException {
    List<String> navNames = new ArrayList<>();
    copyTree(res, staged);
    List<Path> dirs;
    try (Stream<Path> s = Files.list(staged)) { dirs = s.sorted().collect(Collectors.toList()); }
    for (Path d : dirs) {
      String n = d.getFileName().toString();
      if (!(n.equals("navigation") || n.startsWith("navigation-"))) continue;
      Path xd = staged.resolve("xml" + n.substring("navigation".length()));
      Files.createDirectories(xd);
      try (Stream<Path> s = Files.list(d)) {
        for (Path x : s.collect(Collectors.toList())) {
          String fn = x.getFileName().toString();
          if (Files.exists(xd.resolve(fn))) throw new IllegalStateException("both xml and navigation define " + fn);
          navNames.add(fn.replaceAll("\\.xml$", ""));
          Files.move(x, xd.resolve(fn));
        }
      }
      Files.delete(d);
    }
    try (Stream<Path> s = Files.walk(staged)) {
      for (Path x : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String t = read(x), o = t;
        t = t.replace("@navigation/", "@xml/");
        if (!x.getParent().getFileName().toString().startsWith("values")) t = plusIds(t);
        if (!t.equals(o)) write(x, t);
      }
    }
    return navNames;
  }

  /** aapt v1: "Fraction types not allowed (at 'm3_fab_corner_size' with value '30%')" for <dimen>30%</dimen>. */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
  static final Pattern PUBLIC_ATTR = Pattern.compile("<public\\s+type=\"attr\"[^>]*id=\"0x7f([0-9a-fA-F]{2})[0-9a-fA-F]{4}\"");

  static int pinnedAttrType(Path res) throws IOException {
    int type = 1;
    try (Stream<Path> s = Files.walk(res)) {
      for (Path x : s.filter(q -> q.getFileName().toString().equals("public.xml")).collect(Collectors.toList())) {
        Matcher m = PUBLIC_ATTR.matcher(read(x));
        while (m.find()) {
          int t = Integer.parseInt(m.group(1), 16);
          if (type != 1 && t != type) throw new IllegalStateException("public.xml pins attrs to two type ids");
          type = t;
        }
      }
    }
    return type;
  }

  static void swapTypesInPublicXml(Path res, int t) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path x : s.filter(q -> q.getFileName().toString().equals("public.xml")).collect(Collectors.toList()))
        write(x, TypeSwap.swapInText(read(x), 1, t));
    }
  }

  /** aapt v1 rejects a reference to an id that is only declared (@+id) later ("No resource found that matches the
   *  given name (at 'layout_constraintBottom_toTopOf' with value '@id/nav_view')"); aapt2 accepts it. In layout, menu,
   *  xml, ... files every "@id/x" attribute value becomes "@+id/x", which aapt v1 accepts anywhere. */
  static String plusIds(String t) { return t.replace("\"@id/", "\"@+id/"); }

  // ------------------------------------------------------------------------------------------------
  interface NameFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    Files.createDirectories(dest);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (!filter.accept(e.getName())) continue;
        Path t = dest.resolve(e.getName()).normalize();
        if (!t.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

  static void write(Path p, String s) throws IOException { Files.write(p, s.getBytes(StandardCharsets.UTF_8)); }

}

/**
 * Swaps two type ids (a <-> b) of package 0x7f in a linked resource APK: resources.arsc (typeSpec/type chunk ids, the
 * type string pool order, every reference in values, bag parents and bag keys) and every binary XML file (resource
 * map, attribute values, CDATA). Used because aapt v1 insists on attr being type 0x01.
 */
class TypeSwap {
  static int swapId(int v, int a, int b) {
    if ((v >>> 24) != 0x7f) return v;
    int t = (v >>> 16) & 0xff;
    if (t == a) return (v & 0xff00ffff) | (b << 16);
    if (t == b) return (v & 0xff00ffff) | (a << 16);
    return v;
  }

  static String swapInText(String s, int a, int b) {
    Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})").matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      int t = Integer.parseInt(m.group(1), 16);
      String nt = m.group(1);
      if (t == a) nt = String.format("%02x", b); else if (t == b) nt = String.format("%02x", a);
      m.appendReplacement(sb, "0x7f" + nt + m.group(2));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void rewriteApk(Path apk, int a, int b) throws IOException {
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(apk)));
         ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        if (e.getName().equals("resources.arsc")) data = arsc(data, a, b);
        else if (e.getName().endsWith(".xml") && data.length > 8 && u16(java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0) == 0x0003)
          data = xml(data, a, b);
        ZipEntry o = new ZipEntry(e.getName());
        o.setMethod(e.getMethod());
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32(); crc.update(data);
          o.setSize(data.length); o.setCompressedSize(data.length); o.setCrc(crc.getValue());
        }
        zout.putNextEntry(o); zout.write(data); zout.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  static int u16(java.nio.ByteBuffer bb, int off) { return bb.getShort(off) & 0xffff; }

  static void swapValue(java.nio.ByteBuffer bb, int valueOff, int a, int b) { // Res_value: u16 size,u8 res0,u8 type,u32 data
    int type = bb.get(valueOff + 3) & 0xff;
    if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08)
      bb.putInt(valueOff + 4, swapId(bb.getInt(valueOff + 4), a, b));
  }

  static byte[] arsc(byte[] data, int a, int b) {
    java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    int tableHeader = u16(bb, 2);
    int pos = tableHeader;
    while (pos < data.length) {
      int type = u16(bb, pos), hsz = u16(bb, pos + 2), size = bb.getInt(pos + 4);
      if (type == 0x0200 && bb.getInt(pos + 8) == 0x7f) pkg(bb, data, pos, hsz, size, a, b);
      pos += size;
    }
    return data;
  }

  static void pkg(java.nio.ByteBuffer bb, byte[] data, int start, int hsz, int size, int a, int b) {
    int typeStrings = start + bb.getInt(start + 8 + 4 + 256);
    // type string pool: swap the offsets of strings a-1 and b-1
    int sp = typeStrings, spHeader = u16(bb, sp + 2);
    int oa = sp + spHeader + 4 * (a - 1), ob = sp + spHeader + 4 * (b - 1);
    int va = bb.getInt(oa); bb.putInt(oa, bb.getInt(ob)); bb.putInt(ob, va);
    // walk child chunks; swap chunk ids and references; then reorder typeSpec/type groups by new id
    List<int[]> chunks = new ArrayList<>(); // {offset, size, typeId or -1}
    int pos = start + hsz, end = start + size;
    while (pos < end) {
      int ct = u16(bb, pos), chs = u16(bb, pos + 2), csz = bb.getInt(pos + 4);
      int id = -1;
      if (ct == 0x0202 || ct == 0x0201) {
        id = bb.get(pos + 8) & 0xff;
        int nid = id == a ? b : id == b ? a : id;
        bb.put(pos + 8, (byte) nid);
        id = nid;
      }
      if (ct == 0x0201) typeChunk(bb, pos, chs, a, b);
      chunks.add(new int[] {pos, csz, id});
      pos += csz;
    }
    // stable reorder: non-type chunks (string pools) first in original order, then type groups by id
    List<int[]> ordered = new ArrayList<>();
    for (int[] c : chunks) if (c[2] < 0) ordered.add(c);
    List<int[]> typed = new ArrayList<>();
    for (int[] c : chunks) if (c[2] >= 0) typed.add(c);
    typed.sort((x, y) -> x[2] != y[2] ? Integer.compare(x[2], y[2]) : Integer.compare(x[0], y[0]));
    // within a type id the spec chunk (0x0202) must precede its type chunks: original order already has that
    ordered.addAll(typed);
    byte[] copy = java.util.Arrays.copyOfRange(data, start + hsz, end);
    int w = start + hsz;
    for (int[] c : ordered) {
      System.arraycopy(copy, c[0] - (start + hsz), data, w, c[1]);
      w += c[1];
    }
  }

  static void typeChunk(java.nio.ByteBuffer bb, int pos, int hsz, int a, int b) {
    int flags = bb.get(pos + 9) & 0xff;
    if (flags != 0) throw new IllegalStateException("sparse/offset16 type chunks not supported");
    int entryCount = bb.getInt(pos + 12), entriesStart = bb.getInt(pos + 16);
    for (int i = 0; i < entryCount; i++) {
      int off = bb.getInt(pos + hsz + 4 * i);
      if (off == -1) continue;
      int e = pos + entriesStart + off;
      int esz = u16(bb, e), eflags = u16(bb, e + 2);
      if ((eflags & 0x0001) != 0) { // complex: parent, count, maps
        bb.putInt(e + 8, swapId(bb.getInt(e + 8), a, b));
        int count = bb.getInt(e + 12);
        int m = e + esz;
        for (int k = 0; k < count; k++, m += 12) {
          bb.putInt(m, swapId(bb.getInt(m), a, b));
          swapValue(bb, m + 4, a, b);
        }
      } else {
        swapValue(bb, e + esz, a, b);
      }
    }
  }

  static byte[] xml(byte[] data, int a, int b) {
    java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    int pos = u16(bb, 2), end = bb.getInt(4);
    while (pos < end) {
      int ct = u16(bb, pos), chs = u16(bb, pos + 2), csz = bb.getInt(pos + 4);
      if (ct == 0x0180) { // resource map
        for (int p = pos + chs; p < pos + csz; p += 4) bb.putInt(p, swapId(bb.getInt(p), a, b));
      } else if (ct == 0x0102) { // start element
        int ext = pos + chs;
        int attrStart = u16(bb, ext + 8), attrSize = u16(bb, ext + 10), attrCount = u16(bb, ext + 12);
        for (int i = 0; i < attrCount; i++) swapValue(bb, ext + attrStart + i * attrSize + 12, a, b);
      } else if (ct == 0x0104) { // cdata
        swapValue(bb, pos + chs + 4, a, b);
      }
      pos += csz;
    }
    return data;
  }
}

/** The symbol table of aapt's R.txt ("int type name 0x..", "int[] styleable name { .. }"), and R.java writing. */
class Symbols {
  static final StringBuilder MISSING = new StringBuilder();
  // type -> name -> value (for "int[]" entries the array)
  final Map<String, Map<String, Object>> table = new TreeMap<>();

  static Symbols read(Path rtxt) throws IOException {
    Symbols s = new Symbols();
    for (String line : Files.readAllLines(rtxt)) {
      line = line.trim();
      if (line.isEmpty()) continue;
      String[] f = line.split("\\s+", 4);
      Object v;
      if (f[0].equals("int[]")) {
        String body = f[3].replaceAll("[{}]", "").trim();
        v = body.isEmpty() ? new int[0]
            : Arrays.stream(body.split(",")).map(String::trim).mapToInt(x -> Integer.decode(x)).toArray();
      } else {
        v = Integer.decode(f[3].trim());
      }
      s.table.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], v);
    }
    return s;
  }

  void swapTypes(int a, int b) {
    for (Map<String, Object> m : table.values())
      for (Map.Entry<String, Object> e : m.entrySet()) {
        if (e.getValue() instanceof int[]) {
          int[] arr = (int[]) e.getValue();
          for (int i = 0; i < arr.length; i++) arr[i] = TypeSwap.swapId(arr[i], a, b);
        } else {
          e.setValue(TypeSwap.swapId((Integer) e.getValue(), a, b));
        }
      }
  }

  /** Puts back android:X attrs (removed from the styleable for aapt) at their sorted position; shifts the indices. */
  void reinsertAndroidAttrs(Map<String, Set<String>> removed, Map<String, Integer> ids) {
    Map<String, Object> st = table.getOrDefault("styleable", new TreeMap<>());
    for (Map.Entry<String, Set<String>> e : removed.entrySet()) {
      String s = e.getKey();
      int[] arr = (int[]) st.get(s);
      if (arr == null) continue;
      for (String attr : e.getValue()) {
        if (st.containsKey(s + "_android_" + attr)) continue;
        int id = ids.get(attr);
        int pos = 0;
        while (pos < arr.length && Integer.compareUnsigned(arr[pos], id) < 0) pos++;
        int[] n = new int[arr.length + 1];
        System.arraycopy(arr, 0, n, 0, pos);
        n[pos] = id;
        System.arraycopy(arr, pos, n, pos + 1, arr.length - pos);
        arr = n;
        for (Map.Entry<String, Object> x : st.entrySet())
          if (x.getKey().startsWith(s + "_") && x.getValue() instanceof Integer && (Integer) x.getValue() >= pos
              && st.get(x.getKey()) != null && isIndexOf(st, s, x.getKey()))
            x.setValue((Integer) x.getValue() + 1);
        st.put(s + "_android_" + attr, pos);
        st.put(s, arr);
        System.out.println("[AndroidRes] styleable " + s + ": re-inserted android:" + attr + " (0x"
            + Integer.toHexString(id) + ") at index " + pos);
      }
    }
  }

  /** "Foo_bar" is an index of styleable "Foo" (and not of a longer styleable "Foo_Baz" that also exists). */
  static boolean isIndexOf(Map<String, Object> st, String s, String key) {
    for (String other : st.keySet())
      if (other.length() > s.length() && st.get(other) instanceof int[] && key.startsWith(other + "_")
          && other.startsWith(s + "_"))
        return false;
    return true;
  }

  void addAlias(String fromType, String toType, List<String> names) {
    if (names.isEmpty()) return;
    Map<String, Object> from = table.get(fromType);
    Map<String, Object> to = table.computeIfAbsent(toType, k -> new TreeMap<>());
    for (String n : names) if (from != null && from.containsKey(n)) to.put(n, from.get(n));
  }

  void write(Path rtxt) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Map<String, Object>> t : table.entrySet())
      for (Map.Entry<String, Object> e : t.getValue().entrySet()) {
        if (e.getValue() instanceof int[])
          sb.append("int[] ").append(t.getKey()).append(' ').append(e.getKey()).append(" { ")
              .append(Arrays.stream((int[]) e.getValue()).mapToObj(Symbols::hex).collect(Collectors.joining(", ")))
              .append(" }\n");
        else sb.append("int ").append(t.getKey()).append(' ').append(e.getKey()).append(' ')
              .append(hex((Integer) e.getValue())).append('\n');
      }
    Files.write(rtxt, sb.toString().getBytes(StandardCharsets.UTF_8));
  }

  static String hex(int v) { return String.format("0x%08x", v); }

  /** Writes pkg/R.java with all symbols (only) or with the symbols named in the library's R.txt. Returns #missing. */
  int writeJava(Path gen, String pkg, Symbols only) throws IOException {
    int missing = 0;
    StringBuilder sb = new StringBuilder("/* generated by src/build/AndroidRes.java from aapt's R.txt */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, Map<String, Object>> t : table.entrySet()) {
      Map<String, Object> want = only == null ? t.getValue() : only.table.get(t.getKey());
      if (want == null || want.isEmpty()) continue;
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
          .append("() {}\n");
      for (String name : want.keySet()) {
        Object v = t.getValue().get(name);
        if (v == null) {
          missing++;
          MISSING.append(pkg).append(".R.").append(t.getKey()).append('.').append(name).append('\n');
          continue;
        }
        if (v instanceof int[])
          sb.append("    public static final int[] ").append(name).append(" = { ")
              .append(Arrays.stream((int[]) v).mapToObj(Symbols::hex).collect(Collectors.joining(", ")))
              .append(" };\n");
        else sb.append("    public static final int ").append(name).append(" = ").append(hex((Integer) v)).append(";\n");
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.write(f, sb.toString().getBytes(StandardCharsets.UTF_8));
    return missing;
  }

  /** Fails the build if a hand-written R.java (e.g. androidx.navigation.common.R) disagrees with the linked table. */
  void verifyHandwritten(Path own, String pkg) throws IOException {
    String src = new String(Files.readAllBytes(own), StandardCharsets.UTF_8);
    List<String> errors = new ArrayList<>();
    int checked = 0;
    Matcher cls = Pattern.compile("class (\\w+)\\s*\\{(.*?)private \\1\\(\\)", Pattern.DOTALL).matcher(src);
    while (cls.find()) {
      String type = cls.group(1);
      Map<String, Object> actual = table.getOrDefault(type, Collections.emptyMap());
      Matcher f = Pattern.compile("int(\\[\\])?\\s+(\\w+)\\s*=\\s*(\\{[^}]*\\}|[-0-9xXa-fA-F]+)\\s*;").matcher(cls.group(2));
      while (f.find()) {
        String name = f.group(2), val = f.group(3);
        Object a = actual.get(name);
        checked++;
        if (f.group(1) != null) {
          String body = val.replaceAll("[{}\\s]", "");
          int[] exp = body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).mapToInt(Integer::decode).toArray();
          if (!(a instanceof int[]) || !Arrays.equals(exp, (int[]) a))
            errors.add(type + "." + name + " = " + Arrays.toString(exp) + " but linked: "
                + (a instanceof int[] ? Arrays.toString((int[]) a) : a));
        } else if (!(a instanceof Integer) || Integer.decode(val).intValue() != (Integer) a) {
          errors.add(type + "." + name + " = " + val + " but linked: " + a);
        }
      }
    }
    if (!errors.isEmpty()) {
      errors.forEach(e -> System.err.println("[AndroidRes] " + pkg + ".R mismatch: " + e));
      throw new IllegalStateException("hand-written " + own + " disagrees with the linked resources ("
          + errors.size() + " of " + checked + " fields)");
    }
    System.out.println("[AndroidRes] hand-written " + pkg + ".R: all " + checked + " fields match the linked table");
  }
}
