/*
 * Prepares Android library archives for an aapt build in two separate runs: the first unpacks,
 * rewrites and lists them, and the second edits the R.java files that aapt writes. In the first
 * run, main feeds every values file (the app's, then each AAR's) to dedupeAttrs and every clashing
 * path to renameClashes, and both edit the unpacked trees under OUT_DIR in place. The text files
 * main writes are the only state the two runs share: patchR reads renamed.txt and
 * later-packages.txt from the same OUT_DIR, so it must come after the first run and after aapt.
 * File order everywhere comes from the sorted AAR list and sorted folder walks, and it decides
 * which definition or file counts as first.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Run by the pom with plain `java` (JDK 11+ single-file source), no dependencies.
 *
 * java tools/PrepareAars.java AAR_FILES_DIR OUT_DIR APP_RES_DIR FIRST_PREFIXES
 *   1. Unpacks each AAR_FILES_DIR/*.aar (named groupId.artifactId-version.aar) into OUT_DIR/NAME/, ordered: names that
 *      start with one of the comma-separated FIRST_PREFIXES first (their res win), then the rest, each by name.
 *   2. Attrs: Android 10's aapt rejects a second definition of an enum/flag attr, even an identical one ("Attribute X
 *      already defined with incompatible format"), and android.support and androidx libraries define the same ones.
 *      Each attr keeps its first definition (app res first, then AARs in order), which gains the enum/flag values
 *      only later definitions have; later definitions become plain references.
 *   3. Clashing files: a res file (not values) of a later AAR whose path a FIRST AAR also has, with other content
 *      (androidx abc_*.xml layouts name androidx.appcompat.widget.* where android.support ones name
 *      android.support.v7.widget.*), is renamed NAME__x, and the later AARs' @type/NAME references follow.
 *   4. Writes OUT_DIR/aapt-res.txt ("-S dir ..." in that order; for aapt the first -S wins), OUT_DIR/packages.txt
 *      (':'-joined manifest packages of the AARs with a non-empty R.txt, for --extra-packages), OUT_DIR/renamed.txt
 *      and OUT_DIR/later-packages.txt (for --patch-r).
 *
 * java tools/PrepareAars.java --patch-r GEN_DIR OUT_DIR
 *   After aapt: in R.java of the later AARs' packages, field NAME of every renamed type/NAME gets the id of NAME__x,
 *   so androidx code inflates androidx layouts while android.support code (and the app) keeps the support ones.
 */
