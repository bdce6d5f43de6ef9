/*
 * Part of the stand-in web server: the chart pages (Charts, Indicatorsnstudies).
 */
package stubs;

import java.util.Map;

final class ChartPages
{
	private ChartPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
