/*
 * Decodes one contract's market-data record from a feed stream into shared fields, builds a
 * colon-separated key from the contract identifiers, and hands the values to whichever screen is
 * showing. Three entry points read the same record shape in strict stream order: a fixed-width
 * touchline with one bid and ask level, a variant whose numeric widths come from the message
 * header's field descriptions, and a fixed-width record with five levels plus total buy and sell
 * quantity. Each entry point overwrites the fields, rebuilds the key and then calls setData, so
 * fields the current layout does not carry keep values from an earlier update. Each returns 0 on
 * success and -1 on any exception.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfofeedNCXFAOTouchline
{
	private		int				m_nFTCode			= 0;
	/**
	 * Fixed-width text fields; the fixed-width readers fill each array to its full length, so
	 * these sizes define the record layout.
	 */
	private		byte[]			m_btInstrument		= new byte[7];
	private		byte[]			m_btSymbol			= new byte[11];
	private		int				m_nExpiryDate		= 0;
	private		int				m_nStrikePrice		= 0;
	private		byte[]			m_btOptionType		= new byte[3];
	private		byte[]			m_btMarketType		= new byte[1];
	/**
	 * Depth arrays sized by the constructor; index 0 is the best level and is the only one the
	 * market-watch screen uses.
	 */
	private		int[]			m_nBuyPrice			= null;
	private		int[]			m_nBuyQty			= null;
	private		int[]			m_nSellPrice		= null;
	private		int[]			m_nSellQty			= null;
	private		int				m_nLastTradedPrice	= 0;
	private		int				m_nTotalTradedQty	= 0;
	private		byte[]			m_btSecurityStatus	= null;
	private		int				m_nOpeningPrice		= 0;
	private		int				m_nHighPrice		= 0;
	private		int				m_nLowPrice			= 0;
	private		int				m_nClosingPrice		= 0;
	private		int				m_nAverageTradedPrice = 0;
	private		int				m_nTotalBuyQty		= 0;
	private		int				m_nTotalSellQty		= 0;
	private		int				m_nTotalTurnover	= 0;
	private		int				m_nPreviousClosePrice = 0;
	private		String			m_strKeyOfData		= "";
	/**
	 * Sent unchanged to both screens alongside the raw integer prices; no method here changes it
	 * from 4.
	 */
	private		int				m_nDivisionFactor	= 4;


	/**
	 * iNoOfBestBuySell sets the length of all four depth arrays. UpdateBestFive writes indexes 0
	 * to 4, so it needs at least 5 (a smaller size makes it return -1), while the depth screen's
	 * 20-slot string array holds four strings per level, so five levels fill it exactly.
	 */
	public InfofeedNCXFAOTouchline(int iNoOfBestBuySell)
	{
		m_nBuyPrice = new int[iNoOfBestBuySell];
		m_nBuyQty = new int[iNoOfBestBuySell];
		m_nSellPrice = new int[iNoOfBestBuySell];
		m_nSellQty = new int[iNoOfBestBuySell];
		m_nLastTradedPrice = 0;
		m_nTotalTradedQty = 0;
		m_btSecurityStatus = new byte[1];
		m_nOpeningPrice = 0;
		m_nHighPrice = 0;
		m_nLowPrice = 0;
		m_nClosingPrice = 0;
		m_nAverageTradedPrice = 0;
		m_nTotalBuyQty = 0;
		m_nTotalSellQty = 0;
		m_nTotalTurnover = 0;
		m_nPreviousClosePrice = 0;
		m_strKeyOfData = "";
		m_nDivisionFactor = 4;
	}

	/**
	 * Reads ints as big-endian four-byte values in the exact order below; reordering or skipping a
	 * read shifts every later field. Total buy and sell quantity are not in this layout, so they
	 * keep whatever an earlier best-five update stored.
	 */
	public short UpdateTouchline(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
	{
		short nReturn = -1;

		try
		{
			m_nFTCode = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btInstrument);
			f_objDataInputStream.read(m_btSymbol);
			m_nExpiryDate = f_objDataInputStream.readInt();
			m_nStrikePrice = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btOptionType);
			f_objDataInputStream.read(m_btMarketType);
			// Only level 0 is read; deeper levels keep their earlier values.
			for (int index = 0 ; index < 1 ; index++ )
			{
				m_nBuyPrice[index] = f_objDataInputStream.readInt();
				m_nBuyQty[index] = f_objDataInputStream.readInt();
			}
			for (int index = 0 ; index < 1 ; index++ )
			{
				m_nSellPrice[index] = f_objDataInputStream.readInt();
				m_nSellQty[index] = f_objDataInputStream.readInt();
			}
			m_nLastTradedPrice = f_objDataInputStream.readInt();
			m_nTotalTradedQty = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btSecurityStatus);
			m_nOpeningPrice = f_objDataInputStream.readInt();
			m_nHighPrice = f_objDataInputStream.readInt();
			m_nLowPrice = f_objDataInputStream.readInt();
			m_nClosingPrice = f_objDataInputStream.readInt();
			m_nAverageTradedPrice = f_objDataInputStream.readInt();
			m_nTotalTurnover = f_objDataInputStream.readInt();
			m_nPreviousClosePrice = f_objDataInputStream.readInt();
			
			// Example: FT code 3, expiry 1200, instrument FUTIDX, strike 0, option type XX and
			// market N give "3:1200:FUTIDX:0:XX:N:", with a trailing colon.
			m_strKeyOfData = createKey(m_nFTCode, m_nExpiryDate, Utilities.RemoveNull(m_btInstrument), m_nStrikePrice, 
					 					Utilities.RemoveNull(m_btOptionType), Utilities.RemoveNull(m_btMarketType)).toString();
			
			// Must follow key creation because setData sends m_strKeyOfData to the screens and
			// alerts.
			setData(f_objMsgHeader);
			
			nReturn = 0;
		}
		catch (Exception e)
		{
			nReturn = -1;
		}

		return nReturn ;
	}


	
	/**
	 * Each numeric field is decoded by Utilities.processDataType using the header's base value and
	 * the descriptor at its position, positions 5 to 25 in field order. A text field is read only
	 * when its descriptor is non-zero; otherwise no bytes are consumed and the array keeps its old
	 * contents. Text reads take one byte fewer than the array (6 of 7, 10 of 11, 2 of 3), so the
	 * last byte keeps its earlier value. Total buy and sell quantity have no descriptor here and
	 * are not read.
	 */
	public short UpdateLLFTouchline(CMsgHeader f_objInfoFeedMsgHeader ,DataInputStream f_objDataInputStream)
	{
		short nReturn = -1;

		try
		{
			m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[5],f_objInfoFeedMsgHeader.m_nBaseValue);
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[6] != 0)
			{
				f_objDataInputStream.read(m_btInstrument,0,6);
			}	
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[7] != 0)
			{
				f_objDataInputStream.read(m_btSymbol,0,10);
			}	
			m_nExpiryDate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[8],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nStrikePrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[9],f_objInfoFeedMsgHeader.m_nBaseValue);
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[10] != 0)
			{
				f_objDataInputStream.read(m_btOptionType,0,2);
			}	
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[11] != 0)
			{
				f_objDataInputStream.read(m_btMarketType,0,1);
			}	
			for (int index = 0 ; index < 1 ; index++ )
			{
				m_nBuyPrice[index] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[12],f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nBuyQty[index] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[13],f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			for (int index = 0 ; index < 1 ; index++ )
			{
				m_nSellPrice[index] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[14],f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nSellQty[index] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[15],f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			m_nLastTradedPrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[16],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTotalTradedQty = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[17],f_objInfoFeedMsgHeader.m_nBaseValue);
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[18] != 0)
			{
				f_objDataInputStream.read(m_btSecurityStatus,0,1);
			}	
			m_nOpeningPrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[19],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nHighPrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[20],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nLowPrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[21],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nClosingPrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[22],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nAverageTradedPrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[23],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTotalTurnover = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[24],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nPreviousClosePrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[25],f_objInfoFeedMsgHeader.m_nBaseValue);
			
			m_strKeyOfData = createKey(m_nFTCode, m_nExpiryDate, Utilities.RemoveNull(m_btInstrument), m_nStrikePrice, 
					 					Utilities.RemoveNull(m_btOptionType), Utilities.RemoveNull(m_btMarketType)).toString();
			
			setData(f_objInfoFeedMsgHeader);
			
			nReturn = 0;
		}
		catch (Exception e)
		{
			nReturn = -1;
		}

		return nReturn ;
	}


	/**
	 * Same layout as UpdateTouchline but with five bid and five ask levels, and total buy and sell
	 * quantity placed between average traded price and turnover. The depth arrays need a length of
	 * at least 5.
	 */
	public short UpdateBestFive(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
	{
		short nReturn = -1;

		try
		{
			m_nFTCode = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btInstrument);
			f_objDataInputStream.read(m_btSymbol);
			m_nExpiryDate = f_objDataInputStream.readInt();
			m_nStrikePrice = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btOptionType);
			f_objDataInputStream.read(m_btMarketType);
			for (int index = 0 ; index < 5 ; index++ )
			{
				m_nBuyPrice[index] = f_objDataInputStream.readInt();
				m_nBuyQty[index] = f_objDataInputStream.readInt();
			}
			for (int index = 0 ; index < 5 ; index++ )
			{
				m_nSellPrice[index] = f_objDataInputStream.readInt();
				m_nSellQty[index] = f_objDataInputStream.readInt();
			}
			m_nLastTradedPrice = f_objDataInputStream.readInt();
			m_nTotalTradedQty = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btSecurityStatus);
			m_nOpeningPrice = f_objDataInputStream.readInt();
			m_nHighPrice = f_objDataInputStream.readInt();
			m_nLowPrice = f_objDataInputStream.readInt();
			m_nClosingPrice = f_objDataInputStream.readInt();
			m_nAverageTradedPrice = f_objDataInputStream.readInt();
			m_nTotalBuyQty = f_objDataInputStream.readInt();
			m_nTotalSellQty = f_objDataInputStream.readInt();
			m_nTotalTurnover = f_objDataInputStream.readInt();
			m_nPreviousClosePrice = f_objDataInputStream.readInt();
			
			m_strKeyOfData = createKey(m_nFTCode, m_nExpiryDate, Utilities.RemoveNull(m_btInstrument), m_nStrikePrice, 
 					Utilities.RemoveNull(m_btOptionType), Utilities.RemoveNull(m_btMarketType)).toString();

			setData(f_objMsgHeader);
			
			nReturn = 0;
		}	 
		catch (Exception e)
		{
			nReturn = -1;
		}

		return nReturn ;
	}
	
	
	/**
	 * Joins the six identifiers with ':' and ends with one more ':'; callers call toString on the
	 * result before storing it.
	 */
	private StringBuffer createKey(int iFTCode, int iExpiryDate, String strInstrumentName, int iStrikePrice, 
			String strOptioType, String strMarketType)
	{
		StringBuffer strTemp = new StringBuffer();
		return strTemp.append(iFTCode).append(":").append(iExpiryDate).
		append(":").append(strInstrumentName).append(":").
		append(iStrikePrice).append(":").append(strOptioType).append(":").
		append(strMarketType).append(":");
	}
	
	
	
	/**
	 * Chooses a screen by AppConstants.iCurrentPage: 5 sends only the best level to market watch,
	 * 24 sends every level to market depth, and any other page skips the screen update.
	 * checkAlerts then runs with the closing price. Exceptions are swallowed, so a failing screen
	 * call also skips the alert check, and the calling Update method still returns 0.
	 */
	private void setData(CMsgHeader f_objMsgHeader)
	{
		try
		{
		
			switch (AppConstants.iCurrentPage)
			{
				case 5:
					
					MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nBuyQty[0],
																		m_nBuyPrice[0], m_nSellQty[0], m_nSellPrice[0],
																		m_nClosingPrice, m_nPreviousClosePrice,
																		f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor,
																		m_nOpeningPrice, m_nHighPrice, m_nLowPrice);
					
					break;


				case 24:
					
					// Level i fills slots 4i to 4i+3 as buy qty, buy price, sell qty and sell
					// price; for example, level 2 uses slots 8 to 11. Prices are formatted with
					// AppConstants.objTagDataMD.iDivisionFactor and the segment rather than
					// m_nDivisionFactor, and slots beyond the last level stay null.
					String[] strTemp1 = new String[20];
					for (int index = 0; index < m_nBuyPrice.length; index++)
					{
						strTemp1[index*4] = Utilities.ToString(m_nBuyQty[index]);
						strTemp1[(index*4) + 1] = Utilities.ConvertToDecimal(m_nBuyPrice[index],AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
						strTemp1[(index*4) + 2] = Utilities.ToString(m_nSellQty[index]);
						strTemp1[(index*4) + 3] = Utilities.ConvertToDecimal(m_nSellPrice[index],AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
					}
					
					MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strTemp1, m_nClosingPrice, m_nTotalTradedQty, m_nOpeningPrice, m_nHighPrice, m_nLowPrice,
													 m_nPreviousClosePrice, m_nTotalBuyQty, m_nTotalSellQty, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nAverageTradedPrice,
													 m_nTotalTurnover);
					
					break;
					
			}
			
			AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClosingPrice, f_objMsgHeader.m_nMsgTimeStamp);
			
		}catch (Exception e) {}
	}



}
