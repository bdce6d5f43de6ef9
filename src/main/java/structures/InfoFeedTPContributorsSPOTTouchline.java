/*
 * Decodes a contributor spot touchline record from a binary stream into fields, keys it by code
 * and composite symbol, and forwards best bid and ask and the daily prices to the current screen.
 * Update reads every field in a fixed order, then builds the key before setData, which reads it.
 * The fields are kept between calls.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedTPContributorsSPOTTouchline 
{
	private int m_nFTCode = 0;
	private byte[] m_btSource = new byte[21];
	private byte[] m_btExchangeSymbol = new byte[21];
	private byte[] m_btCompositeSymbol = new byte[41];
	/**
	 * Read as an 8-byte long, like the two change fields, so every stream offset after it depends
	 * on that width.
	 */
	private long m_nPriceMultiplier = 0;
	private int m_nBestBuyOrderPrice = 0;
	private int m_nBestBuyOrderQty = 0;
	private int m_nBestSellOrderPrice = 0;
	private int m_nBestSellOrderQty = 0;
	private int m_nOpeningPrice = 0;
	private int m_nHighPrice = 0;
	private int m_nLowPrice = 0;
	private int m_nClosingPrice = 0;
	private int m_nLastTradedPrice = 0;
	private int m_nLastTradedQty = 0;
	private int m_nTotalTradedQty = 0;
	private int m_nLastTradedTime = 0;
	private long m_nNetChange = 0;
	private long m_nPercentNetChange = 0;
	private int m_nPreviousClosePrice = 0;
	private int m_nLastUpdateTime = 0;
	private String m_strKeyOfData = "";
	private int m_nDivisionFactor = 4;
	public InfoFeedTPContributorsSPOTTouchline() {
		super();
	}
	
	
	/**
	 * Consumes 167 bytes when each byte read fills its array: an int, three symbols of 21+21+41
	 * bytes, an 8-byte multiplier, twelve ints, two longs and two ints. Returns -1 if any read or
	 * key building throws, else 0.
	 */
	public short Update(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
	{
		try
		{
			//Filed 1
			m_nFTCode = f_objDataInputStream.readInt();
			//Filed 2
			f_objDataInputStream.read(m_btSource,0,21);
			//Filed 3
			f_objDataInputStream.read(m_btExchangeSymbol,0,21);
			//Filed 4
			f_objDataInputStream.read(m_btCompositeSymbol,0,41);
			//Filed 5
			m_nPriceMultiplier = f_objDataInputStream.readLong();
			//Filed 6
			m_nBestBuyOrderPrice = f_objDataInputStream.readInt();
			//Filed 7
			m_nBestBuyOrderQty = f_objDataInputStream.readInt();
			//Filed 8
			m_nBestSellOrderPrice = f_objDataInputStream.readInt();
			//Filed 9
			m_nBestSellOrderQty = f_objDataInputStream.readInt();
			//Filed 10
			m_nOpeningPrice = f_objDataInputStream.readInt();
			//Filed 11
			m_nHighPrice = f_objDataInputStream.readInt();
			//Filed 12
			m_nLowPrice = f_objDataInputStream.readInt();
			//Filed 13
			m_nClosingPrice = f_objDataInputStream.readInt();
			//Filed 14
			m_nLastTradedPrice = f_objDataInputStream.readInt();
			//Filed 15
			m_nLastTradedQty = f_objDataInputStream.readInt();
			//Filed 16
			m_nTotalTradedQty  = f_objDataInputStream.readInt();
			//Filed 17
			m_nLastTradedTime = f_objDataInputStream.readInt();
			//Filed 18
			m_nNetChange = f_objDataInputStream.readLong();
			//Filed 19
			m_nPercentNetChange = f_objDataInputStream.readLong();
			//Filed 20
			m_nPreviousClosePrice = f_objDataInputStream.readInt();
			//Filed 21
			m_nLastUpdateTime = f_objDataInputStream.readInt();
			
			// forming key of data
			m_strKeyOfData = createKey(m_nFTCode,Utilities.RemoveNull(m_btCompositeSymbol)).toString();
						
			// selecting page
			setData(f_objMsgHeader);
									
		}
		catch (Exception e) {
			return -1;
		}
		return 0;
	}

	/**
	 * Unlike the NSE key, '^' is kept as is, so code 7 and composite symbol "X^Y" give "7:X^Y:".
	 */
	private StringBuffer createKey(int iFTCode, String strCompositeSymbol) 
	{
		StringBuffer strTemp = new StringBuffer();
		return strTemp.append(iFTCode).append(":").append(strCompositeSymbol).append(":");
		
	}

	private void setData(CMsgHeader f_objMsgHeader) {
		try {
			// Page 5 gets the best buy and sell quantities and prices; the closing price is what
			// each screen and the alert check receive as the price.
			switch (AppConstants.iCurrentPage) {
				case 5:
					MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, 
							m_nBestBuyOrderQty, m_nBestBuyOrderPrice, m_nBestSellOrderQty, m_nBestSellOrderPrice, 
							m_nClosingPrice, m_nPreviousClosePrice, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nOpeningPrice, m_nHighPrice, m_nLowPrice);
					break;
				case 24:		
						// Slots 0 to 3 hold buy quantity, buy price, sell quantity and sell price;
						// prices are formatted with the market-depth tag's division factor, not
						// m_nDivisionFactor, and the other 16 slots stay null.
						String[] strData = new String[20];
						strData[0] = Utilities.ToString(m_nBestBuyOrderQty);					
						strData[1] = Utilities.ConvertToDecimal(m_nBestBuyOrderPrice, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
						strData[2] = Utilities.ToString(m_nBestSellOrderQty);					
						strData[3] = Utilities.ConvertToDecimal(m_nBestSellOrderPrice, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
						MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nClosingPrice, m_nTotalTradedQty, m_nOpeningPrice, m_nHighPrice, m_nLowPrice,
								m_nPreviousClosePrice, 0, 0, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, 0, 0);
						break;
				case 27:
						MVMConstants.paritywatch.setData(m_strKeyOfData, m_nClosingPrice, f_objMsgHeader.m_nMsgTimeStamp);
						break;
			}
			// Runs regardless of page; its exceptions are swallowed, so Update's result does not
			// change.
			AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClosingPrice, f_objMsgHeader.m_nMsgTimeStamp);
		} catch (Exception e) {
		}
	}

}
