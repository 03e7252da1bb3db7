/*
 * Reads the app's R.txt into a symbol map, appends a navigation class to the app's existing
 * R.java, and works out which symbols each library package and the project's own package declare.
 * It then writes one R per package with values from the app map, so all packages share the app's
 * ids. Finally it scans sources and layout files and writes one binding class per layout.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step (run by build/android-prepare.sh with `java AndroidGen.java`): writes what the Android
 * Gradle plugin would generate and aapt v1 does not: R.navigation, R classes for library packages
 * and com.garsavex, and view-binding classes for the layouts.
 * Args: genDir appRtxt resDir srcDir "navNames" pkg=R.txt...
 */
public class AndroidGen {
    /**
     * Its R.java is patched, not regenerated, so it leaves the library list before writing; its
     * databinding subpackage is the default package for bindings.
     */
    static final String APP = "nl.nornedex.gourban.app";
    /**
     * Splits a line into kind, type, name and value: "int id title 5" gives int, id, title and 5,
     * while an int[] line keeps its braces, "{ 1, 2 }", as the value.
     */
    static final Pattern LINE = Pattern.compile("(int(?:\\[\\])?) (\\w+) (\\w+) (.*)");

    public static void main(String[] a) throws IOException {
        Path gen = Path.of(a[0]), res = Path.of(a[2]), src = Path.of(a[3]);
        Map<String, String> app = new LinkedHashMap<>(); // "type name" -> "int|int[] value"
        for (String l : Files.readAllLines(Path.of(a[1]))) {
            Matcher m = LINE.matcher(l);
            // Key "id title", value "int 5"; lines that don't match are skipped, and a repeated
            // key keeps the last value.
            if (m.matches()) app.put(m.group(2) + " " + m.group(3), m.group(1) + " " + m.group(4));
        }
        // R.navigation: the graphs were linked as xml resources
        Path appR = gen.resolve(APP.replace('.', '/')).resolve("R.java");
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        // An empty list splits to one empty name, whose lookup finds nothing.
        for (String n : a[4].trim().split("\\s+")) {
            String v = app.get("xml " + n);
            // Only xml resources get a field, using the value after the kind: "int 7" gives =7.
            if (v != null) nav.append("        public static final int ").append(n).append("=").append(v.split(" ", 2)[1]).append(";\n");
        }
        String r = Files.readString(appR);
        // The last '}' closes class R; the navigation class goes in its place, and the written
        // suffix closes navigation, then R.
        int end = r.lastIndexOf('}');
        Files.writeString(appR, r.substring(0, end) + nav + "    }\n}\n");

        // library R classes: each library's own symbols, with the values of the app's R.txt
        Map<String, Set<String>> libs = new TreeMap<>();
        for (int i = 5; i < a.length; i++) {
            // Splits on the first '=' only; an argument without '=' fails at kv[1].
            String[] kv = a[i].split("=", 2);
            Set<String> keys = libs.computeIfAbsent(kv[0], k -> new TreeSet<>());
            for (String l : Files.readAllLines(Path.of(kv[1]))) {
                Matcher m = LINE.matcher(l);
                // Only keys are kept; writeR takes every value from the app map.
                if (m.matches()) keys.add(m.group(2) + " " + m.group(3));
            }
        }
        // com.garsavex.R: the symbols of the project's own resources
        Set<String> words = new HashSet<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Everything from the first dot is cut: "frame.9.png" gives "frame".
                words.add(p.getFileName().toString().replaceFirst("\\..*$", ""));
                if (p.toString().endsWith(".xml")) {
                    // Punctuation ends a token, so "@+id/title" yields id and title; dots become
                    // underscores, matching R.txt names such as Theme_Card.
                    Matcher m = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*").matcher(Files.readString(p));
                    while (m.find()) words.add(m.group().replace('.', '_'));
                }
            }
        }
        Set<String> own = new TreeSet<>();
        for (String k : app.keySet()) {
            String name = k.split(" ")[1];
            // A styleable also counts when the part before its first underscore is a word:
            // "styleable MyCard_radius" is kept if MyCard appears.
            if (words.contains(name) || (k.startsWith("styleable ") && words.contains(name.split("_")[0]))) own.add(k);
        }
        // Put last, so it replaces any set passed on the command line for this package.
        libs.put("com.garsavex", own);
        // The app R was patched above and is not written again.
        libs.remove(APP);
        for (Map.Entry<String, Set<String>> e : libs.entrySet()) writeR(gen, e.getKey(), e.getValue(), app);

        bindings(gen, res, src);
    }

    /**
     * Groups keys by resource type into sorted nested classes and drops keys the app map lacks.
     * For example, "styleable Foo" -> "int[] { 1, 2 }" becomes public static int[] Foo = new
     * int[]{ 1, 2 };
     */
    static void writeR(Path gen, String pkg, Set<String> keys, Map<String, String> app) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String k : keys) {
            String v = app.get(k);
            if (v == null) continue;
            String[] tn = k.split(" "), tv = v.split(" ", 2);
            types.computeIfAbsent(tn[0], t -> new StringBuilder())
                .append("    public static ").append(tv[0]).append(" ").append(tn[1]).append(" = ")
                .append(tv[1].startsWith("{") ? "new int[]" + tv[1] : tv[1]).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((t, b) -> out.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, out.append("}\n").toString());
    }

    /**
     * Drops each underscore and uppercases the next character; upper sets the case of the first.
     * "activity_main" gives ActivityMain with true, and "btn_ok" gives btnOk with false.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    /**
     * A dotted tag is already a class name; "Button" falls through to android.widget.Button.
     */
    static String viewType(String tag) {
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            case "include": case "merge": case "fragment": return "android.view.View";
            default: return "android.widget." + tag;
        }
    }

    /** One binding class per layout, in the package whose sources import it (default: the app's). */
    static void bindings(Path gen, Path res, Path src) throws IOException {
        // pkgOf maps a binding class to the package that imports it, with later imports winning.
        // existing names the source files under a databinding directory, and those classes are
        // skipped.
        Map<String, String> pkgOf = new HashMap<>(), existing = new HashMap<>();
        Pattern imp = Pattern.compile("import ([\\w.]+)\\.(\\w+Binding)\\b");
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String t = Files.readString(p);
                Matcher m = imp.matcher(t);
                while (m.find()) pkgOf.put(m.group(2), m.group(1));
                if (p.toString().contains("/databinding/")) existing.put(p.getFileName().toString().replaceFirst("\\..*$", ""), "");
            }
        }
        // Matches opening and self-closing tags only: group 1 is the tag and group 2 its
        // attributes, which may span lines. Closing tags have no match.
        Pattern el = Pattern.compile("<([\\w.]+)([^>]*?)/?>", Pattern.DOTALL);
        Pattern id = Pattern.compile("android:id=\"@\\+id/(\\w+)\"");
        try (Stream<Path> s = Files.list(res)) {
            for (Path dir : (Iterable<Path>) s.filter(d -> d.getFileName().toString().startsWith("layout"))::iterator) {
                try (Stream<Path> ls = Files.list(dir)) {
                    for (Path p : (Iterable<Path>) ls::iterator) {
                        String layout = p.getFileName().toString().replace(".xml", "");
                        String cls = camel(layout, true) + "Binding";
                        if (existing.containsKey(cls)) continue;
                        String pkg = pkgOf.getOrDefault(cls, APP + ".databinding");
                        // Comments and <?...?> declarations are removed first so their text is not
                        // read as tags.
                        Matcher m = el.matcher(Files.readString(p).replaceAll("(?s)<!--.*?-->", "").replaceAll("<\\?.*?\\?>", ""));
                        String rootType = null;
                        boolean merge = false;
                        Map<String, String> ids = new LinkedHashMap<>();
                        while (m.find()) {
                            String type = viewType(m.group(1));
                            // The first tag is the root; only the root decides merge.
                            if (rootType == null) { rootType = type; merge = m.group(1).equals("merge"); }
                            Matcher im = id.matcher(m.group(2));
                            // Ids on fragment tags get no field; a repeated id keeps its first
                            // position but takes the later type.
                            if (im.find() && !m.group(1).equals("fragment")) ids.put(im.group(1), type);
                        }
                        writeBinding(gen, pkg, cls, layout, rootType, ids, merge);
                    }
                }
            }
        }
    }

    /**
     * The constructor casts the given view to the root type and finds each id in it, throwing
     * NullPointerException with "Missing view: <id>" when one is absent. A merge layout's inflate
     * attaches its children to parent and binds parent itself.
     */
    static void writeBinding(Path gen, String pkg, String cls, String layout, String root, Map<String, String> ids, boolean merge) throws IOException {
        StringBuilder b = new StringBuilder("package " + pkg + ";\n\nimport " + APP + ".R;\n\n");
        b.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n");
        b.append("  public final ").append(root).append(" rootView;\n");
        ids.forEach((i, t) -> b.append("  public final ").append(t).append(" ").append(camel(i, false)).append(";\n"));
        b.append("  private ").append(cls).append("(android.view.View v) {\n    rootView = (").append(root).append(") v;\n");
        ids.forEach((i, t) -> b.append("    ").append(camel(i, false)).append(" = (").append(t)
            .append(") java.util.Objects.requireNonNull(v.findViewById(R.id.").append(i).append("), \"Missing view: ").append(i).append("\");\n"));
        b.append("  }\n  @Override public ").append(root).append(" getRoot() { return rootView; }\n");
        if (merge) {
            // a <merge> layout inflates into its parent, which becomes the root
            b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater i, android.view.ViewGroup parent) {\n")
                .append("    i.inflate(R.layout.").append(layout).append(", parent);\n    return bind(parent);\n  }\n");
            b.append("  public static ").append(cls).append(" bind(android.view.View v) { return new ").append(cls).append("(v); }\n}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b.toString());
            return;
        }
        b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater i) { return inflate(i, null, false); }\n");
        b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater i, android.view.ViewGroup parent, boolean attach) {\n")
            .append("    android.view.View v = i.inflate(R.layout.").append(layout).append(", parent, false);\n")
            .append("    if (attach) parent.addView(v);\n    return bind(v);\n  }\n");
        b.append("  public static ").append(cls).append(" bind(android.view.View v) { return new ").append(cls).append("(v); }\n}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.toString());
    }
}
