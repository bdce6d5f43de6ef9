/*
 * Decodes one instrument's market data record from a DataInputStream, either a touchline with one
 * bid/ask level or a five-level depth record, then sends it to the screen that is showing and to
 * alert checks. Each of the four Update methods overwrites the shared instance fields, builds a
 * storage key with createkey, calls setData and returns 0, or returns -1 if an exception is caught
 * while reading. The plain variants read fixed-width big-endian fields in wire order. The LLF
 * variants decode each numeric field through Utilities.processDataType, driven by the header's
 * field description table and base value. The level count passed to the constructor must cover the
 * levels a method fills.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * One instance is reused for many records, so any field or level that a layout does not carry
 * keeps the value from an earlier record until a later update overwrites it.
 */
public class InfoFeedMCXTouchline
{
 	private int m_nFTCode = 0;							// Feed Type Code
	private int m_nInstrumentIdentifier = 0;			// Instrument Identifier
	private int m_nIdentifierOfTheUnderlying = 0;		// Identifier Of The Underlying
	/**
	 * Holds 21 bytes. The fixed layouts read up to 21 bytes into it, while the LLF layouts read up
	 * to 20 and only when the header describes the field, so there the last byte keeps an earlier
	 * value.
	 */
	private byte[] m_btSymbol = new byte[21];			// Symbol
	private int m_nContractExpiry = 0;					// Expiry Date For Derivatives Contracts
	private int m_nStrikePrice = 0;						// Strike Price For Derivatives Contracts
	private byte[] m_btOptionType = new byte[3];		// Option Type
	private int m_nLastTradedRate = 0;					// Price At Which Last Trade Was Done 
	private int m_nLastTradedVolume = 0;				// Quantity Traded At Last Trade Done Price 
	private byte[] m_btLastTradedTime = new byte[26];	// Time Of Last Trade
	private int m_nAverageTradedRate = 0;				// Average Traded Rate
	private int m_nTotalVolumeTraded = 0;				// Total Volume Traded
	private int m_nOpenInterest = 0;					// Open Interest
	private int m_nOpenRate = 0;						// Open Price
	private int m_nHighRate = 0;						// High Rate
	private int m_nLowRate = 0;							// Low Rate
	private int m_nCloseRate = 0;						// Close Rate
	/**
	 * Kept as long because the fixed layouts read it with readLong; UpdateLLFBestFive stores the
	 * decoded value divided by 100000.
	 */
	private long m_nValue = 0;									// Value
	private byte[] m_btRateUnit = new byte[21];			// Units of Rate
	private int m_nQuotationSize = 0;					// Quotation Size
	private int m_nPreviousCloseRate = 0;				// Previous Close Price
	private int m_nNumberOfTrades = 0;					// Number Of Trades
	/**
	 * All four level arrays share the length given to the constructor. Touchline updates fill only
	 * index 0, and best-five updates fill indices 0 to 4.
	 */
	private int []m_nBuyQty;							// Best Buy Quantities
	private int []m_nBuyPrice;							// Best Buy Rates
	private int []m_nSellQty;							// Best Sell Quantities
	private int []m_nSellPrice;							// Best Sell Rates
	private int m_nTotalBuyQty;							// Total Buy Quantity
	private int m_nTotalSellQty;						// Total Sell Quantity
	/**
	 * Colon-separated key from createkey. It stays empty until a parse reaches the key step, and
	 * createkey can itself return an empty key.
	 */
	private String m_strKeyOfData;						// Used For Data Storage
	/**
	 * Starts at 2 and is raised to 4 in setData for segment 34 with instrument type 1. Nothing
	 * resets it, so later records on the same object keep 4.
	 */
	private int m_nDivisionFactor;					// Display Divisor	
	
	/**
	 * iNoOfBestBuySell sets the length of all four level arrays. It must be at least 1 for the
	 * touchline methods and at least 5 for the best-five methods, or the array write throws and
	 * the update returns -1.
	 */
	public InfoFeedMCXTouchline(int iNoOfBestBuySell)
	{
		m_nBuyQty = new int[iNoOfBestBuySell];
		m_nBuyPrice = new int[iNoOfBestBuySell];
		m_nSellQty = new int[iNoOfBestBuySell];
		m_nSellPrice = new int[iNoOfBestBuySell];
		m_nTotalBuyQty = 0;
		m_nTotalSellQty = 0;
		m_strKeyOfData = "";
		m_nDivisionFactor = 2;
	}
		