public class PrepareAars {
    /**
     * Any first argument other than --patch-r starts the unpacking run, which needs all four
     * arguments. Sorting on !isFirst puts FIRST archives ahead, because false orders before true,
     * and then sorts by full path. For example, with the prefix com.android.support,
     * com.android.support.design.aar comes before androidx.core.aar, even though it sorts after it
     * by name.
     */
    public static void main(String[] a) throws Exception {
        if (a[0].equals("--patch-r")) { patchR(Paths.get(a[1]), Paths.get(a[2])); return; }
        Path in = Paths.get(a[0]), out = Paths.get(a[1]).toAbsolutePath();
        List<String> firstPrefixes = Arrays.asList(a[3].split(","));
        // The output tree is cleared first, so unpacked files, __x renames and lists from an
        // earlier run cannot carry into this one.
        deleteTree(out);
        List<Path> aars;
        try (Stream<Path> s = Files.list(in)) {
            aars = s.filter(p -> p.toString().endsWith(".aar"))
                    .sorted(Comparator.comparing((Path p) -> !isFirst(p, firstPrefixes)).thenComparing(Path::toString))
                    .collect(Collectors.toList());
        }
        List<String> packages = new ArrayList<>(), laterPackages = new ArrayList<>(), resArgs = new ArrayList<>();
        // The app's values files lead the list and appValues counts them, so dedupeAttrs can tell
        // by index which definitions are the app's. Each AAR's values files are appended after
        // them in AAR order.
        List<Path> values = new ArrayList<>(valuesFiles(Paths.get(a[2])));
        int appValues = values.size();
        Map<String, byte[]> firstFiles = new HashMap<>(); // "layout-v21/x.xml" -> content, from FIRST AARs
        Set<String> renamed = new TreeSet<>();             // "layout/x"
        List<Path> laterRes = new ArrayList<>();
        for (Path aar : aars) {
            boolean first = isFirst(aar, firstPrefixes);
            Path dir = out.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            Path res = dir.resolve("res");
            // An AAR without res files adds no -S argument and takes no part in clashes, though
            // its package may still be listed below.
            List<Path> resFiles = Files.isDirectory(res) ? listFiles(res) : List.of();
            if (!resFiles.isEmpty()) {
                resArgs.add("-S " + res);
                values.addAll(valuesFiles(res));
                if (!first) laterRes.add(res);
            }
            // Values files are left to dedupeAttrs. A FIRST AAR records each path once, so the
            // earliest FIRST AAR's bytes are the ones compared. A later AAR's path with other
            // bytes adds a key with the qualifier and extension cut off: drawable-hdpi/foo.9.png
            // becomes drawable/foo, since the extension pattern starts at the first dot after the
            // last slash.
            for (Path f : resFiles) {
                String rel = res.relativize(f).toString().replace('\\', '/');
                if (rel.startsWith("values")) continue;
                if (first) firstFiles.putIfAbsent(rel, Files.readAllBytes(f));
                else if (firstFiles.containsKey(rel) && !Arrays.equals(firstFiles.get(rel), Files.readAllBytes(f)))
                    renamed.add(rel.replaceAll("-[^/]*/", "/").replaceAll("\\.[^/]*$", ""));
            }
            // Only AARs with a non-empty R.txt give a package. A package already listed, even by a
            // FIRST AAR, is not added again, so it never reaches laterPackages and patchR leaves
            // its R.java alone.
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("\\bpackage=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                    if (!first) laterPackages.add(m.group(1));
                }
            }
        }
        // Renaming runs first and moves only non-values files, so the values paths collected above
        // still exist. dedupeAttrs then parses values files whose references already point at the
        // __x names.
        renameClashes(laterRes, renamed);
        dedupeAttrs(values, appValues);
        Files.writeString(out.resolve("aapt-res.txt"), String.join(" ", resArgs));
        Files.writeString(out.resolve("packages.txt"), String.join(":", packages));
        Files.write(out.resolve("renamed.txt"), renamed);
        Files.write(out.resolve("later-packages.txt"), laterPackages);
    }

    /**
     * This is a plain prefix test on the file name. An empty FIRST_PREFIXES argument splits into
     * one empty prefix, which every name starts with, so every AAR then counts as FIRST.
     */
    static boolean isFirst(Path aar, List<String> prefixes) {
        return prefixes.stream().anyMatch(aar.getFileName().toString()::startsWith);
    }

    /**
     * For a renamed key, every later AAR's files move in all qualifier folders, not only at the
     * clashing path, so each configuration still has the __x resource. The suffix goes before the
     * first dot: abc_x.xml becomes abc_x__x.xml, and foo.9.png becomes foo__x.9.png.
     */
    static void renameClashes(List<Path> laterRes, Set<String> renamed) throws IOException {
        if (renamed.isEmpty()) return;
        Map<String, Pattern> refs = new LinkedHashMap<>(); // "layout/x" -> @layout/x, @+layout/x, @pkg:layout/x
        // Each pattern keeps an optional + and package prefix, and refuses a match that is
        // followed by a word character or a dot. So for layout/abc_x, the text @layout/abc_x
        // becomes @layout/abc_x__x, while @layout/abc_x_y stays as it is.
        for (String r : renamed) refs.put(r, Pattern.compile("@(\\+?)([\\w.]+:)?" + Pattern.quote(r) + "(?![\\w.])"));
        for (Path res : laterRes) for (Path f : listFiles(res)) {
            String rel = res.relativize(f).toString().replace('\\', '/');
            if (renamed.contains(rel.replaceAll("-[^/]*/", "/").replaceAll("\\.[^/]*$", ""))) {
                Path to = f.resolveSibling(f.getFileName().toString().replaceFirst("^([^.]*)", "$1__x"));
                Files.move(f, to);
                f = to;
            }
            // Only .xml files are searched for references, and a file is written back only when a
            // reference in it changed.
            if (!f.toString().endsWith(".xml")) continue;
            String x = Files.readString(f), y = x;
            for (Map.Entry<String, Pattern> r : refs.entrySet())
                y = r.getValue().matcher(y).replaceAll("@$1$2" + Matcher.quoteReplacement(r.getKey()) + "__x");
            if (!y.equals(x)) Files.writeString(f, y);
        }
    }

    /**
     * Needs renamed.txt and later-packages.txt from the unpacking run in the same OUT_DIR, and
     * each later package's R.java under GEN_DIR. A type's inner class is taken up to the first
     * newline followed by four spaces and a closing brace. For example, given int
     * abc_x=0x7f0b0001; and int abc_x__x=0x7f0b0042; in class layout, abc_x becomes 0x7f0b0042. A
     * key whose class or __x field is missing from that R.java is skipped.
     */
    static void patchR(Path gen, Path out) throws IOException {
        List<String> renamed = Files.readAllLines(out.resolve("renamed.txt"));
        for (String pkg : Files.readAllLines(out.resolve("later-packages.txt"))) {
            Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            String src = Files.readString(r);
            for (String key : renamed) {
                String type = key.substring(0, key.indexOf('/')), name = key.substring(key.indexOf('/') + 1);
                Matcher cls = Pattern.compile("public static final class " + type + " \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
                if (!cls.find()) continue;
                Matcher id = Pattern.compile("int " + name + "__x=(0x[0-9a-f]+);").matcher(cls.group(1));
                if (!id.find()) continue;
                String body = cls.group(1).replaceFirst("int " + name + "=0x[0-9a-f]+;", "int " + name + "=" + id.group(1) + ";");
                // src is rebuilt around the new class body, and the next key matches its class
                // again in the new src, so the offsets never go stale.
                src = src.substring(0, cls.start(1)) + body + src.substring(cls.end(1));
            }
            Files.writeString(r, src);
        }
    }

    /**
     * Attrs named android:... and attrs with neither a format nor child values are already
     * references, so they are passed over. kept holds the first definition of each name, or null
     * when the app made it. The app's files are therefore never edited and gain no values, but a
     * later definition still loses its own format and values.
     */
    static void dedupeAttrs(List<Path> files, int appFiles) throws Exception {
        Map<String, Element> kept = new HashMap<>(); // attr name -> first definition (null: the app's own)
        Map<Document, Path> docs = new IdentityHashMap<>();
        Set<Document> changed = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int f = 0; f < files.size(); f++) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files.get(f).toFile());
            docs.put(doc, files.get(f));
            // elements copies the NodeList, which is live, so removing an attr inside the loop
            // does not make the walk skip the next one.
            for (Element e : elements(doc.getElementsByTagName("attr"))) {
                String name = e.getAttribute("name");
                if (name.startsWith("android:") || !e.hasAttribute("format") && children(e).isEmpty()) continue;
                if (!kept.containsKey(name)) { kept.put(name, f < appFiles ? null : e); continue; }
                if (f < appFiles) continue; // never rewrite the app's own res
                Element k = kept.get(name);
                if (k != null) {
                    Set<String> have = children(k).stream().map(c -> c.getAttribute("name")).collect(Collectors.toSet());
                    // Values are matched by name: a first definition with enum a,b and a later one
                    // with enum a,b,c leaves the first with a,b,c. Importing nodes edits another
                    // file's document, so that document is marked changed as well.
                    for (Element c : children(e)) if (have.add(c.getAttribute("name"))) {
                        k.appendChild(k.getOwnerDocument().importNode(c, true));
                        changed.add(k.getOwnerDocument());
                    }
                }
                // Inside a declare-styleable the attr stays as a bare reference by name; at top
                // level it is removed outright.
                if (e.getParentNode().getNodeName().equals("declare-styleable")) {
                    e.removeAttribute("format");
                    while (e.hasChildNodes()) e.removeChild(e.getFirstChild());
                } else {
                    e.getParentNode().removeChild(e);
                }
                changed.add(doc);
            }
        }
        // Every edit stays in memory until all files are read, so a definition kept from an early
        // file can still gain values from the last one. Only documents that changed are written
        // back over their files.
        for (Document d : changed)
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(docs.get(d).toFile()));
    }

    /**
     * Returns the .xml files of any folder whose name starts with values, such as values-v21, in
     * listFiles's sorted order.
     */
    static List<Path> valuesFiles(Path res) throws IOException {
        return listFiles(res).stream()
                .filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
                .collect(Collectors.toList());
    }

    /**
     * A missing folder gives an empty list. Paths are sorted so the same tree gives the same order
     * on every run, which fixes what counts as first.
     */
    static List<Path> listFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    /**
     * Only element children are returned; text and comments between them are passed over.
     */
    static List<Element> children(Element e) {
        List<Element> r = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) r.add((Element) n);
        return r;
    }

    static List<Element> elements(NodeList l) {
        List<Element> r = new ArrayList<>();
        for (int i = 0; i < l.getLength(); i++) r.add((Element) l.item(i));
        return r;
    }

    /**
     * Each entry's path is normalized and must stay under dir, so a name such as ../x stops the
     * run with an IOException. Parent folders are made for every file, since a folder may have no
     * entry of its own in the archive, and existing files are overwritten.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path p = dir.resolve(e.getName()).normalize();
                if (!p.startsWith(dir)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order visits children before their folder, because Files.delete fails on a folder
     * that is not empty.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
