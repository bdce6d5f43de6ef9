/*
 * Decodes derivatives touchline and open-interest messages from a feed stream into one reusable
 * set of fields and pushes them to the screen currently shown. UpdateLLF reads a full touchline
 * with per-field descriptors, hands the best buy/sell block to InfoFeedBestBuySell, builds a
 * contract key and calls setData. setData feeds market watch or market depth and then checks
 * alerts. The two open-interest readers, one with fixed-width reads and one descriptor-driven,
 * fill the contract fields plus open interest, build the same key and call setOpenInterest, which
 * updates only market depth. Each reader returns 0 on success and -1 on any failure.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedNSEFAOTouchline {

	private int m_nFTCode = 0;
	/**
	 * Descriptor-driven reads fill one byte short of each buffer, so its zeroed last byte stays in
	 * place; the fixed-width open-interest reader fills the whole buffer.
	 */
	private byte m_btInstrument[] = new byte[7];
	private byte m_btSymbol[] = new byte[11];
	private int m_nExpiryDate = 0;
	private int m_nStrikePrice = 0;
	private byte m_btOptionType[] = new byte[3];
	private byte m_btMarketType[] = new byte[1];
	private InfoFeedBestBuySell m_objInfoFeedBestBuySell = new InfoFeedBestBuySell();
	private int m_nLastTradedPrice = 0;
	private int m_nTotalTradedQty = 0;
	private byte m_btSecurityStatus[] = new byte[1];
	private int m_nOpeningPrice = 0;
	private int m_nHighPrice = 0;
	private int m_nLowPrice = 0;
	private int m_nClosingPrice = 0;
	private int m_nPreviousClosePrice = 0;
	private int m_nAverageTradedPrice = 0;
	private int m_nTotalTurnover = 0;
	private int m_nOpenInterest = 0;
	private String m_strKeyOfData = "";
	private int m_nDivisionFactor = 2;


	/**
	 * Returns 0 after all fields are read and the screens are updated. It returns -1 if the best
	 * buy/sell block returns -1 or any step throws; the exception is swallowed, so fields read
	 * before the failure keep their new values.
	 */
	public short UpdateLLF(CMsgHeader f_objMsgHeader,
			DataInputStream f_objDataInputStream) {

		int iReturnValue = -1;

		try {

			m_nFTCode = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[5],
				f_objMsgHeader.m_nBaseValue));

			// A zero descriptor means the field is not in this message: no bytes are consumed, and
			// the buffer keeps the value from an earlier message, which then goes into the key.
			if (f_objMsgHeader.m_nFieldDescription[6] != 0)
				f_objDataInputStream.read(m_btInstrument, 0, m_btInstrument.length - 1);

			if (f_objMsgHeader.m_nFieldDescription[7] != 0)
				f_objDataInputStream.read(m_btSymbol, 0, m_btSymbol.length - 1);

			m_nExpiryDate = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[8],
				f_objMsgHeader.m_nBaseValue));

			m_nStrikePrice = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[9],
				f_objMsgHeader.m_nBaseValue));

			if (f_objMsgHeader.m_nFieldDescription[10] != 0)
				f_objDataInputStream.read(m_btOptionType, 0, m_btOptionType.length - 1);
			
			if (f_objMsgHeader.m_nFieldDescription[11] != 0)
				f_objDataInputStream.read(m_btMarketType, 0, m_btMarketType.length);

			/** fill data in structure  **/
			if (-1 == m_objInfoFeedBestBuySell.Update(f_objDataInputStream, f_objMsgHeader,
					0,
					12))
				iReturnValue = -1;
			else {
				// The best buy/sell block begins at descriptor slot 12 and these fields resume at
				// slot 16, so the reads must stay in wire order after it.
				m_nLastTradedPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[16],
					f_objMsgHeader.m_nBaseValue));

				m_nTotalTradedQty = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[17],
					f_objMsgHeader.m_nBaseValue));

				if (f_objMsgHeader.m_nFieldDescription[18] != 0)
					f_objDataInputStream.read(m_btSecurityStatus, 0,
							m_btSecurityStatus.length);

				m_nOpeningPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[19],
					f_objMsgHeader.m_nBaseValue));

				m_nHighPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[20],
					f_objMsgHeader.m_nBaseValue));

				m_nLowPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[21],
					f_objMsgHeader.m_nBaseValue));

				m_nClosingPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[22],
					f_objMsgHeader.m_nBaseValue));

				m_nPreviousClosePrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[23],
					f_objMsgHeader.m_nBaseValue));

				m_nAverageTradedPrice = (int)(Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[24],
					f_objMsgHeader.m_nBaseValue));

				m_nTotalTurnover = (int)(Utilities.processDataType(f_objDataInputStream,
						f_objMsgHeader.m_nFieldDescription[25],
					f_objMsgHeader.m_nBaseValue));
				
				// Code, expiry, instrument, strike, option type and market type are joined with
				// colons and a trailing colon, so 5, 100, "FUT", 0, "XX" and "N" give
				// "5:100:FUT:0:XX:N:". The symbol is left out, and both open-interest readers
				// build the key the same way, so every message kind yields the same key for a
				// contract.
				m_strKeyOfData = createKey(m_nFTCode,m_nExpiryDate,Utilities.RemoveNull(m_btInstrument),m_nStrikePrice,
						Utilities.RemoveNull(m_btOptionType),Utilities.RemoveNull(m_btMarketType)).toString();

				/**update the current screen with the new data **/
				setData(f_objMsgHeader);
				iReturnValue = 0;
			}

		} catch (Exception objEx) {}

		return (short) iReturnValue;
	}

	/**
	 * Reads a fixed layout with no descriptors: 4-byte big-endian ints through readInt and
	 * whole-buffer byte reads. Returns 0 on success or -1 if any read or the screen update throws.
	 */
	public short UpdateNSEFAOOpenInterest(CMsgHeader f_objMsgHeader,
			DataInputStream f_objDataInputStream) {

		int iReturnValue = -1;

		try {

			m_nFTCode = f_objDataInputStream.readInt();

			/** segment 4 sends the symbol before the instrument **/
			if (f_objMsgHeader.m_nSegmentId == 4) {
				// These reads fill each buffer completely, so unlike the descriptor path no zero
				// byte is left at the end.
				f_objDataInputStream.read(m_btSymbol, 0, m_btSymbol.length);
				f_objDataInputStream.read(m_btInstrument, 0, m_btInstrument.length);
			} else {
				f_objDataInputStream.read(m_btInstrument, 0, m_btInstrument.length);
				f_objDataInputStream.read(m_btSymbol, 0, m_btSymbol.length);
			}

			m_nExpiryDate = f_objDataInputStream.readInt();

			m_nStrikePrice = f_objDataInputStream.readInt();

			f_objDataInputStream.read(m_btOptionType, 0, m_btOptionType.length);

			m_nOpenInterest = f_objDataInputStream.readInt();

			f_objDataInputStream.read(m_btMarketType, 0, m_btMarketType.length);

			m_strKeyOfData = createKey(m_nFTCode,m_nExpiryDate, 
					Utilities.RemoveNull(m_btInstrument),m_nStrikePrice,
					Utilities.RemoveNull(m_btOptionType),Utilities.RemoveNull(m_btMarketType)).toString();

			/**update the current screen with the new open interest **/
			setOpenInterest(f_objMsgHeader);
			iReturnValue = 0;

		} catch (Exception objEx) {}

		return (short) iReturnValue;
	}
	/**
	 * Descriptor-driven variant of the open-interest reader: each numeric field is read by
	 * processDataType with its slot in the header, and a zero slot skips a byte field. Returns 0
	 * or -1 like the others.
	 */
	public short UpdateLLFOpenInterest(CMsgHeader f_objMsgHeader,
			DataInputStream f_objDataInputStream) {

		int iReturnValue = -1;

		try {

			m_nFTCode = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[5],
				f_objMsgHeader.m_nBaseValue));

			/** segment 4 sends the symbol before the instrument **/
			if (f_objMsgHeader.m_nSegmentId == 4) {
				// Both branches use slots 6 and 7; only the buffer that receives each one changes
				// with the segment.
				if (f_objMsgHeader.m_nFieldDescription[6] != 0)
					f_objDataInputStream.read(m_btSymbol, 0, m_btSymbol.length - 1);

				if (f_objMsgHeader.m_nFieldDescription[7] != 0)
					f_objDataInputStream.read(m_btInstrument, 0, m_btInstrument.length - 1);
			} else {
				if (f_objMsgHeader.m_nFieldDescription[6] != 0)
					f_objDataInputStream.read(m_btInstrument, 0, m_btInstrument.length - 1);

				if (f_objMsgHeader.m_nFieldDescription[7] != 0)
					f_objDataInputStream.read(m_btSymbol, 0, m_btSymbol.length - 1);
			}

			m_nExpiryDate = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[8],
				f_objMsgHeader.m_nBaseValue));

			m_nStrikePrice = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[9],
				f_objMsgHeader.m_nBaseValue));

			if (f_objMsgHeader.m_nFieldDescription[10] != 0)
				f_objDataInputStream.read(m_btOptionType, 0, m_btOptionType.length - 1);

			// Open interest uses slot 11 and market type slot 12, and no best buy/sell block is
			// read in this message.
			m_nOpenInterest = (int)(Utilities.processDataType(f_objDataInputStream,
				f_objMsgHeader.m_nFieldDescription[11],
				f_objMsgHeader.m_nBaseValue));

			if (f_objMsgHeader.m_nFieldDescription[12] != 0)
				f_objDataInputStream.read(m_btMarketType, 0, m_btMarketType.length);

			m_strKeyOfData = createKey(m_nFTCode,m_nExpiryDate, 
					Utilities.RemoveNull(m_btInstrument),m_nStrikePrice,
					Utilities.RemoveNull(m_btOptionType),Utilities.RemoveNull(m_btMarketType)).toString();

			/**update the current screen with the new open interest **/
			setOpenInterest(f_objMsgHeader);
			iReturnValue = 0;

		} catch (Exception objEx) {}

		return (short) iReturnValue;
	}

	/**create key identifying the contract **/
	private StringBuffer createKey(int iFTCode, int iExpiryDate, String strInstrumentName,
							int iStrikePrice, String strOptioType, String strMarketType) {
		StringBuffer strTemp = new StringBuffer();
		return strTemp.append(iFTCode).append(":").append(iExpiryDate)
					  .append(":").append(strInstrumentName).append(":")
					  .append(iStrikePrice).append(":")
					  .append(strOptioType).append(":")
					  .append(strMarketType).append(":");
	}

	/** set data on the screen currently shown **/
	private void setData(CMsgHeader f_objMsgHeader){
		try{
			// Pages other than 5 and 24 get no screen update, yet alerts are still checked.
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

				// Only slots 0 to 3 are filled; the others stay null.
				String[] strData = new String[20];

				strData[0] = Utilities.ToString(m_objInfoFeedBestBuySell.m_nBuyQty);
				strData[1] = Utilities.ConvertToDecimal(
									m_objInfoFeedBestBuySell.m_nBuyRate,AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
				strData[2] = Utilities.ToString(m_objInfoFeedBestBuySell.m_nSellQty);
				strData[3] = Utilities.ConvertToDecimal(
											m_objInfoFeedBestBuySell.m_nSellRate, AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);

				/** set data to be shown on market depth screen **/
				MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData,
					m_nClosingPrice,m_nTotalTradedQty, m_nOpeningPrice, m_nHighPrice, m_nLowPrice,
					m_nPreviousClosePrice, 0, 0,f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor,
					m_nAverageTradedPrice, m_nTotalTurnover);

				break;
			}

			// check price alerts
			AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClosingPrice,f_objMsgHeader.m_nMsgTimeStamp);

		}catch(Exception e){}
	}

	/**
	 * Has no try block of its own, so an exception from the depth screen reaches the calling
	 * reader, which then returns -1. Only page 24 is updated, and no alerts are checked for open
	 * interest.
	 */
	private void setOpenInterest(CMsgHeader f_objMsgHeader){

		switch(AppConstants.iCurrentPage){

			/** market depth **/
			case 24:
				MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nOpenInterest);
				break;
		}
	}

}
