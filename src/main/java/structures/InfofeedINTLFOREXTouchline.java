/*
 * Decodes a foreign exchange touchline record from a binary stream, keys it by code and exchange
 * symbol, and forwards bid, ask and daily prices to the current screen. Update reads all 18 fields
 * in a fixed order, builds the key, then calls setData, which also runs the alert check.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfofeedINTLFOREXTouchline {

	private int m_nFTCode = 0;
	/**
	 * Read from the stream but not part of the key, which uses m_btExchangeSymbol.
	 */
	private byte[] m_btSymbol = new byte[21];
	private byte[] m_btExchangeSymbol = new byte[21];
	private int m_nContributorCode = 0;
	private int m_nRegionCode = 0;
	private int m_nCityCode = 0;
	private long m_nPriceMultiplier = 0;
	private int m_nBidRate = 0;
	private int m_nAskRate = 0;
	private int m_nPercentChange = 0;
	private int m_nNetChange = 0;
	private int m_nLastTradedPrice = 0;
	private int m_nLastTradedTime = 0;
	private int m_nPreviousClosePrice = 0;
	private int m_nOpeningPrice = 0;
	private int m_nHighPrice = 0;
	private int m_nLowPrice = 0;
	private int m_nClosingPrice = 0;
	private String m_strKeyOfData = "";
	private int m_nDivisionFactor = 4;
	public InfofeedINTLFOREXTouchline() {
		super();		
	}
	
	
	/**
	 * Consumes 110 bytes when each byte read fills its array: an int, two 21-byte symbols, three
	 * ints, an 8-byte multiplier and eleven ints. Returns -1 on any read or key failure, else 0.
	 */
	public short Update(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream)
	{
		try
		{
			//Filed 1
			m_nFTCode = f_objDataInputStream.readInt();
			//Filed 2
			f_objDataInputStream.read(m_btSymbol,0,21);
			//Filed 3
			f_objDataInputStream.read(m_btExchangeSymbol,0,21);
			//Filed 4
			m_nContributorCode = f_objDataInputStream.readInt();
			//Filed 5
			m_nRegionCode = f_objDataInputStream.readInt();
			//Filed 6
			m_nCityCode = f_objDataInputStream.readInt();
			//Filed 7
			m_nPriceMultiplier = f_objDataInputStream.readLong();
			//Filed 8
			m_nBidRate = f_objDataInputStream.readInt();
			//Filed 9
			m_nAskRate = f_objDataInputStream.readInt();
			//Filed 10
			m_nPercentChange = f_objDataInputStream.readInt();
			//Filed 11
			m_nNetChange = f_objDataInputStream.readInt();
			//Filed 12
			m_nLastTradedPrice = f_objDataInputStream.readInt();
			//Filed 13
			m_nLastTradedTime = f_objDataInputStream.readInt();
			//Filed 14
			m_nPreviousClosePrice = f_objDataInputStream.readInt();
			//Filed 15
			m_nOpeningPrice = f_objDataInputStream.readInt();
			//Filed 16
			m_nHighPrice = f_objDataInputStream.readInt();
			//Filed 17
			m_nLowPrice = f_objDataInputStream.readInt();
			//Filed 18
			m_nClosingPrice = f_objDataInputStream.readInt();
			
			// forming key of data
			m_strKeyOfData = createKey(m_nFTCode,Utilities.RemoveNull(m_btExchangeSymbol)).toString();
						
			// selecting page
			setData(f_objMsgHeader);
		}
		catch (Exception e) {
			return -1;
		}
		return 0;
	}

	private StringBuffer createKey(int iFTCode, String strExchangeSymbol) 
	{
		StringBuffer strTemp = new StringBuffer();
		// Code 3 and exchange symbol "AB" give "3:AB:".
		return strTemp.append(iFTCode).append(":").append(strExchangeSymbol).append(":");		
	}

	private void setData(CMsgHeader f_objMsgHeader) {
		try {
			switch (AppConstants.iCurrentPage) {
				case 5:
					// This record carries no quantities, so zeros fill the quantity slots while
					// bid and ask go in as the buy and sell prices.
					MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, 0, m_nBidRate, 0, m_nAskRate, 
							m_nClosingPrice, m_nPreviousClosePrice, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nOpeningPrice, m_nHighPrice, m_nLowPrice);
					break;
				case 24:		
						// Quantity slots 0 and 2 are empty strings, and slots 1 and 3 are bid and
						// ask formatted with the market-depth tag's division factor; the other 16
						// slots stay null.
						String[] strData = new String[20];
						strData[0] = "";					
						strData[1] = Utilities.ConvertToDecimal(m_nBidRate, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
						strData[2] = "";					
						strData[3] = Utilities.ConvertToDecimal(m_nAskRate, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
						MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nClosingPrice, 0, m_nOpeningPrice, m_nHighPrice, m_nLowPrice,
								m_nPreviousClosePrice, 0, 0, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, 0, 0);
						break;
				case 27:
						MVMConstants.paritywatch.setData(m_strKeyOfData, m_nClosingPrice, f_objMsgHeader.m_nMsgTimeStamp);
						break;
			}
			// Alerts use the closing price and run whatever the page; failures are swallowed.
			AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClosingPrice, f_objMsgHeader.m_nMsgTimeStamp);
		} catch (Exception e) {
		}
	}
}
