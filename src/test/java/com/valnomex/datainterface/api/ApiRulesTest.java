/*
 * Checks which result codes NetworkHelper.stringToPapJson and ValnomexApi.serverCall give for
 * missing, non-JSON, code-less and error replies, and that ApiHlp.callApi forwards only complete
 * key/value lists. For the serverCall cases the backend process is stopped and a one-shot socket
 * server takes its port, so each reply is exact raw HTTP; a finally block starts the backend again
 * for later tests. The ApiHlp tests also check that the static result fields threadReturnPapJson
 * and threadReturnString are null after a call, even when the caller was interrupted.
 */
package com.valnomex.datainterface.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valnomex.TestHost;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.network.NetworkHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The result codes the app's two network paths give, and ApiHlp's parameter lists. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

	@Test
	public void stringToPapJsonCodes() {
		// Parse codes: null gives -3, text that is not JSON gives -2, and a JSON object without a
		// code gives -1. An object with a code gives that code and keeps the object for getJson.
		assertEquals(-3, NetworkHelper.stringToPapJson(null).getCode());
		assertEquals(-2, NetworkHelper.stringToPapJson("<html>").getCode());
		assertEquals(-1, NetworkHelper.stringToPapJson("{\"result\":1}").getCode());
		PapJson ok = NetworkHelper.stringToPapJson("{\"code\":100,\"result\":1}");
		assertEquals(100, ok.getCode());
		assertEquals(1, ok.getJson().optInt("result"));
	}

	/** Answers one request on the backend's port with the given raw reply, then closes. */
	private static PapJson callWithReply(final String reply) throws Exception {
		// The backend holds the port, so it has to be stopped before binding; serverCallCodes
		// starts it again in its finally block.
		TestHost.stopBackend();
		// Binds only loopback with a backlog of 1, since one connection comes per call; closing
		// the server frees the port for the next call or the backend.
		try (final ServerSocket server = new ServerSocket(TestHost.port(), 1, InetAddress.getByName("127.0.0.1"))) {
			Thread answer = new Thread(new Runnable() {
				public void run() {
					try (Socket s = server.accept()) {
						InputStream in = s.getInputStream();
						byte[] buf = new byte[8192];
						// A single read takes in the request, up to 8192 bytes, before the reply
						// is sent; the request content is not checked.
						in.read(buf);
						OutputStream out = s.getOutputStream();
						out.write(reply.getBytes(StandardCharsets.UTF_8));
						out.flush();
					} catch (Exception ignored) {
					}
				}
			});
			answer.start();
			// The answer thread is joined with a 5 s limit, so a client that never connects cannot
			// hang the test.
			PapJson result = ValnomexApi.serverCall(5, "settings/index", null, null);
			answer.join(5000);
			return result;
		}
	}

	private static String http(String statusLine, String body) {
		// Content-Length is the char count, which equals the byte count only because the bodies
		// here are ASCII.
		return statusLine + "\r\nContent-Type: text/plain\r\nContent-Length: " + body.length()
				+ "\r\nConnection: close\r\n\r\n" + body;
	}

	@Test
	public void serverCallCodes() throws Exception {
		try {
			// Trace: a non-numeric status gives -1, a 200 with a non-JSON body -3, JSON without a
			// code -4 with the object kept, a 500 whose body has code 7 gives 7, and no listener
			// gives -2. These codes differ from stringToPapJson's.
			assertEquals(-1, callWithReply(http("HTTP/1.1 abc OK", "{}")).getCode());
			assertEquals(-3, callWithReply(http("HTTP/1.1 200 OK", "not json")).getCode());
			PapJson noCode = callWithReply(http("HTTP/1.1 200 OK", "{\"result\":1}"));
			assertEquals(-4, noCode.getCode());
			assertNotNull(noCode.getJson());
			assertEquals(7, callWithReply(http("HTTP/1.1 500 Oops", "{\"code\":7}")).getCode());
			TestHost.stopBackend();
			assertEquals(-2, ValnomexApi.serverCall(5, "settings/index", null, null).getCode());
		} finally {
			TestHost.startBackend();
		}
	}

	@Test
	public void apiHlpSendsOnlyWholeKeyValueLists() throws Exception {
		TestHost.startBackend();
		// Trailing arguments are key/value pairs: one pair gives 100, while an odd count or no
		// pairs gives 400.
		PapJson pairs = ApiHlp.callApi("magazine/", "search", null, "search", "Field Notes");
		assertEquals(100, pairs.getCode());
		assertEquals(400, ApiHlp.callApi("magazine/", "search", null, "search", "Field Notes", "limit").getCode());
		assertEquals(400, ApiHlp.callApi("magazine/", "search", null).getCode());
		assertNull(ApiHlp.threadReturnPapJson);
	}

	@Test
	public void anInterruptedCallerStillGetsItsOwnAnswerAndKeepsTheInterrupt() throws Exception {
		TestHost.startBackend();
		// The interrupt flag is set before the call. The call must still return its own answer and
		// leave the flag set; Thread.interrupted() checks the flag and clears it for the next
		// step.
		Thread.currentThread().interrupt();
		assertEquals(100, ApiHlp.callApi("magazine/", "search", null, "search", "Field Notes").getCode());
		assertTrue(Thread.interrupted());
		Thread.currentThread().interrupt();
		String raw = ApiHlp.callApiRawOnThread(-1, ValnomexApi.baseURL + "settings/index", null, null);
		assertTrue(Thread.interrupted());
		assertTrue(raw.contains("Field Notes Reader"));
		assertNull(ApiHlp.threadReturnPapJson);
		assertNull(ApiHlp.threadReturnString);
	}
}
