// Stand-in for the server's printer (a device the program prints reports on; none is attached here).
package org.eclipse.osbp.vaaclipse.host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** Prints a document by writing it into the folder "printer" of the data folder; the file is the printout. */
public final class HostPrinter {

	private HostPrinter() {
	}

	/** Prints the PDF named after the document and the time; returns the printout. */
	public static synchronized File print(String document, byte[] pdf) throws IOException {
		Bundle bundle = FrameworkUtil.getBundle(HostPrinter.class);
		String data = bundle != null && bundle.getBundleContext() != null
				? bundle.getBundleContext().getProperty("pelnono.data") : null;
		File folder = new File(data != null ? data : System.getProperty("pelnono.data", "data"), "printer");
		Files.createDirectories(folder.toPath());
		String name = document.replaceAll("[^\\w.-]", "_") + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		File file = new File(folder, name + ".pdf");
		for (int i = 2; file.exists(); i++) {
			file = new File(folder, name + "-" + i + ".pdf");
		}
		Files.write(file.toPath(), pdf);
		return file;
	}
}
