/*
 * Stand-in for the HTTP response of the bank's repackaged HTTP client (fd.org.apache.http), which
 * no registry serves: a status code and a body.
 */
package fd.org.apache.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HttpResponse {

	private final int statusCode;
	private final String body;

	public HttpResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public StatusLine getStatusLine() {
		return new StatusLine();
	}

	public HttpEntity getEntity() {
		return new HttpEntity();
	}

	public class StatusLine {
		public int getStatusCode() {
			return statusCode;
		}
	}

	public class HttpEntity {
		public InputStream getContent() {
			return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
		}
	}
}
