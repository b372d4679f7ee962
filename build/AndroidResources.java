/*
 * Prepares Android resources for a plain Java build. main unpacks every AAR in target/aars/all
 * into target/aar/<name>. Its jars go into target/classes when the AAR is also in
 * target/aars/runtime, and into target/test-classes otherwise. For runtime AARs only, main feeds
 * res/, assets/ and the manifest's package into one aapt command, which writes the R sources and
 * target/resources.ap_. A properties file then records their paths for the tests. The static base
 * and target are set at the start of main and used only there; names, unzip, fixIds and copyTree
 * are helpers it calls with explicit paths.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step, run by Maven before compiling: unpacks the AARs that copy-dependencies left in
 * target/aars (classes onto the class path, res/ and assets/ into the aapt run), then links the
 * app's resources with aapt against Debian's framework-res.apk into target/resources.ap_ and R,
 * and writes the config through which Robolectric finds them.
 */
public class AndroidResources {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory; making it absolute keeps every path handed to aapt and
        // written to the config independent of the working directory.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path assets = target.resolve("merged-assets");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(assets);
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("classes"));
        Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        // The app's own assets go in first, so an AAR asset at the same relative path overwrites
        // it in merged-assets.
        copyTree(base.resolve("src/main/assets"), assets);

        // Only file names, in a sorted set: an AAR named here counts as runtime, one found only
        // under aars/all is test-only.
        Set<String> runtime = names(target.resolve("aars/runtime"));
        // -f lets aapt overwrite earlier output and -m puts R.java in package folders under -J;
        // the app's res is listed first because aapt gives the leftmost -S the win in a clash.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", base.resolve("src/main/res").toString()));
        StringBuilder packages = new StringBuilder();
        // The TreeSet yields file names alphabetically, so AARs are unpacked and added as -S in
        // the same order on every run.
        for (String name : names(target.resolve("aars/all"))) {
            boolean main = runtime.contains(name);
            Path dir = target.resolve("aar/" + name);
            unzip(target.resolve("aars/all/" + name), dir);
            // Test-only AARs still get their classes unpacked, but into test-classes, and stop
            // before any resource step.
            Path classes = target.resolve(main ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path jar : libs) jars.add(jar);
                }
            }
            // All jars unpack into one folder, so a class present in two of them ends up as the
            // copy from the later jar.
            for (Path jar : jars) unzip(jar, classes);
            if (!main) continue;
            if (Files.isDirectory(dir.resolve("res"))) {
                // Rewrites the AAR's values files in place, before aapt reads them.
                fixIds(dir.resolve("res"));
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
            copyTree(dir.resolve("assets"), assets);
            // The first package attribute in the manifest names the AAR's R package; a manifest
            // without one adds nothing to the list.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(dir.resolve("AndroidManifest.xml")));
            // Packages are joined with colons, none before the first: for a and b the result is
            // a:b.
            if (m.find()) packages.append(packages.length() == 0 ? "" : ":").append(m.group(1));
        }
        // -I links against the system framework resources, --extra-packages makes aapt write an R
        // class in each library package too, and -F names the resource archive.
        command.addAll(Arrays.asList("-A", assets.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "--extra-packages", packages.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit from aapt throws, which fails the build step; inheritIO has already sent
        // its messages to this process's output.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        String config = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=belrozo.smartymanphotoeditor\n";
        // The folder made at the start puts the file on the test class path under
        // com/android/tools.
        Files.write(target.resolve("test-classes/com/android/tools/test_config.properties"), config.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns an empty set when the folder is missing, so a build with no AARs still runs aapt on
     * the app alone.
     */
    static Set<String> names(Path dir) throws IOException {
        Set<String> names = new TreeSet<>();
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.aar")) {
                for (Path f : files) names.add(f.getFileName().toString());
            }
        }
        return names;
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** aapt 1 does not know the aapt2 form {@code <id name="x"/>}. */
    static void fixIds(Path res) throws IOException {
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path dir : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        String text = read(f);
                        // The pattern holds no regex metacharacters, so it matches literally: <id
                        // name="x"/> becomes <item type="id" name="x"/>.
                        String fixed = text.replaceAll("<id name=", "<item type=\"id\" name=");
                        // Files without the form are left untouched.
                        if (!fixed.equals(text)) Files.write(f, fixed.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries carry no data, and META-INF is skipped so jar manifests and
                // signatures don't pile into the class output.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Parent folders are made per entry because an archive need not list its
                // directories before their files.
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets reruns and later archives overwrite files already there.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source folder is no error; nothing is copied.
        if (!Files.isDirectory(from)) return;
        List<Path> files = new ArrayList<>();
        // The walk is finished and closed before the first copy.
        try (java.util.stream.Stream<Path> walk = Files.walk(from)) {
            walk.filter(Files::isRegularFile).forEach(files::add);
        }
        for (Path f : files) {
            // Relativizing keeps the file's path under from, e.g. from/fonts/a.ttf goes to
            // to/fonts/a.ttf.
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
