/*
 * Decodes one equity touchline message from a feed stream into this object's fields and pushes the
 * values to whichever screen is showing. UpdateLLF reads the fields in wire order, reading each
 * numeric one through Utilities.processDataType with its slot in the header's field-description
 * array. It hands the best buy/sell block to InfoFeedBestBuySell, builds a key and calls setData,
 * which routes the values by AppConstants.iCurrentPage and then checks alerts. One instance keeps
 * the latest values, so a field left out of a message keeps what an earlier call stored.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedNSEEQTouchline {

	private int m_nFTCode;
	/**
	 * Byte buffers start zeroed, and text fields are read one byte short of their length, so the
	 * last byte stays zero.
	 */
	private byte m_btSymbol[] = new byte[11];
	private byte m_btSeries[] = new byte[3];
	private byte m_btMarketType[] = new byte[1];
	private InfoFeedBestBuySell m_objInfoFeedBestBuySell = new InfoFeedBestBuySell();
	private int m_nLastTradedPrice = 0;
	private int m_nTotalTradedQty = 0;
	private byte m_btSecurityStatus[] = new byte[1];
	private int m_nOpeningPrice = 0;
	private int m_nHighPrice = 0;
	private int m_nLowPrice = 0;
	private int m_nClosingPrice = 0;
	private int m_nOnlineIndex = 0;
	private int m_nPreviousClosePrice = 0;
	private int m_nAverageTradedPrice = 0;
	private int m_nTotalTurnover = 0;
	private String m_strKeyOfData = "";
	/**
	 * Fixed at 2 and passed to both screens with the raw integer prices; nothing in this class
	 * changes it.
	 */
	private int m_nDivisionFactor = 2;
	
	
	/**
	 * Returns 0 once every field is read and the screens are updated. It returns -1 if the best
	 * buy/sell block reports -1 or any step throws; the exception is swallowed, so fields read
	 * before the failure keep their new values.
	 */
	public short UpdateLLF(CMsgHeader f_objMsgHeader,
			DataInputStream f_objDataInputStream) {

		int iReturnValue = -1;

		try {

			m_nFTCode = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[5],
				f_objMsgHeader.m_nBaseValue));

			// A zero descriptor means the field is absent from this message: no bytes are consumed
			// and the buffer keeps its earlier contents.
			if (f_objMsgHeader.m_nFieldDescription[6] != 0)
				f_objDataInputStream.read(m_btSymbol, 0, m_btSymbol.length - 1);

			if (f_objMsgHeader.m_nFieldDescription[7] != 0)
				f_objDataInputStream.read(m_btSeries, 0, m_btSeries.length - 1);

			if (f_objMsgHeader.m_nFieldDescription[8] != 0)
				f_objDataInputStream.read(m_btMarketType, 0,
						m_btMarketType.length);

			// The best buy/sell block starts at descriptor slot 9 and the next field resumes at
			// slot 13, so these reads must stay in wire order.
			if (-1 != m_objInfoFeedBestBuySell.Update(f_objDataInputStream,
					f_objMsgHeader, 0,
					9)) {
				m_nLastTradedPrice = (int)(Utilities.processDataType(f_objDataInputStream,
						f_objMsgHeader.m_nFieldDescription[13],
						f_objMsgHeader.m_nBaseValue));

				m_nTotalTradedQty = (int)(Utilities.processDataType(f_objDataInputStream,
						f_objMsgHeader.m_nFieldDescription[14],
						f_objMsgHeader.m_nBaseValue));

				if (f_objMsgHeader.m_nFieldDescription[15] != 0)
					f_objDataInputStream.read(m_btSecurityStatus, 0,
							m_btSecurityStatus.length);

				m_nOpeningPrice = (int)(Utilities.processDataType(f_objDataInputStream,
						f_objMsgHeader.m_nFieldDescription[16],
						f_objMsgHeader.m_nBaseValue));

				m_nHighPrice = (int)(Utilities.processDataType(f_objDataInputStream,
						f_objMsgHeader.m_nFieldDescription[17],
						f_objMsgHeader.m_nBaseValue));

				m_nLowPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[18],
					f_objMsgHeader.m_nBaseValue));

				m_nClosingPrice = (int)(Utilities.processDataType(f_objDataInputStream,
						f_objMsgHeader.m_nFieldDescription[19],
						f_objMsgHeader.m_nBaseValue));

				m_nOnlineIndex = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[20],
					f_objMsgHeader.m_nBaseValue));

				m_nPreviousClosePrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[21],
					f_objMsgHeader.m_nBaseValue));

				m_nAverageTradedPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[22],
					f_objMsgHeader.m_nBaseValue));

				m_nTotalTurnover = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[23],
					f_objMsgHeader.m_nBaseValue));

				// Code, series and market type are joined with colons and a trailing colon, so
				// 1234, "EQ" and "N" give "1234:EQ:N:"; the symbol is not part of the key.
				m_strKeyOfData = createKey(m_nFTCode, Utilities.RemoveNull(m_btSeries),Utilities.RemoveNull(m_btMarketType)).toString();

				/**update the current screen with the new data **/
				setData(f_objMsgHeader);
				iReturnValue = 0;
			}
		} catch (Exception objEx) {}
		return (short) iReturnValue;
	}

	/**create key identifying the scrip **/
	private StringBuffer createKey(int iFTCode, String strSeries, String strMarketType) {
		StringBuffer strTemp = new StringBuffer();
		return strTemp.append(iFTCode).append(":").append(strSeries).append(":").append(strMarketType).append(":");
	}

	/** set data on the screen currently shown **/
	private void setData(CMsgHeader f_objMsgHeader){

		try{
			// Pages other than 5 and 24 get no screen update, but the alert check below still
			// runs.
			switch(AppConstants.iCurrentPage){

			/** market watch **/
			case 5:

				MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,
						m_objInfoFeedBestBuySell.m_nBuyQty, m_objInfoFeedBestBuySell.m_nBuyRate, m_objInfoFeedBestBuySell.m_nSellQty,
						m_objInfoFeedBestBuySell.m_nSellRate, m_nClosingPrice, m_nPreviousClosePrice,
						f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor,m_nOpeningPrice,m_nHighPrice,m_nLowPrice);

				break;

				/** market depth **/
			case 24:

				// Only the first four slots are filled here; the rest stay null.
				String[] strData = new String[20];

				strData[0] = Utilities.ToString(m_objInfoFeedBestBuySell.m_nBuyQty);
				strData[1] = Utilities.ConvertToDecimal(
									m_objInfoFeedBestBuySell.m_nBuyRate, AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
				strData[2] = Utilities.ToString(m_objInfoFeedBestBuySell.m_nSellQty);
				strData[3] = Utilities.ConvertToDecimal(
										m_objInfoFeedBestBuySell.m_nSellRate, AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);


				/** set data to be shown on market depth screen **/				
				MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nClosingPrice,
						m_nTotalTradedQty, m_nOpeningPrice, m_nHighPrice, m_nLowPrice, m_nPreviousClosePrice,0,0,
						f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nAverageTradedPrice, m_nTotalTurnover);

				break;
			}
			// Runs after either screen update and also on other pages, but a screen that throws
			// skips it, because both share one try block.
			AppConstants.profilelist
			.checkAlerts(m_strKeyOfData, m_nClosingPrice,
					f_objMsgHeader.m_nMsgTimeStamp);

		}catch(Exception e){}
	}
}
