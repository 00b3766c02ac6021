/*
 * main runs one fixed sequence: unpack the main AARs, merge their classes and collect each
 * non-empty resource folder with its package; unpack the test AARs into the test class folder; run
 * a single aapt over the app's and the collected resources; then delete the generated
 * Manifest.java files. The helpers share no state, and every extracted file replaces what is
 * already there, so a rerun over the same build folder refreshes files in place.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) before javac: unpacks the support library AARs that
 * maven-dependency-plugin copied to target/aars, puts their classes on the class path
 * (target/classes, and target/test-classes for the test AARs) and runs Debian's aapt over the
 * app's and the AARs' resources, which writes R.java for every package and target/resources.ap_.
 *
 * Usage: java build/PrepareAars.java <project dir> <build dir>
 */
public class PrepareAars {

	public static void main(String[] args) throws Exception {
		Path base = Paths.get(args[0]);
		Path target = Paths.get(args[1]);
		Path unpacked = target.resolve("aars/unpacked");
		List<String> resDirs = new ArrayList<>();
		List<String> packages = new ArrayList<>();

		// list returns the AARs sorted by path, so they are unpacked in file-name order, and a
		// class found in two AARs ends up as the later one's copy.
		for (Path aar : list(target.resolve("aars/main"))) {
			Path dir = unpack(aar, unpacked);
			copyClasses(dir, target.resolve("classes"));
			Path res = dir.resolve("res");
			// Each qualifying AAR adds its res folder and its manifest package together, so the
			// two lists stay the same length and in the same order.
			if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
				resDirs.add(res.toString());
				packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
			}
		}
		for (Path aar : list(target.resolve("aars/test"))) {
			copyClasses(unpack(aar, unpacked), target.resolve("test-classes"));
		}

		Path gen = target.resolve("generated-sources/aapt");
		Files.createDirectories(gen);
		// -f overwrites old outputs, -m creates package folders under the -J folder, and
		// --extra-packages makes aapt write an R.java for each AAR package as well as for the
		// app's own.
		List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"--extra-packages", String.join(":", packages),
				"-M", base.resolve("src/main/AndroidManifest.xml").toString(),
				"-S", base.resolve("src/main/res").toString()));
		for (String res : resDirs) {
			cmd.add("-S");
			cmd.add(res);
		}
		cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(),
				"-I", "/usr/share/android-framework-res/framework-res.apk",
				"-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
		Process aapt = new ProcessBuilder(cmd).inheritIO().start();
		// inheritIO sends aapt's messages to the build's output; a nonzero exit throws before the
		// Manifest.java sweep runs.
		if (aapt.waitFor() != 0) {
			throw new IllegalStateException("aapt failed");
		}
		// The project keeps its own com/taldalix/Manifest.java; aapt's copies would clash with it.
		try (Stream<Path> files = Files.walk(gen)) {
			for (Path p : files.filter(p -> p.getFileName().toString().equals("Manifest.java")).collect(Collectors.toList())) {
				Files.delete(p);
			}
		}
	}

	/**
	 * A missing folder, such as aars/test with no test AARs, gives an empty list instead of an
	 * error.
	 */
	private static List<Path> list(Path dir) throws IOException {
		if (!Files.isDirectory(dir)) {
			return List.of();
		}
		try (Stream<Path> files = Files.list(dir)) {
			return files.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
		}
	}

	private static Path unpack(Path aar, Path into) throws IOException {
		String name = aar.getFileName().toString();
		// Drops the four characters of .aar, which list guarantees: core.aar unpacks to
		// unpacked/core.
		Path dir = into.resolve(name.substring(0, name.length() - 4));
		unzip(aar, dir);
		return dir;
	}

	/**
	 * classes.jar is unzipped first and the libs jars after it, so a libs entry overwrites a
	 * same-named class; jars that don't exist are skipped.
	 */
	private static void copyClasses(Path aarDir, Path classes) throws IOException {
		List<Path> jars = new ArrayList<>();
		jars.add(aarDir.resolve("classes.jar"));
		Path libs = aarDir.resolve("libs");
		if (Files.isDirectory(libs)) {
			try (Stream<Path> files = Files.list(libs)) {
				files.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
			}
		}
		for (Path jar : jars) {
			if (Files.exists(jar)) {
				unzip(jar, classes);
			}
		}
	}

	private static String packageOf(Path manifest) throws IOException {
		Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
		if (!m.find()) {
			throw new IllegalStateException("no package in " + manifest);
		}
		return m.group(1);
	}

	private static void unzip(Path zip, Path into) throws IOException {
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
				Path out = into.resolve(e.getName()).normalize();
				// Entries whose normalized path falls outside the target folder are skipped, and
				// so is all of META-INF, so jar manifests and signature files never reach the
				// class folders.
				if (!out.startsWith(into) || e.getName().startsWith("META-INF/")) {
					continue;
				}
				if (e.isDirectory()) {
					Files.createDirectories(out);
				} else {
					Files.createDirectories(out.getParent());
					Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
