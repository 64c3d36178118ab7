package imserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvivio.aoeququ.config.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side (port 8080). POST: the multipart upload of net.HttpUtil.uploadImage (one part whose
 * Content-Disposition carries type, id, taskid and filename); the file is kept and the first line
 * of the answer is {"path":"KEY"}. GET under the path of UrlConfig.prefix: the file whose key the
 * rest of the path starts with, after the "8&&0&&"-style size prefix, so suffixes such as
 * "_3_SIZE" still find it.
 */
final class HttpFiles {
	private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static final Pattern SIZE_PREFIX = Pattern.compile("^(\\d+&&)+");

	private final ImServer server;
	private HttpServer http;
	private String prefixPath;

	HttpFiles(ImServer server) {
		this.server = server;
	}

	void start(InetAddress host, int port) throws IOException {
		prefixPath = URI.create(UrlConfig.prefix).getPath();
		if (prefixPath == null || prefixPath.isEmpty())
			prefixPath = "/";
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	void stop() {
		if (http != null)
			http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod()))
				upload(ex);
			else if ("GET".equals(ex.getRequestMethod()))
				download(ex);
			else
				answer(ex, 405, "text/plain", new byte[0]);
		} catch (RuntimeException e) {
			server.log("http: " + e);
			answer(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		byte[] data = readAll(ex.getRequestBody());
		if (b < 0) {
			answer(ex, 400, "text/plain", "no multipart boundary".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] boundary = ("--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(data, boundary, 0);
		int headersEnd = start < 0 ? -1 : indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		if (headersEnd < 0) {
			answer(ex, 400, "text/plain", "no part".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String headers = new String(data, start + boundary.length, headersEnd - start - boundary.length, StandardCharsets.UTF_8);
		int bodyStart = headersEnd + 4;
		int end = indexOf(data, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), bodyStart);
		if (end < 0)
			end = data.length;
		Store.Upload up = new Store.Upload();
		up.data = java.util.Arrays.copyOfRange(data, bodyStart, end);
		up.contentType = "application/octet-stream";
		up.fileName = "";
		for (String line : headers.split("\r\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-type:"))
				up.contentType = line.substring(13).trim();
			if (lower.startsWith("content-disposition:")) {
				Matcher m = PARAM.matcher(line);
				while (m.find()) {
					if ("filename".equals(m.group(1)))
						up.fileName = m.group(2);
					else if ("type".equals(m.group(1)))
						up.type = parseInt(m.group(2));
					else if ("id".equals(m.group(1)))
						up.targetId = parseInt(m.group(2));
				}
			}
		}
		String ext = "";
		int dot = up.fileName.lastIndexOf('.');
		if (dot >= 0 && up.fileName.length() - dot <= 5)
			ext = up.fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
		String key;
		synchronized (server.lock) {
			key = server.store.addUpload(up, ext);
		}
		server.log("http: upload " + up.fileName + " (" + up.data.length + " bytes, type " + up.type + ") -> " + key);
		answer(ex, 200, "application/json", ("{\"path\":\"" + key + "\"}\n").getBytes(StandardCharsets.UTF_8));
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void download(HttpExchange ex) throws IOException {
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
		if (!path.startsWith(prefixPath)) {
			answer(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String rest = SIZE_PREFIX.matcher(path.substring(prefixPath.length())).replaceFirst("");
		Store.Upload found = null;
		String foundKey = "";
		synchronized (server.lock) {
			for (java.util.Map.Entry<String, Store.Upload> e : server.store.uploads.entrySet())
				if (rest.startsWith(e.getKey()) && e.getKey().length() > foundKey.length()) {
					foundKey = e.getKey();
					found = e.getValue();
				}
		}
		if (found == null) {
			answer(ex, 404, "text/plain", new byte[0]);
			return;
		}
		answer(ex, 200, contentType(found), found.data);
	}

	/** What the bytes are (the upload always says image/png). */
	private static String contentType(Store.Upload up) {
		byte[] d = up.data;
		if (d.length > 3 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G')
			return "image/png";
		if (d.length > 2 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8)
			return "image/jpeg";
		if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F')
			return "image/gif";
		return up.contentType;
	}

	private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
