/*
 * Builds tar archives with the system's tar command in a per-test temporary folder and checks that
 * UntarFile gives the same bytes both when extracting to files under a folder (its constructor)
 * and when extracting to name-to-content objects (extractFilesAsObjectsArray), and that a file it
 * cannot write, or empty entries in the middle of an archive, are handled.
 */
package com.ibm.util.untar;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A tar archive made by the system's tar, extracted to files and to objects. */
class UntarFileTest {

	@TempDir
	Path dir;

	private File makeTar(byte[] a, byte[] b) throws Exception {
		Path src = Files.createDirectory(dir.resolve("src"));
		Files.write(src.resolve("first.txt"), a);
		Files.write(src.resolve("second.bin"), b);
		return tar(src, "first.txt", "second.bin");
	}

	/** The named entries of src, archived in that order. */
	private File tar(Path src, String... names) throws Exception {
		File tar = dir.resolve("pkg.tar").toFile();
		// --format=ustar asks for plain POSIX headers; -C makes the entry names relative to src,
		// so they come out as first.txt, d/x.txt and so on.
		List<String> cmd = new ArrayList<>(List.of("tar", "--format=ustar", "-cf", tar.getPath(), "-C", src.toString()));
		cmd.addAll(List.of(names));
		// Needs a tar command on the PATH; a nonzero exit fails the test here, before UntarFile is
		// reached.
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
		return tar;
	}

	private static Map<String, byte[]> objects(File tar) throws Exception {
		Map<String, byte[]> objects = new HashMap<>();
		try (FileInputStream in = new FileInputStream(tar)) {
			// Keyed by entry name, so a name that appeared twice would keep only its last content.
			for (ArchivedFile f : UntarFile.extractFilesAsObjectsArray(in))
				objects.put(f.getSFileName(), f.getBContentFile());
		}
		return objects;
	}

	@Test
	void extractsToFilesAndToObjects() throws Exception {
		// 700 bytes fill one 512-byte block and 188 bytes of a second, so the reader must skip 324
		// padding bytes; 1024 bytes are exactly two blocks with no padding.
		byte[] a = new byte[700];
		byte[] b = new byte[1024];
		Arrays.fill(a, (byte) 'a');
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) i;
		File tar = makeTar(a, b);

		File out = Files.createDirectory(dir.resolve("out")).toFile();
		new UntarFile(tar, out);
		assertArrayEquals(a, Files.readAllBytes(out.toPath().resolve("first.txt")));
		assertArrayEquals(b, Files.readAllBytes(out.toPath().resolve("second.bin")));

		Map<String, byte[]> objects = objects(tar);
		assertEquals(2, objects.size());
		assertArrayEquals(a, objects.get("first.txt"));
		assertArrayEquals(b, objects.get("second.bin"));
	}

	@Test
	void fileThatCannotBeWrittenFailsTheExtraction() throws Exception {
		File tar = makeTar(new byte[] {'a'}, new byte[] {'b'});
		File out = Files.createDirectory(dir.resolve("out")).toFile();
		// A folder already sitting where first.txt is to be written means the file cannot be
		// opened for writing, and that must come out as IOException.
		Files.createDirectory(out.toPath().resolve("first.txt"));
		assertThrows(IOException.class, () -> new UntarFile(tar, out));
	}

	@Test
	void emptyFilesAndFoldersDoNotEndTheArchive() throws Exception {
		// The archive lists empty.txt (a header and no data blocks), folder d (a header only,
		// followed by d/x.txt since tar goes into it) and last.txt; last.txt arriving intact shows
		// the zero-size entries were not taken for the end of the archive.
		Path src = Files.createDirectories(dir.resolve("src").resolve("d"));
		Files.write(src.getParent().resolve("empty.txt"), new byte[0]);
		Files.write(src.resolve("x.txt"), new byte[] {'x'});
		Files.write(src.getParent().resolve("last.txt"), new byte[] {'z'});
		File tar = tar(src.getParent(), "empty.txt", "d", "last.txt");

		Path out = Files.createDirectory(dir.resolve("out"));
		new UntarFile(tar, out.toFile());
		assertEquals(0, Files.size(out.resolve("empty.txt")));
		assertArrayEquals(new byte[] {'x'}, Files.readAllBytes(out.resolve("d/x.txt")));
		assertArrayEquals(new byte[] {'z'}, Files.readAllBytes(out.resolve("last.txt")));

		Map<String, byte[]> objects = objects(tar);
		// The folder entry d has no place among the objects; only the three files do.
		assertEquals(Set.of("empty.txt", "d/x.txt", "last.txt"), objects.keySet());
		assertArrayEquals(new byte[] {'z'}, objects.get("last.txt"));
	}
}
