// Stand-in for the workbench's web server (the platform's HTTP service setup is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import com.vaadin.server.VaadinServlet;

/**
 * Embedded Jetty serving the host's Vaadin UI at /, the class path's webjars at /webjars/ and the
 * servlets the start gives under their path specs (e.g. a REST container at /rest/*).
 */
public class HostServer {

	public static Server start(int port) throws Exception {
		return start(port, Collections.emptyMap());
	}

	public static Server start(int port, Map<String, Servlet> servlets) throws Exception {
		Server server = new Server(port);
		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.setContextPath("/");
		handler.addServlet(new ServletHolder(new WebjarServlet()), "/webjars/*");
		servlets.forEach((pathSpec, servlet) -> handler.addServlet(new ServletHolder(servlet), pathSpec));
		ServletHolder vaadin = new ServletHolder(new VaadinServlet());
		vaadin.setInitParameter("UI", HostUI.class.getName());
		vaadin.setInitParameter("productionMode", "true");
		handler.addServlet(vaadin, "/*");
		server.setHandler(handler);
		server.start();
		return server;
	}

	/** Serves META-INF/resources/webjars/** of the class path. */
	static class WebjarServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String path = request.getPathInfo();
			if (path == null || path.contains("..")) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			try (InputStream in = HostServer.class.getClassLoader()
					.getResourceAsStream("META-INF/resources/webjars" + path)) {
				if (in == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				String type = URLConnection.guessContentTypeFromName(path);
				response.setContentType(type != null ? type : path.endsWith(".js") ? "application/javascript"
						: path.endsWith(".css") ? "text/css" : "application/octet-stream");
				in.transferTo(response.getOutputStream());
			}
		}
	}
}
