/*
 * Part of the stand-in web server: the economic-calendar pages.
 */
package stubs;

import java.util.Map;

final class CalendarPages
{
	private CalendarPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
