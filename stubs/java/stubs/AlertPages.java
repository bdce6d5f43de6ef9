/*
 * Part of the stand-in web server: the price-alert page (AddAlert).
 */
package stubs;

import java.util.Map;

final class AlertPages
{
	private AlertPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