	/**
	 * The reads must follow the sender's field order exactly, because one int too many or too few
	 * shifts every later field. On failure, fields read before the exception keep their new
	 * values, while the key and screens are left untouched.
	 */
	public short UpdateTouchline(CMsgHeader f_objInfoFeedMsgHeader, DataInputStream f_objDataInputStream)
	{
		short RetValue = (short)-1;
		StringBuffer strKey = null;	
		
		try
		{
			m_nFTCode = f_objDataInputStream.readInt();
			m_nInstrumentIdentifier = f_objDataInputStream.readInt();
			m_nIdentifierOfTheUnderlying = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btSymbol, 0, 21);
			m_nContractExpiry = f_objDataInputStream.readInt();
			m_nStrikePrice = f_objDataInputStream.readInt();
			// This buffer is later turned into text through Utilities.RemoveNull for the key.
			f_objDataInputStream.read(m_btOptionType, 0, 3);
			m_nLastTradedRate = f_objDataInputStream.readInt();
			m_nLastTradedVolume = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btLastTradedTime, 0, 26);
			m_nAverageTradedRate = f_objDataInputStream.readInt();
			m_nTotalVolumeTraded = f_objDataInputStream.readInt();
			m_nOpenInterest = f_objDataInputStream.readInt();
			m_nOpenRate = f_objDataInputStream.readInt();
			m_nHighRate = f_objDataInputStream.readInt();
			m_nLowRate = f_objDataInputStream.readInt();
			m_nCloseRate = f_objDataInputStream.readInt();
			m_nValue = f_objDataInputStream.readLong();
			f_objDataInputStream.read(m_btRateUnit, 0, 21);
			m_nQuotationSize = f_objDataInputStream.readInt();
			m_nPreviousCloseRate = f_objDataInputStream.readInt();
			
			int i1;
			
			// A touchline record carries only the first level, so only index 0 is filled and any
			// deeper entries keep older values.
			for(i1=0; i1<1; i1++)
			{
				m_nBuyQty[i1] = f_objDataInputStream.readInt();
				m_nBuyPrice[i1] = f_objDataInputStream.readInt();
			}
			
			for(i1=0; i1<1; i1++)
			{
				m_nSellQty[i1] = f_objDataInputStream.readInt();
				m_nSellPrice[i1] = f_objDataInputStream.readInt();
			}		
						
