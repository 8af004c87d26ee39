/*
 * Checks the order in which HttpRequestHelper runs its callbacks for a success, a failed status
 * and a transport failure. Each test swaps in proxy backends, lets make() hand its listener to the
 * fake Net, then drives that listener by hand and compares the recorded calls.
 */
package pw.mirivia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * UserAccountWebApi passes Runnables that read the answer through getStringResponse(); the
 * HttpResponseListener is driven directly, without a network.
 */
class HttpRequestHelperTest {

	/**
	 * Set by the fake Net when request() calls make(); each test then calls it directly.
	 */
	private Net.HttpResponseListener listener;
	/**
	 * Callback names in call order; JUnit makes a new instance, so an empty list, per test.
	 */
	private final List<String> calls = new ArrayList<>();

	@BeforeEach
	void fakeBackend() {
		// Every Application call returns null and has no effect.
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Application.class},
				(proxy, method, args) -> null);
		Gdx.net = (Net) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Net.class}, (proxy, method, args) -> {
			if (method.getName().equals("sendHttpRequest")) {
				// The listener is the second argument of sendHttpRequest(request, listener).
				listener = (Net.HttpResponseListener) args[1];
			}
			return null;
		});
	}

	private HttpRequestHelper request() {
		HttpRequestHelper request = new HttpRequestHelper("POST", "https://donate.example/api");
		// Each callback records getStringResponse() at the moment it runs.
		Runnable handle = () -> calls.add("handle " + request.getStringResponse());
		Runnable postHandle = () -> calls.add("postHandle");
		Runnable error = () -> calls.add("error " + request.getStringResponse());
		Runnable destroy = () -> calls.add("destroy");
		request.setHandleCallback(handle);
		request.setPostHandleCallback(postHandle);
		request.setErrorCallback(error);
		request.setDestroyCallback(destroy);
		request.make();
		return request;
	}

	/**
	 * Only getResult (the UTF-8 body) and getStatus are answered; response(500, body) yields
	 * status 500 with those bytes.
	 */
	private static Net.HttpResponse response(int status, String body) {
		return (Net.HttpResponse) Proxy.newProxyInstance(HttpRequestHelperTest.class.getClassLoader(),
				new Class[] {Net.HttpResponse.class}, (proxy, method, args) -> {
					switch (method.getName()) {
						case "getResult":
							return body.getBytes(StandardCharsets.UTF_8);
						case "getStatus":
							return new HttpStatus(status);
						default:
							return null;
					}
				});
	}

	@Test
	void handleReadsTheBodyAndPostHandleAlwaysFollows() {
		// the handle Runnables return nothing; a rejected status inside the body must not stop
		// the post-handle step (it unblocks the UI)
		HttpRequestHelper request = request();
		listener.handleHttpResponse(response(200, "{\"status\":\"403\"}"));

		assertEquals(List.of("handle {\"status\":\"403\"}", "postHandle", "destroy"), calls);
		assertTrue(!request.isRequestProceeding());
	}

	@Test
	void errorCallbackSeesTheBodyOfAFailedStatus() {
		request();
		listener.handleHttpResponse(response(500, "{\"status\":\"402\",\"message\":\"no id\"}"));

		// A failing status skips handle and postHandle: only error, then destroy.
		assertEquals(List.of("error {\"status\":\"402\",\"message\":\"no id\"}", "destroy"), calls);
	}

	@Test
	void errorCallbackSeesTheFailureText() {
		// error Runnables test getStringResponse() for "certificat" to show the SSL dialogs
		request();
		listener.failed(new Exception("PKIX path building failed: unable to find valid certification path"));

		// Only the substring is checked, so the error text may wrap the exception message.
		assertEquals(2, calls.size());
		assertTrue(calls.get(0).startsWith("error ") && calls.get(0).contains("certificat"), calls.get(0));
		assertEquals("destroy", calls.get(1));
	}
}
