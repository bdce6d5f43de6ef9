/*
 * Part of the stand-in web server: the market-info and news pages.
 */
package stubs;

import java.util.Map;

final class InfoPages
{
	private InfoPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
