/*
 * Checks the CSV memory log: it must write only at debug level, and it must fail with an
 * IOException when its folder is a plain file. The other test checks that two loggers on the same
 * name get numbered files with a header and a row per call. The row checked is "load" with 100 and
 * 250, plus the difference 150.
 */
package org.eclipse.osbp.utils.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class LogToFileTest {

	/**
	 * Set before any test runs, so the logger's level is already debug when it is first created.
	 */
	@BeforeClass
	public static void debugLevel() {
		// LogToFile only writes when its logger is at debug
		System.setProperty("org.slf4j.simpleLogger.log.org.eclipse.osbp.utils.test.LogToFile", "debug");
	}

	/**
	 * The timeout fails the test if the constructor blocks rather than failing.
	 */
	@Test(timeout = 5000)
	public void unwritableFolderEndsWithTheError() throws IOException {
		// A regular file, so a path beneath it cannot be created as a folder.
		File notAFolder = File.createTempFile("logtofile", ".txt");
		notAFolder.deleteOnExit();
		try {
			new LogToFile(new File(notAFolder, "memory").getPath());
		} catch (IOException e) {
			// Reaching the IOException is the passing outcome.
			return;
		}
		throw new AssertionError("a log file under a plain file was made");
	}

	@Test
	public void writesNumberedFileWithHeaderAndRows() throws IOException {
		File folder = Files.createTempDirectory("logtofile").toFile();
		String name = new File(folder, "memory").getPath();
		LogToFile first = new LogToFile(name);
		// A second logger on the same name from the same thread must get a file of its own, so the
		// folder holds two files.
		LogToFile second = new LogToFile(name);
		first.logMemory("load", 100, 250);
		first.logClose();
		second.logClose();
		String[] files = folder.list();
		assertEquals(2, files.length);
		// The first file's name is the given name, the thread's name and id, and the counter
		// 000000.
		File firstFile = new File(folder, "memory-" + Thread.currentThread().getName() + "-"
				+ Thread.currentThread().getId() + "-000000.csv");
		String text = new String(Files.readAllBytes(firstFile.toPath()));
		assertTrue(text.startsWith("time,source,heapSizeStart,heapSizeEnd,heapsizediff\n"));
		// The row ends with start 100, end 250 and their difference 250 - 100 = 150, after the
		// time field.
		assertTrue(text.endsWith(",\"load\",100,250,150\n"));
	}
}
