package com.raldevex.mhp.communication.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request per call. A message goes as the request body; a poll is a GET without one. The
 * session id travels in the "session" cookie. A reply body is read as one ControllerMessage, so an
 * empty reply throws EOFException.
 */
public class HttpMessage
{
	private static final String COOKIE = "session";

	private URL url;
	private String session = null;
	private String sessionId = null;

	public HttpMessage(URL url)
	{
		this.url = url;
	}

	public void setSession(String session)
	{
		this.session = session;
	}

	/**
	 * @return the session id the reply set, or null if it set none.
	 */
	public String getSessionId()
	{
		return sessionId;
	}

	public void postMessage(ControllerMessage message) throws IOException
	{
		request(message).close();
	}

	public ControllerMessage sendMessage(ControllerMessage message) throws IOException
	{
		return read(request(message));
	}

	public ControllerMessage getMessage() throws IOException
	{
		return read(request(null));
	}

	private InputStream request(ControllerMessage message) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		if (session != null)
			con.setRequestProperty("Cookie", COOKIE + "=" + session);
		if (message != null) {
			// A body makes the request a POST.
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(message.getMessageData());
			out.close();
		}
		InputStream in = con.getInputStream();
		String cookie = con.getHeaderField("Set-Cookie");
		if ((cookie != null) && cookie.startsWith(COOKIE + "="))
			sessionId = cookie.substring(COOKIE.length() + 1);
		return in;
	}

	private static ControllerMessage read(InputStream in) throws IOException
	{
		try {
			return new ControllerMessage(in);
		} finally {
			in.close();
		}
	}
}
