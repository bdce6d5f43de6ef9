/*
 * Stand-in for the app's web server (http://www.quote-server.example/realtime/*.aspx):
 * takes the POSTed "tag=value|..." body, hands it to the page registered under its name
 * and answers with the page's text (or bytes), always with a Content-Length.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class WebServer
{
	/** A page: the request's tags (tag number as text -> value; "cookie" -> the cookie's user) in, a String or byte[] out. */
	public interface Page
	{
		Object reply(Map<String, String> f_objTags) throws Exception;
	}

	private static final Map<String, Page> PAGES = new HashMap<String, Page>();

	private WebServer()
	{
	}

	static synchronized void start() throws Exception
	{
		LoginPages.register(PAGES);
		ProfilePages.register(PAGES);
		AlertPages.register(PAGES);
		PortfolioPages.register(PAGES);
		InfoPages.register(PAGES);
		CalendarPages.register(PAGES);
		ParityPages.register(PAGES);
		ChartPages.register(PAGES);
		HttpServer l_objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		l_objServer.createContext("/realtime/", WebServer::handle);
		l_objServer.setExecutor(Executors.newCachedThreadPool());
		l_objServer.start();
	}

	public static Map<String, String> parse(String f_strBody)
	{
		Map<String, String> l_objTags = new HashMap<String, String>();
		for(String l_strPair : f_strBody.split("\\|"))
		{
			int l_nEq = l_strPair.indexOf('=');
			if(l_nEq > 0)
			{
				l_objTags.put(l_strPair.substring(0, l_nEq), l_strPair.substring(l_nEq + 1));
			}
		}
		return l_objTags;
	}

	private static void handle(HttpExchange f_objExchange) throws java.io.IOException
	{
		byte[] l_btReply;
		int l_nStatus = 200;
		try
		{
			ByteArrayOutputStream l_objBody = new ByteArrayOutputStream();
			InputStream l_objIn = f_objExchange.getRequestBody();
			l_objIn.transferTo(l_objBody);
			Map<String, String> l_objTags = parse(new String(l_objBody.toByteArray(), StandardCharsets.UTF_8));
			String l_strCookie = f_objExchange.getRequestHeaders().getFirst("Cookie");
			if(l_strCookie != null && l_strCookie.indexOf('=') > 0)
			{
				l_objTags.put("cookie", l_strCookie.substring(l_strCookie.indexOf('=') + 1));
			}
			String l_strPath = f_objExchange.getRequestURI().getPath();
			Page l_objPage = PAGES.get(l_strPath.substring(l_strPath.lastIndexOf('/') + 1));
			Object l_objReply = l_objPage == null ? null : l_objPage.reply(l_objTags);
			if(l_objReply == null)
			{
				l_nStatus = 404;
				l_btReply = "Not Found".getBytes(StandardCharsets.UTF_8);
			}
			else
			{
				l_btReply = l_objReply instanceof byte[] ? (byte[]) l_objReply : l_objReply.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			l_nStatus = 500;
			l_btReply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		f_objExchange.sendResponseHeaders(l_nStatus, l_btReply.length);
		try(OutputStream l_objOut = f_objExchange.getResponseBody())
		{
			l_objOut.write(l_btReply);
		}
	}
}
