/*
 * Part of the stand-in web server: the portfolio, mutual-fund, IPO and insurance pages.
 */
package stubs;

import java.util.Map;

final class PortfolioPages
{
	private PortfolioPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
