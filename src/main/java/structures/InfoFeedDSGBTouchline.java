/*
 * Decodes one market-feed record from a DataInputStream into this object's fields, builds a
 * colon-separated key from them and pushes the values to whichever screen is showing. The message
 * header carries a field description table and a base value, and each field is read with
 * Utilities.processDataType using the descriptor at a fixed index, so the reads must stay in wire
 * order. UpdateLLFTouchline fills one best buy/sell level using descriptors 5 to 35, and
 * UpdateLLFBestFive fills five levels plus bid/ask totals using descriptors 5 to 54. Both finish
 * with createKey and then setData, which hands the data to the market watch or market depth screen
 * according to AppConstants.iCurrentPage and then checks alerts.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedDSGBTouchline
{
	
	/**
	 * First part of the key built by createKey.
	 */
	private int m_nFTCode;
	private int m_nInstrumentIdentifier; 		  	// Instrument code assigned to particular script
	private int m_nIdentifierOfTheUnderlying;       // Instrument code of the Underlying Script
	/**
	 * Only the first 10 bytes are ever read into this buffer, so the last byte stays zero.
	 */
	private byte[] m_btSymbol = new byte[11]; 		// Symbol name
	private int m_nExpiryDate; 	   					// Expiry Date
	private int m_nStrikePrice; 	            	// Strike Price
	/**
	 * Only 2 bytes are read into this 3-byte buffer, and Utilities.RemoveNull turns it into the
	 * option type part of the key.
	 */
	private byte[] m_btOptionType = new byte[3]; 	// Option Type
	/**
	 * Stored after a cast to short, and replaced on the market depth page by that page's division
	 * factor.
	 */
	private int m_nPriceMultiplier;		// The number to be divided to get the actual value of LTP like price, high, low etc

	/**
	 * Sized by the constructor; entries are created by the update methods, and entry 0 alone feeds
	 * the market watch page.
	 */
	private InfoFeedBestBuySell[] m_objBestBuySell; // Best buy/sell levels
    
    private long m_nTotalBidQty;     	        		// Total pending Bid Quantity
    private long m_nTotalAskQty;      	        		// Total pending Ask Quantity
    private int m_nNumberOfTrades;      	        	// Number of trades
    private int m_nLastTradePrice;                  	// Last trade price
    private int m_nLastTradedQty;                  		// Last traded quantity
    private byte[] m_btLastTradedTime;   				// Last trade time
    private int m_nAverageTradePrice;      	     		// Average trade price
    private int m_nTotalTradedQty;       	        	// Total traded quantity
    private int m_nOpenInterest;       	        	// Open interest
    private int m_nOpen;                         		// Day's Open
    private int m_nHigh;                          		// Day's High
    private int m_nLow;                           		// Day's Low
    private int m_nClose;                        		// Close
    private long m_nValue;       	           			// Value
    private byte[] m_btPriceQuatationUnit;                     // Price Quotation Unit
    private long m_nQL;                             	// QL
    private int m_nPreviousClose;

    private byte[] m_btUnderlyingContract;              // Underlying contract
    private int m_nUnderlyingExpiryDate;             // Underlying expiry date
    private int m_nIsSpreadToken;                   // Is spread token
    private byte[] m_btInstrumentName;                 // Instrument Name
    private byte[] m_btSeries;                         // Series
    
    /**
     * Lookup key shared with the screens and alerts; for example createKey(2, 500, 1100, 25000,
     * "PE") gives "2:500:1100:25000:PE:".
     */
    private String m_strKeyOfData;

    public InfoFeedDSGBTouchline(
                                int f_nBestBuySell	 					      
                                ) 
    {
        // Only the array is allocated here, and every slot stays null until an update method fills
        // it, so the count must cover the levels that method reads: 1 for the touchline, 5 for
        // best five.
        m_objBestBuySell = new InfoFeedBestBuySell[f_nBestBuySell];
        m_nTotalBidQty= 0;
        m_nTotalAskQty = 0;
        m_nNumberOfTrades= 0;
        m_nLastTradePrice= 0;
        m_nLastTradedQty= 0;
        // Each byte buffer is one byte longer than the amount later read into it (20 of 21, 6 of
        // 7, 2 of 3).
        m_btLastTradedTime = new byte[21] ;
        m_nAverageTradePrice = 0;
        m_nTotalTradedQty = 0;
        m_nOpenInterest = 0;
        m_nOpen = 0;
        m_nHigh= 0;
        m_nLow = 0;
        m_nClose = 0;
        m_nValue = 0;
        m_btPriceQuatationUnit = new byte[21] ;
        m_nQL = 0;
        m_nPreviousClose = 0;
        m_btUnderlyingContract = new byte[21] ;
        m_nUnderlyingExpiryDate = 0; 
        m_nIsSpreadToken = 0;
        m_btInstrumentName = new byte[7] ;
        m_btSeries = new byte[3] ;

        // Stays empty until an update method gets as far as building the key.
        m_strKeyOfData = "";
    }
    
    // Numeric indexes below are positions in the message header's field description table
    public short UpdateLLFTouchline(  CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream)
	{
		int l_nBestBuySellIndex =0; 
		// Any exception while reading, including EOF or an index past the level array, turns into
		// -1; fields read before the failure keep their new values.
		try
		{		
            // processDataType reads one value in the encoding given by the descriptor and the
            // header base value and returns a long, narrowed here to int.
            m_nFTCode  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);
            m_nInstrumentIdentifier  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[6], f_objMsgHeader.m_nBaseValue);
            m_nIdentifierOfTheUnderlying  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[7], f_objMsgHeader.m_nBaseValue);
            // A zero descriptor means the field is not in this message, so no bytes are consumed
            // and the buffer keeps its earlier contents.
            if(f_objMsgHeader.m_nFieldDescription[8] !=0)
            {
                // readFully waits for all 10 bytes or throws, so a short stream ends the update
                // with -1.
                f_objDataInputStream.readFully(m_btSymbol, 0,10);
            }
            
            m_nExpiryDate  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            m_nStrikePrice  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[10], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[11] !=0)
            {
                f_objDataInputStream.readFully(m_btOptionType, 0,2);
            }
            // The cast keeps only the low 16 bits: 100 stays 100, but 70000 becomes 4464.
            m_nPriceMultiplier  = (short)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[12], f_objMsgHeader.m_nBaseValue);

            // The touchline carries a single level; UpdateQty gets the level index and the base
            // descriptor index 13, and a -1 from it aborts the update.
            for(l_nBestBuySellIndex=0;l_nBestBuySellIndex<1;l_nBestBuySellIndex++)
            {
                m_objBestBuySell[l_nBestBuySellIndex]  = new InfoFeedBestBuySell();
                int ret = m_objBestBuySell[l_nBestBuySellIndex].UpdateQty(f_objDataInputStream, f_objMsgHeader, l_nBestBuySellIndex,13);
                if(-1==ret)
                    return -1;
            }
            // Descriptors 13 to 16 are not read directly here; the fields after the level start at
            // 17.
            m_nLastTradePrice  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[17], f_objMsgHeader.m_nBaseValue);
            m_nLastTradedQty  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[18], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[19] !=0)
            {
                f_objDataInputStream.readFully(m_btLastTradedTime, 0,20);
            }
            m_nAverageTradePrice  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[20], f_objMsgHeader.m_nBaseValue);

            m_nTotalTradedQty  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[21], f_objMsgHeader.m_nBaseValue);
            m_nOpenInterest = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[22], f_objMsgHeader.m_nBaseValue);
            m_nOpen  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[23], f_objMsgHeader.m_nBaseValue);
            m_nHigh  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[24], f_objMsgHeader.m_nBaseValue);
            m_nLow  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[25], f_objMsgHeader.m_nBaseValue);
            m_nClose  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[26], f_objMsgHeader.m_nBaseValue);
            // Value and QL are kept as full longs, with no narrowing.
            m_nValue  = Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[27], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[28] !=0)
            {
                f_objDataInputStream.readFully(m_btPriceQuatationUnit, 0,20);
            }
            m_nQL  = Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[29], f_objMsgHeader.m_nBaseValue);
            m_nPreviousClose  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[30], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[31] !=0)
            {
                f_objDataInputStream.readFully(m_btUnderlyingContract, 0,20);
            }
            m_nUnderlyingExpiryDate  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[32], f_objMsgHeader.m_nBaseValue);
            m_nIsSpreadToken = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[33], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[34] !=0)
            {
                f_objDataInputStream.readFully(m_btInstrumentName, 0,6);
            }
            if(f_objMsgHeader.m_nFieldDescription[35] !=0)
            {
                f_objDataInputStream.readFully(m_btSeries, 0,2);
            }

            // The key uses the underlying identifier, not the instrument identifier, together with
            // expiry, strike and option type.
            m_strKeyOfData = createKey(m_nFTCode,m_nIdentifierOfTheUnderlying,m_nExpiryDate,m_nStrikePrice,Utilities.RemoveNull(m_btOptionType));
            // Runs only after every field is read, and since setData swallows its own exceptions,
            // a screen failure still leaves the result 0.
            setData(f_objMsgHeader);
		}
		catch(Exception e)
		{
			// -1 tells the caller the record could not be decoded.
			return -1;	
		}
		// 0 means all fields were read and the data was handed on.
		return 0;
	}

    // Numeric indexes below are positions in the message header's field description table
    public short UpdateLLFBestFive(  CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream)
	{
		int l_nBestBuySellIndex =0; 
		try
		{		
            m_nFTCode  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);
            m_nInstrumentIdentifier  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[6], f_objMsgHeader.m_nBaseValue);
            m_nIdentifierOfTheUnderlying  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[7], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[8] !=0)
            {
                // Unlike the touchline path, this uses read, which may copy fewer than 10 bytes
                // without error; its count is not checked.
                f_objDataInputStream.read(m_btSymbol, 0,10);
            }
            
            m_nExpiryDate  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            m_nStrikePrice  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[10], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[11] !=0)
            {
                f_objDataInputStream.read(m_btOptionType, 0,2);
            }
            m_nPriceMultiplier  = (short)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[12], f_objMsgHeader.m_nBaseValue);

            // Five levels are read from base descriptor 13, so the level array must hold at least
            // five entries, or the index error is caught and -1 is returned.
            for(l_nBestBuySellIndex=0;l_nBestBuySellIndex<5;l_nBestBuySellIndex++)
            {
                m_objBestBuySell[l_nBestBuySellIndex]  = new InfoFeedBestBuySell();
                int ret = m_objBestBuySell[l_nBestBuySellIndex].UpdateQty(f_objDataInputStream, f_objMsgHeader, l_nBestBuySellIndex,13);
                if(-1==ret)
                    return -1;
            }
            // The totals sit at descriptors 33 and 34, after the 20 descriptors 13 to 32 that the
            // five levels span at four each, and they are kept as longs.
            m_nTotalBidQty  = Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[33], f_objMsgHeader.m_nBaseValue);
            m_nTotalAskQty  = Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[34], f_objMsgHeader.m_nBaseValue);


            // From here on the same fields as the touchline follow, each at its touchline index
            // plus 19 (for example last trade price 17 becomes 36).
            m_nNumberOfTrades  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[35], f_objMsgHeader.m_nBaseValue);
            m_nLastTradePrice  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[36], f_objMsgHeader.m_nBaseValue);
            m_nLastTradedQty  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[37], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[38] !=0)
            {
                f_objDataInputStream.read(m_btLastTradedTime, 0,20);
            }
            m_nAverageTradePrice  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[39], f_objMsgHeader.m_nBaseValue);

            m_nTotalTradedQty  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[40], f_objMsgHeader.m_nBaseValue);
            m_nOpenInterest  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[41], f_objMsgHeader.m_nBaseValue);
            m_nOpen  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[42], f_objMsgHeader.m_nBaseValue);
            m_nHigh  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[43], f_objMsgHeader.m_nBaseValue);
            m_nLow  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[44], f_objMsgHeader.m_nBaseValue);
            m_nClose  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[45], f_objMsgHeader.m_nBaseValue);
            m_nValue  = Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[46], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[47] !=0)
            {
                f_objDataInputStream.read(m_btPriceQuatationUnit, 0,20);
            }
            m_nQL  = Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[48], f_objMsgHeader.m_nBaseValue);
            m_nPreviousClose  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[49], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[50] !=0)
            {
                f_objDataInputStream.read(m_btUnderlyingContract, 0,20);
            }
            m_nUnderlyingExpiryDate  = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[51], f_objMsgHeader.m_nBaseValue);
            m_nIsSpreadToken = (int) Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[52], f_objMsgHeader.m_nBaseValue);
            if(f_objMsgHeader.m_nFieldDescription[53] !=0)
            {
                f_objDataInputStream.read(m_btInstrumentName, 0,6);
            }
            if(f_objMsgHeader.m_nFieldDescription[54] !=0)
            {
                f_objDataInputStream.read(m_btSeries, 0,2);
            }

            // Built the same way as in the touchline path, so both message types give the same key
            // for the same contract.
            m_strKeyOfData = createKey(m_nFTCode,m_nIdentifierOfTheUnderlying,m_nExpiryDate,m_nStrikePrice,Utilities.RemoveNull(m_btOptionType));
            setData(f_objMsgHeader);
		}
		catch(Exception e)
		{
			return -1;	
		}
		return 0;
	}

    /**
     * Joins the five parts with ':' and also ends with a trailing ':', so every key has exactly
     * five separators.
     */
    private String createKey(int f_nFTCode
							,int f_nUnderlyingIdentifier
							,int f_nExpiryDate
							,int f_nStrikePrice
							,String f_strOptionType
							)
	{
		StringBuffer strKey = new StringBuffer();

		strKey.append(f_nFTCode).append(":");
		strKey.append(f_nUnderlyingIdentifier).append(":");
		strKey.append(f_nExpiryDate).append(":");
		strKey.append(f_nStrikePrice).append(":");
		strKey.append(f_strOptionType).append(":");

		return strKey.toString();
	}

    /**
     * Only the screen matching the current page gets the data; every other page value skips
     * straight to the alert check.
     */
    private void setData(CMsgHeader f_objMsgHeader)
	{
        try
        {
            switch (AppConstants.iCurrentPage)
            {
                case 5:         // Market Watch
                    // Only level 0 is sent to market watch, together with close, previous close,
                    // open, high, low and the raw price multiplier.
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_objBestBuySell[0].m_nBuyQty, m_objBestBuySell[0].m_nBuyRate, m_objBestBuySell[0].m_nSellQty, m_objBestBuySell[0].m_nSellRate, m_nClose, m_nPreviousClose, f_objMsgHeader.m_nMsgTimeStamp, m_nPriceMultiplier, m_nOpen, m_nHigh,m_nLow);
                    break;
                case 24:        // Market Depth
                    // Replaces the multiplier read from the stream with the market depth division
                    // factor; the field keeps this value until the next update.
                    m_nPriceMultiplier = AppConstants.objTagDataMD.iDivisionFactor;
                    // 20 slots hold four strings for each of up to five levels.
                    String[] strData = new String[20];
                    for(int i=0;i<m_objBestBuySell.length;i++)
                    {
                        // Per level the order is buy qty, buy rate, sell qty, sell rate, so level
                        // 2 uses slots 8 to 11.
                        strData[i*4] = Utilities.ToString(m_objBestBuySell[i].m_nBuyQty);
                        // Rates are turned into decimal text with the multiplier and segment,
                        // while quantities are only converted to strings.
                        strData[i*4+1] = Utilities.ConvertToDecimal(m_objBestBuySell[i].m_nBuyRate, m_nPriceMultiplier, f_objMsgHeader.m_nSegmentId);
                        strData[i*4+2] = Utilities.ToString(m_objBestBuySell[i].m_nSellQty);
                        strData[i*4+3] = Utilities.ConvertToDecimal(m_objBestBuySell[i].m_nSellRate, m_nPriceMultiplier, f_objMsgHeader.m_nSegmentId);
                    }
                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nClose, m_nTotalTradedQty, m_nOpen, m_nHigh, m_nLow, m_nPreviousClose, 0, 0,f_objMsgHeader.m_nMsgTimeStamp,m_nPriceMultiplier,0,0);
                    // Open interest is sent in a separate call under the same segment and key.
                    MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nOpenInterest);
                    break;
            }
            // Runs for every page, including pages the switch does not match, using the key and
            // close price.
            AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClose, f_objMsgHeader.m_nMsgTimeStamp);
        }
        catch (Exception e) {}
	}
}
