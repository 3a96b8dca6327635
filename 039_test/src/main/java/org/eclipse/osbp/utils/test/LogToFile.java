package org.eclipse.osbp.utils.test;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogToFile {

	private static Logger log = LoggerFactory.getLogger(LogToFile.class);
	private BufferedWriter writer;
	private DateTimeFormatter dtf;
	
	public LogToFile() throws IOException {
		if(log.isDebugEnabled()) {
			init("osbp-memory-log", true);
		}
	}
	public LogToFile(String filename) throws IOException {
		if(log.isDebugEnabled()) {
			init(filename, false);
		}
	}

	public LogToFile(String filename, boolean updateExisting) throws IOException {
		if(log.isDebugEnabled()) {
			init(filename, updateExisting);
		}
	}
	
	/**
	 * Initialize 
	 * 
	 * @param fileName filename for logfile
	 * @param updateExisting true to write to the unnumbered file, false to create a new numbered file
	 * @throws IOException
	 */
	private void init(String fileName, boolean updateExisting) throws IOException {

		String fileNameNr;
		int 	nr = 0;
		FileWriter outFile = null;
		
		// always attach a thread name and id to the filename
		fileName = fileName + "-" + Thread.currentThread().getName() + "-" + Thread.currentThread().getId();
		if(!updateExisting) {
			// first file name ...
			fileNameNr = fileName + String.format("-%06d", nr++) + ".csv";
			// Loops until createNewFile succeeds; an existing file moves on to the next number,
			// a folder that cannot be written ends it with the IOException.
			while(outFile==null) {
				try {
					File file = new File(fileNameNr);
					if(file.createNewFile()) {
						outFile = new FileWriter(file.getAbsolutePath());
						log.debug("memory logfile: {}",file.getAbsolutePath());
					} else {
						fileNameNr = fileName + String.format("-%06d", nr++) + ".csv";
					}
				} catch (IOException e) {
					e.printStackTrace(); throw e;
				}
			}
		} else {
			// try to open/write to named file
			fileNameNr = fileName + ".csv";
			File file = new File(fileNameNr);
			// This FileWriter truncates an existing file rather than appending to it.
			outFile = new FileWriter(file.getAbsolutePath());
			log.debug("memory logfile: {}",file.getAbsolutePath());
		}

		dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

		try {
			writer = new BufferedWriter(outFile);
			writer.write("time,source,heapSizeStart,heapSizeEnd,heapsizediff\n");
			writer.flush();
		} catch(IOException e) {
			// The header error is printed and rethrown, so the constructor fails.
			e.printStackTrace(); throw e;
		}
	}
	
	public void logMemory(String source, long heapSizeStart, long heapSizeEnd) {
		// The writer is null when debug logging was off at construction, so every logging call is
		// then a no-op.
		if(writer==null) return;
		LocalDateTime now = LocalDateTime.now();
		// Only the source is quoted; a quote inside it is not escaped and would break the CSV
		// column. The last column is end minus start and may be negative.
		String str = dtf.format(now) + ",\"" + source + "\"," + String.valueOf(heapSizeStart) + "," + String.valueOf(heapSizeEnd) + "," + String.valueOf(heapSizeEnd-heapSizeStart) + "\n";
		try {
			writer.write(str);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void logMemory(String source, long heapSizeStart) {
		// Used heap is total minus free heap, e.g. 512 MB total with 200 MB free gives 312 MB.
		long heapSizeEnd = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		logMemory(source, heapSizeStart, heapSizeEnd);
	}

	public void logMemory(String source) {
		long heapSizeEnd = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		// A start of 0 makes the diff column equal the current used heap.
		logMemory(source, 0, heapSizeEnd);
	}

	public void logMemory() {
		long heapSizeEnd = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		logMemory("trace", 0, heapSizeEnd);
	}

	public void logClose() {
		if(writer==null) return;
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