			// The key is built only after all fields are read, because it needs the FT code,
			// underlying, expiry, strike and option type from this record plus the header's
			// segment.
			strKey = createkey(m_nFTCode, m_nIdentifierOfTheUnderlying, m_nContractExpiry, m_nStrikePrice,Utilities.RemoveNull(m_btOptionType),f_objInfoFeedMsgHeader.m_nSegmentId);		
			m_strKeyOfData = strKey.toString();				
			setData(f_objInfoFeedMsgHeader);			
			// Reached only if nothing above threw. setData catches its own exceptions, so it
			// cannot turn a parsed record into a failure.
			RetValue = 0;
		}
		
		catch (Exception e)
		{}
		
		return RetValue;
	}	

	/**
	 * Reads the same fields as UpdateTouchline, in the same order. Each numeric field is decoded
	 * with descriptor entries 5 to 29 from the header, and each byte field is read only when its
	 * descriptor entry is nonzero.
	 */
	public short UpdateLLFTouchline(CMsgHeader f_objInfoFeedMsgHeader, DataInputStream f_objDataInputStream)
	{
		short RetValue = (short)-1;		
		StringBuffer strKey = null;		
		
		try
		{
			m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[5], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nInstrumentIdentifier = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[6], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nIdentifierOfTheUnderlying = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[7], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			// The text fields in this layout are one byte shorter than in the fixed layout (20, 2,
			// 25 and 20 bytes), so the final byte of each buffer is left as it was.
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[8]!=0)
				f_objDataInputStream.read(m_btSymbol, 0, 20);
			
			m_nContractExpiry = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[9], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nStrikePrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[10], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[11]!=0)
				f_objDataInputStream.read(m_btOptionType, 0, 2);
			
			m_nLastTradedRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[12], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nLastTradedVolume = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[13], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[14]!=0)
				f_objDataInputStream.read(m_btLastTradedTime, 0, 25);
			
			m_nAverageTradedRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[15], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTotalVolumeTraded = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[16], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOpenInterest = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[17], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOpenRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[18], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nHighRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[19], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nLowRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[20], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nCloseRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[21], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nValue = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[22], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if (f_objInfoFeedMsgHeader.m_nFieldDescription[23]!=0)
				f_objDataInputStream.read(m_btRateUnit, 0, 20);
			
			m_nQuotationSize = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[24], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nPreviousCloseRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[25], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			int i1;
			
			// Descriptors 26 and 27 describe the single bid level's quantity and price, and 28 and
			// 29 describe the ask level's.
			for(i1=0; i1<1; i1++)
			{
				m_nBuyQty[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[26], f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nBuyPrice[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[27], f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			
			for(i1=0; i1<1; i1++)
			{
				m_nSellQty[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[28], f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nSellPrice[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[29], f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			
			strKey = createkey(m_nFTCode, m_nIdentifierOfTheUnderlying, m_nContractExpiry, m_nStrikePrice,Utilities.RemoveNull(m_btOptionType),f_objInfoFeedMsgHeader.m_nSegmentId);
			m_strKeyOfData = strKey.toString();
			setData(f_objInfoFeedMsgHeader);			
			RetValue = 0;
		}
		
		catch (Exception e)
		{}
		
		return RetValue;
	}	
	
	/**
	 * The header part matches the touchline layout, except that the slot after last traded rate is
	 * stored as total buy quantity and the slot after rate unit as total sell quantity. These are
	 * followed by 16 skipped bytes and the trade count, then the level pairs.
	 */
	public short UpdateBestFive(CMsgHeader f_objInfoFeedMsgHeader, DataInputStream f_objDataInputStream)
	{
		short RetValue = (short)-1;		
		StringBuffer strKey = null;		
		
		try
		{
			m_nFTCode = f_objDataInputStream.readInt();
			m_nInstrumentIdentifier = f_objDataInputStream.readInt();
			m_nIdentifierOfTheUnderlying = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btSymbol, 0, 21);
			m_nContractExpiry = f_objDataInputStream.readInt();
			m_nStrikePrice = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btOptionType, 0, 3);
			m_nLastTradedRate = f_objDataInputStream.readInt();
			m_nTotalBuyQty = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btLastTradedTime, 0, 26);
			m_nAverageTradedRate = f_objDataInputStream.readInt();
			m_nTotalVolumeTraded = f_objDataInputStream.readInt();
			m_nOpenInterest = f_objDataInputStream.readInt();
			m_nOpenRate = f_objDataInputStream.readInt();
			m_nHighRate = f_objDataInputStream.readInt();
			m_nLowRate = f_objDataInputStream.readInt();
			m_nCloseRate = f_objDataInputStream.readInt();
			m_nValue = f_objDataInputStream.readLong();
			f_objDataInputStream.read(m_btRateUnit, 0, 21);
			m_nTotalSellQty = f_objDataInputStream.readInt();
			m_nPreviousCloseRate = f_objDataInputStream.readInt();
			// These 16 bytes are not kept; skipping them keeps the stream aligned with the
			// number-of-trades field that follows.
			f_objDataInputStream.skipBytes(16);
			m_nNumberOfTrades = f_objDataInputStream.readInt();
			
			int i1;
			
			// All five bid pairs come before the five ask pairs, and each pair is quantity then
			// price.
			for(i1=0; i1<5; i1++)
			{
				m_nBuyQty[i1] = f_objDataInputStream.readInt();
				m_nBuyPrice[i1] = f_objDataInputStream.readInt();
			}
			
			for(i1=0; i1<5; i1++)
			{
				m_nSellQty[i1] = f_objDataInputStream.readInt();
				m_nSellPrice[i1] = f_objDataInputStream.readInt();
			}
									
			strKey = createkey(m_nFTCode, m_nIdentifierOfTheUnderlying, m_nContractExpiry, m_nStrikePrice,Utilities.RemoveNull(m_btOptionType),f_objInfoFeedMsgHeader.m_nSegmentId);
			
			m_strKeyOfData = strKey.toString();
			
			setData(f_objInfoFeedMsgHeader);			
			RetValue = 0;
		}
		
		catch (Exception e)
		{}
		
		return RetValue;
	}	

	/**
	 * LLF form of UpdateBestFive. Descriptors 5 to 25 mirror UpdateLLFTouchline, 26 to 28 give the
	 * totals and trade count, and 29 onward give the depth levels.
	 */
	public short UpdateLLFBestFive(CMsgHeader f_objInfoFeedMsgHeader,DataInputStream f_objDataInputStream)
	{
		short RetValue = (short) -1;
		StringBuffer strKey = null;		
		
		try
		{
			m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[5], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nInstrumentIdentifier = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[6], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nIdentifierOfTheUnderlying = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[7], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[8]!=0)
				f_objDataInputStream.read(m_btSymbol,0,20);
			
			m_nContractExpiry = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[9], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nStrikePrice = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[10], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[11]!=0)
				f_objDataInputStream.read(m_btOptionType, 0, 2);
			
			m_nLastTradedRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[12], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nLastTradedVolume = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[13], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[14]!=0)
				f_objDataInputStream.read(m_btLastTradedTime, 0, 25);
			
			m_nAverageTradedRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[15], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTotalVolumeTraded = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[16], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOpenInterest = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[17], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOpenRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[18], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nHighRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[19], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			m_nLowRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[20], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nCloseRate = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[21], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			// Decoded as a long and divided by 100000 using integer division, so for example
			// 123456789 becomes 1234.
			m_nValue = Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[22], f_objInfoFeedMsgHeader.m_nBaseValue)/100000L;
			
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[23]!=0)
				f_objDataInputStream.read(m_btRateUnit,0,20);
			
			m_nQuotationSize = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[24], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nPreviousCloseRate = (int)Utilities.processDataType(f_objDataInputStream, f_objInfoFeedMsgHeader.m_nFieldDescription[25], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTotalBuyQty = (int)Utilities.processDataType(f_objDataInputStream, f_objInfoFeedMsgHeader.m_nFieldDescription[26], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTotalSellQty = (int)Utilities.processDataType(f_objDataInputStream, f_objInfoFeedMsgHeader.m_nFieldDescription[27], f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nNumberOfTrades = (int)Utilities.processDataType(f_objDataInputStream, f_objInfoFeedMsgHeader.m_nFieldDescription[28], f_objInfoFeedMsgHeader.m_nBaseValue);
			
			int i1;

			// Buy level i uses descriptor 29+2i for quantity and 30+2i for price, so level 2 reads
			// entries 33 and 34 and level 4 reads 37 and 38.
			for (i1=0;i1<5;i1++)
			{
				m_nBuyQty[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[(i1*2)+29], f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nBuyPrice[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[(i1*2)+30], f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			
			// Sell levels start at 39, right after the ten buy entries. Level 2 reads entries 43
			// and 44, and level 4 ends at 48.
			for (i1=0;i1<5;i1++)
			{
				m_nSellQty[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[(i1*2)+39],f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nSellPrice[i1] = (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[(i1*2)+40],f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			
			strKey = createkey(m_nFTCode, m_nIdentifierOfTheUnderlying, m_nContractExpiry, m_nStrikePrice, Utilities.RemoveNull(m_btOptionType),f_objInfoFeedMsgHeader.m_nSegmentId);
			m_strKeyOfData = strKey.toString();
			setData(f_objInfoFeedMsgHeader);			
			RetValue = 0;
			
		}
		catch(Exception e)
		{}
		
		return RetValue;
	}
	
	/**
	 * The key's layout depends on segment, expiry and strike. In segment 2 with expiry above 0 and
	 * strike 0, FT code 7, underlying 1234, expiry 500 and option text T give
	 * 7:1234:500:FUTCOM:0:T:, while segment 2 with expiry 0 or below gives only 7:1234:. Segment
	 * 34 gives the full form tagged FUTCUR when strike is 0 and OPTCUR otherwise. Any other
	 * segment, or segment 2 with a positive expiry and nonzero strike, returns an empty buffer.
	 */
	private StringBuffer createkey(int iFTCode, int iIdentifierOfTheUnderlying,int iExpiryDate, int iStrikePrice,String strOptionType,int f_nSegmentId) 
	{
		StringBuffer strTemp = new StringBuffer();
		
		if (f_nSegmentId == 2)
		{
			if(iExpiryDate > 0)
			{
				if (iStrikePrice == 0)
					strTemp = strTemp.append(iFTCode).append(":").append(iIdentifierOfTheUnderlying).append(":").append(iExpiryDate).append(":").append("FUTCOM").append(":").append(iStrikePrice).append(":").append(strOptionType).append(":");
			}
			else
				strTemp = strTemp.append(iFTCode).append(":").append(iIdentifierOfTheUnderlying).append(":");
		}
		else if(f_nSegmentId == 34)
		{
			if(iStrikePrice == 0)
				strTemp = strTemp.append(iFTCode).append(":").append(iIdentifierOfTheUnderlying).append(":").append(iExpiryDate).append(":").append("FUTCUR").append(":").append(iStrikePrice).append(":").append(strOptionType).append(":");
			else
				strTemp = strTemp.append(iFTCode).append(":").append(iIdentifierOfTheUnderlying).append(":").append(iExpiryDate).append(":").append("OPTCUR").append(":").append(iStrikePrice).append(":").append(strOptionType).append(":");	
		}					
		
		return strTemp;
	}
	
	/**
	 * Pages other than 5, 10, 24 and 27 get no screen update, but alerts are still checked. Any
	 * exception is swallowed, so a failing screen update also skips the alert check.
	 */
	private void setData(CMsgHeader f_objMsgHeader)
	{
		try
		{
			switch(AppConstants.iCurrentPage)
			{
				case 5:
					// Market watch receives only level 0 of each side, plus the rates and this
					// object's division factor.
					MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nBuyQty[0], m_nBuyPrice[0], m_nSellQty[0], m_nSellPrice[0], m_nCloseRate,m_nPreviousCloseRate, f_objMsgHeader.m_nMsgTimeStamp,m_nDivisionFactor,m_nOpenRate,m_nHighRate,m_nLowRate);
					break;
					
				case 10:
				case 24:
					// This changes the field rather than a local, so the factor passed below and
					// used for later records on this object becomes 4.
					if( f_objMsgHeader.m_nSegmentId == 34 && f_objMsgHeader.m_nInstrumentType == 1)
							m_nDivisionFactor = 4;
					
					// Qty, price, qty, price per level for five levels
					String strData[] = new String[20];			
					// Level i fills slots 4i to 4i+3, so level 1 uses slots 4 to 7. Prices are
					// converted with the global AppConstants.objTagDataMD.iDivisionFactor, not
					// m_nDivisionFactor. After a touchline update, levels beyond 0 carry whatever
					// the arrays held before.
					for (int i = 0; i < m_nBuyPrice.length; i++)
					{
						strData[i*4] = Utilities.ToString(m_nBuyQty[i]);
						strData[i*4+1] = Utilities.ConvertToDecimal(m_nBuyPrice[i],AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
						strData[i*4+2] = Utilities.ToString(m_nSellQty[i]);
						strData[i*4 +3] = Utilities.ConvertToDecimal(m_nSellPrice[i],AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
					}
					
					MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId,m_strKeyOfData, strData, m_nCloseRate, m_nTotalVolumeTraded,m_nOpenRate, m_nHighRate, m_nLowRate, m_nPreviousCloseRate,m_nTotalBuyQty, m_nTotalSellQty, f_objMsgHeader.m_nMsgTimeStamp,m_nDivisionFactor, m_nAverageTradedRate,0);
					// Open interest is sent in a separate call, keyed by the same segment and key.
					MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId,m_strKeyOfData,m_nOpenInterest);				
					break;
					
				case 27:
					// Parity watch uses only the close rate and the message time stamp.
					MVMConstants.paritywatch.setData(m_strKeyOfData,  m_nCloseRate, f_objMsgHeader.m_nMsgTimeStamp);	
					break;
					
			}
			
			// Runs after every page case, including pages that get no screen update.
			AppConstants.profilelist.checkAlerts(m_strKeyOfData,m_nCloseRate,f_objMsgHeader.m_nMsgTimeStamp);
				
		}
		catch (Exception e)
		{}
		
	}
	
}
