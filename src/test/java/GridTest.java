/*
 * Checks the -grid path: the program fetches its server configuration over HTTP, sets up each
 * media machine in grid "main", and vacuums them all at the end. A local HTTP server, passed to
 * the child JVM as its http.proxyHost and http.proxyPort, answers every request with
 * stubs/servers.utlf.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class GridTest extends ProgramRun {
	@Test public void gridIsSetUpThroughTheProxyAndVacuumed() throws Exception {
		byte config[] = Files.readAllBytes(new File("stubs/servers.utlf").toPath());
		// Port 0 lets the system pick a free port, which the run command then reads back from
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",0),0);
		server.createContext("/",exchange -> { exchange.sendResponseHeaders(200,config.length); exchange.getResponseBody().write(config); exchange.close(); });
		server.start();
		// The finally block stops the server even when an assertion fails.
		try {
			String out = run("",DATA + " -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + server.getAddress().getPort(),"-grid","main","-dir","out");
			assertEquals(0,status);
			assertTrue(out,out.startsWith("Number of threads: 64\nMedia machine: media1.example:1099\nMedia machine: media2.example:1099\n"));
			assertTrue(out,out.endsWith("Media machine media1.example:1099: vacuum\nMedia machine media2.example:1099: vacuum\n"));
		} finally { server.stop(0); }
	}
}
