/*
 * Shows a single Download button that serves a perspective file. setInput attaches a file
 * downloader whose stream source reads the given input stream once, caches its bytes and returns a
 * fresh byte stream on every request. init must run before setInput, because the downloader
 * extends the button that init creates. The option and message callbacks do nothing.
 */
package net.pelnono.vaaclipse.designer.dialog;

import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.annotation.PostConstruct;

import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class DownloadPerspectiveDialogContent implements OptionDialog.ComponentProvider {

	public static final int OPTION_OK = 0;

	public static final int OPTION_CANCEL = 1;

	private VerticalLayout content;
	
	private Button download;
	
	public void setInput(String name, InputStream stream) {
		FileDownloader downloader = new FileDownloader(new StreamResource(new StreamResource.StreamSource() {

			private byte[] data;

			// Synchronized so that concurrent requests read the source only once. Later requests
			// reuse the cached bytes, because the source stream is closed after the first read.
			@Override
			public synchronized InputStream getStream() {
				if (data == null) {
					try (InputStream in = stream) {
						data = in.readAllBytes();
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
				return new ByteArrayInputStream(data);
			}
		}, name + ".perspective"));
		
		downloader.extend(download);
	}

	public DownloadPerspectiveDialogContent() {
		super();
	}

	@Override
	public Component getComponent(OptionDialog optionDialog) {
		return content;
	}

	@PostConstruct
	public void init() {
		content = new VerticalLayout();
		content.setSpacing(true);
		content.setMargin(true);
		download = new Button("Download");
		download.focus();
		download.setImmediate(true);		
		content.addComponent(download);		
	}

	@Override
	public void optionSelected(OptionDialog optionDialog, int optionId) {
		
	}
	
	@Override
	public void setMessage(String message) {
	}
}
