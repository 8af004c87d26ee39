/*
 * Stand-in for the game's own web services (account API, static data files, statistics files,
 * image server), which can't be had here. The program reaches it as its HTTP(S) proxy, set by the
 * JVM properties http.proxyHost/http.proxyPort and https.proxyHost/https.proxyPort = 127.0.0.1 and
 * this port. Plain requests arrive as "GET http://host/path"; HTTPS arrives as CONNECT, and the
 * TLS is ended here with a certificate made for the host asked (see StandInCa). The host is never
 * looked at: each request is answered by its path and form fields only (Accounts, StaticFiles).
 */
package stubs.web;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocket;

public final class WebStandIn {

	/** the port the README and StandIns use unless told otherwise */
	public static final int DEFAULT_PORT = 3128;

	private static WebStandIn running;

	private final ServerSocket server;
	private final StandInCa ca;
	private final Accounts accounts;
	private final StaticFiles files;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "web-standin");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean stopped;
	/**
	 * how many of the next logins (action "list") are answered as an overloaded server does (503,
	 * "Site off-line"); system property standin.overloaded, else the environment variable
	 * STANDIN_OVERLOADED, else 0
	 */
	private final AtomicInteger overloaded = new AtomicInteger(Integer.parseInt(
			System.getProperty("standin.overloaded", System.getenv().getOrDefault("STANDIN_OVERLOADED", "0"))));
	/**
	 * the path of a file (e.g. /engine/formobile/squareskins_json.txt) whose first request is
	 * answered with status 500, as a request that failed; system property standin.failonce
	 */
	private final AtomicReference<String> failOnce = new AtomicReference<>(System.getProperty("standin.failonce"));
	/** how often each path was asked for */
	private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();

	private WebStandIn(int port, File caDir) throws Exception {
		ca = new StandInCa(caDir);
		accounts = new Accounts();
		files = new StaticFiles(accounts);
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		pool.execute(this::acceptLoop);
	}

	/** starts the stand-in on 127.0.0.1:port (0 = any free port), CA folder from standin.ca.dir */
	public static synchronized WebStandIn start(int port) throws Exception {
		return start(port, StandInCa.defaultDir());
	}

	public static synchronized WebStandIn start(int port, File caDir) throws Exception {
		stop();
		running = new WebStandIn(port, caDir);
		return running;
	}

	/** stops the stand-in started last, if any */
	public static synchronized void stop() {
		if (running != null) {
			running.close();
			running = null;
		}
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public StandInCa getCa() {
		return ca;
	}

	public Accounts getAccounts() {
		return accounts;
	}

	/** answers the next logins as an overloaded server does (see {@link #overloaded}) */
	public void setOverloaded(int logins) {
		overloaded.set(logins);
	}

	/** how many of the next logins are still answered as overloaded */
	public int getOverloaded() {
		return overloaded.get();
	}

	/** how often a path was asked for */
	public int getRequests(String path) {
		AtomicInteger n = requests.get(path);
		return n == null ? 0 : n.get();
	}

	public void close() {
		stopped = true;
		try {
			server.close();
		} catch (IOException ignored) {
		}
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		WebStandIn w = start(port);
		System.out.println("web stand-in on 127.0.0.1:" + w.getPort() + ", truststore " + w.ca.getTrustStore().getAbsolutePath());
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (!stopped) {
			try {
				Socket s = server.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				if (!stopped) {
					System.err.println("web stand-in: " + e);
				}
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(120_000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			Request first = Request.read(in);
			if (first == null) {
				return;
			}
			if (first.method.equals("CONNECT")) {
				String host = first.target;
				int colon = host.lastIndexOf(':');
				if (colon > 0 && host.indexOf(']') < colon) {
					host = host.substring(0, colon);
				}
				host = host.replace("[", "").replace("]", "");
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				// bytes already read past the CONNECT head (normally none) go to the TLS layer
				byte[] early = in.available() > 0 ? in.readNBytes(in.available()) : new byte[0];
				SSLSocket tls = (SSLSocket) ca.serverContext(host).getSocketFactory()
						.createSocket(s, early.length > 0 ? new java.io.ByteArrayInputStream(early) : null, true);
				tls.startHandshake();
				InputStream tin = new BufferedInputStream(tls.getInputStream());
				OutputStream tout = tls.getOutputStream();
				Request r;
				while ((r = Request.read(tin)) != null) {
					if (!answer(r, tout)) {
						break;
					}
				}
				tls.close();
				return;
			}
			Request r = first;
			do {
				if (!answer(r, out)) {
					break;
				}
			} while ((r = Request.read(in)) != null);
		} catch (SocketException | java.net.SocketTimeoutException | javax.net.ssl.SSLException e) {
			// the client went away
		} catch (Exception e) {
			System.err.println("web stand-in: " + e);
		}
	}

	/** writes the answer; returns false when the connection is to be closed */
	private boolean answer(Request r, OutputStream out) throws IOException {
		Response res;
		try {
			res = dispatch(r);
		} catch (Exception e) {
			e.printStackTrace();
			res = Response.text(500, "text/plain", "stand-in error: " + e);
		}
		boolean close = "close".equalsIgnoreCase(r.headers.get("connection"))
				|| "close".equalsIgnoreCase(r.headers.get("proxy-connection"));
		StringBuilder h = new StringBuilder();
		h.append("HTTP/1.1 ").append(res.status).append(' ').append(res.status == 200 ? "OK" : res.status == 404 ? "Not Found" : "Error").append("\r\n");
		h.append("Content-Type: ").append(res.contentType).append("\r\n");
		h.append("Content-Length: ").append(r.method.equals("HEAD") ? 0 : res.body.length).append("\r\n");
		h.append("Cache-Control: no-store\r\n");
		h.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
		out.write(h.toString().getBytes(StandardCharsets.US_ASCII));
		if (!r.method.equals("HEAD")) {
			out.write(res.body);
		}
		out.flush();
		return !close;
	}

	private Response dispatch(Request r) {
		Map<String, String> form = r.form();
		if (form.containsKey("action") || r.method.equals("POST")) {
			if ("list".equals(form.get("action")) && overloaded.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
				return Response.text(503, "text/html", "<html><body>Site off-line</body></html>");
			}
			return Response.text(200, "application/json; charset=utf-8", accounts.handle(form));
		}
		requests.computeIfAbsent(r.path(), p -> new AtomicInteger()).incrementAndGet();
		if (r.path().equals(failOnce.get()) && failOnce.getAndSet(null) != null) {
			return Response.text(500, "text/plain", "failed once");
		}
		return files.get(r.path());
	}

	/** one HTTP/1.1 request as read from the socket */
	static final class Request {
		String method;
		String target;
		final Map<String, String> headers = new LinkedHashMap<>();
		byte[] body = new byte[0];

		static Request read(InputStream in) throws IOException {
			String line = line(in);
			while (line != null && line.isEmpty()) {
				line = line(in);
			}
			if (line == null) {
				return null;
			}
			String[] parts = line.split(" ");
			if (parts.length < 2) {
				return null;
			}
			Request r = new Request();
			r.method = parts[0].toUpperCase(Locale.ROOT);
			r.target = parts[1];
			String h;
			while ((h = line(in)) != null && !h.isEmpty()) {
				int c = h.indexOf(':');
				if (c > 0) {
					r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
				}
			}
			if (r.method.equals("CONNECT")) {
				return r;
			}
			String te = r.headers.get("transfer-encoding");
			if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				while (true) {
					String size = line(in);
					if (size == null) {
						break;
					}
					int semi = size.indexOf(';');
					int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
					if (n == 0) {
						while ((h = line(in)) != null && !h.isEmpty()) {
							// trailers are dropped
						}
						break;
					}
					b.write(in.readNBytes(n));
					line(in);
				}
				r.body = b.toByteArray();
			} else if (r.headers.containsKey("content-length")) {
				r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length").trim()));
			}
			return r;
		}

		private static String line(InputStream in) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
				if (c == '\n') {
					break;
				}
				if (c != '\r') {
					b.write(c);
				}
			}
			if (c == -1 && b.size() == 0) {
				return null;
			}
			return b.toString(StandardCharsets.ISO_8859_1);
		}

		/** the path without scheme, host and query: "http://h/a/b.txt?x" and "/a/b.txt" give "/a/b.txt" */
		String path() {
			String t = target;
			int scheme = t.indexOf("://");
			if (scheme >= 0) {
				int slash = t.indexOf('/', scheme + 3);
				t = slash >= 0 ? t.substring(slash) : "/";
			}
			int q = t.indexOf('?');
			return q >= 0 ? t.substring(0, q) : t;
		}

		/**
		 * The form fields: the parts of a multipart body, or "k=v&k=v" with percent-encoded keys and
		 * values.
		 */
		Map<String, String> form() {
			Map<String, String> f = new LinkedHashMap<>();
			String type = headers.getOrDefault("content-type", "");
			String text = new String(body, StandardCharsets.UTF_8);
			int b = type.indexOf("boundary=");
			if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && b >= 0) {
				String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
				for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
					int end = part.indexOf("\r\n\r\n");
					int nameAt = part.indexOf("name=\"");
					if (end < 0 || nameAt < 0 || nameAt > end) {
						continue;
					}
					String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
					String value = part.substring(end + 4);
					if (value.endsWith("\r\n")) {
						value = value.substring(0, value.length() - 2);
					}
					f.put(name, value);
				}
			} else if (!text.isEmpty()) {
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					} else if (!pair.isEmpty()) {
						f.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
					}
				}
			}
			return f;
		}
	}

	/** status, type and bytes of an answer */
	static final class Response {
		final int status;
		final String contentType;
		final byte[] body;

		Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Response text(int status, String contentType, String body) {
			return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
		}
	}
}
