/*
 * Part of the stand-in web server: the parity page (Parity.aspx, reply 103), from
 * stubs/data/parity.txt: symbol;CIF;customs duty;bank cost;base contracts;future contracts, the
 * contracts as space-separated scrips.txt keys. Each symbol becomes one item
 * SYMBOL,CIF,duty,bank`name$seg^inst^decimals^key!...`name$seg^inst^decimals^key!..., a contract
 * named by its scrips.txt description; the feed streams the same scrips.
 */
package stubs;

import java.util.List;
import java.util.Map;

final class ParityPages
{
	private static final List<String[]> SYMBOLS = StubData.rows("parity");

	private ParityPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("Parity.aspx", LoginPages.inSession(ParityPages::parity));
	}

	private static Object parity(UserState f_objUser, Map<String, String> f_objTags)
	{
		StringBuilder l_objReply = new StringBuilder("103|36=").append(SYMBOLS.size());
		for(String[] l_strSymbol : SYMBOLS)
		{
			l_objReply.append('|').append(String.join(",", l_strSymbol[0], l_strSymbol[1], l_strSymbol[2], l_strSymbol[3]))
					.append('`').append(contracts(l_strSymbol[4])).append('`').append(contracts(l_strSymbol[5]));
		}
		return l_objReply.toString();
	}

	/** name$seg^inst^decimals^key for each scrips.txt key, '!'-separated. */
	private static String contracts(String f_strKeys)
	{
		StringBuilder l_objContracts = new StringBuilder();
		for(String l_strKey : f_strKeys.trim().split(" +"))
		{
			for(String[] l_strScrip : Market.scrips())
			{
				if(l_strScrip[Market.KEY].equals(l_strKey))
				{
					l_objContracts.append(l_objContracts.length() == 0 ? "" : "!").append(l_strScrip[Market.DESC].replace('*', ' ')).append('$').append(l_strScrip[Market.SEG])
							.append('^').append(l_strScrip[Market.INST]).append('^').append(l_strScrip[Market.DECIMALS]).append('^').append(l_strKey);
				}
			}
		}
		return l_objContracts.toString();
	}
}
