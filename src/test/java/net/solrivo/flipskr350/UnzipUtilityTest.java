/*
 * Tests of UnzipUtility.unzip, plus the zip and read helpers that SplashScreenTest also uses to
 * build archives and read unpacked files. Each file entry holds its own name as UTF-8 text, so a
 * test can check where a file landed by reading its contents back.
 */
package net.solrivo.flipskr350;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnzipUtilityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a zip of the given entries: a name ending in "/" is a folder, any other a file holding its own name. */
	static File zip(File file, String... names) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) out.write(name.getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return file;
	}

	static String read(File file) throws IOException {
		return Files.readString(file.toPath());
	}

	@Test
	public void extractsFilesAndFolders() throws IOException {
		File dest = tmp.newFolder("out");
		// img/c.txt has no folder entry of its own, so unzip has to create parent folders itself.
		// The target path is given with a trailing slash.
		new UnzipUtility().unzip(zip(tmp.newFile("a.zip"), "docs/", "docs/a.txt", "b.txt", "img/c.txt").getPath(), dest.getPath() + "/");
		assertEquals("docs/a.txt", read(new File(dest, "docs/a.txt")));
		assertEquals("b.txt", read(new File(dest, "b.txt")));
		assertEquals("img/c.txt", read(new File(dest, "img/c.txt")));
	}

	@Test(expected = IOException.class)
	public void refusesAnEntryOutsideTheTarget() throws IOException {
		// An entry that climbs out of the target has to make unzip throw IOException.
		new UnzipUtility().unzip(zip(tmp.newFile("a.zip"), "../evil.txt").getPath(), tmp.newFolder("out").getPath() + "/");
	}
}
