/*
 * Decodes one touchline record for a single contract from a binary feed stream into this object's
 * fields, then pushes the values to whichever screen is showing. Update reads a fixed layout of
 * big-endian values, while UpdateLIFFELLF reads a layout whose field encodings and presence come
 * from the message header. Both fill the best buy/sell levels, build the lookup key with createKey
 * and finish with setData, so the key is always set before setData uses it. One instance is reused
 * across records, and any field a record does not carry keeps its earlier value.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * 
 * This class update view of Touchline- LME feed.
 */
public class InfoFeedLMETouchline 
{
	/**
	 * One slot per best buy/sell level. The array length is fixed by the constructor, and each
	 * successful Update replaces every slot with a fresh object.
	 */
	private InfoFeedBestBuySell m_objBestBuySell[];

	private int m_nFTCode;
	private byte m_btSymbol[] ;
	private byte m_btExchangeSymbol[];
	private byte m_btOptionType[] ;
	private short m_nPriceMultiplier;
	private short m_nStrikePriceMultiplier;
	private int m_nContractExpiry;	
	private int m_nStrikePrice;
	private int m_nPercentNetChange;
	private int m_nNetChange;
	private int m_nLastTradedRate;
	private int m_nLastTradedVolume;
	private int m_nLastTradedTime;
	private int m_nTotalVolumeTraded;
	private int m_nOpenInterest;
	private byte m_btTickIndicator[] ;
	private int m_nPreviousCloseRate;
	private int m_nOpen;
	private int m_nHigh;
	private int m_nLow;
	private int m_nClose;
	private short m_nSessionIndicator;	
	/**
	 * Key passed to the market watch, market depth and alert calls. It stays empty until a record
	 * has been decoded.
	 */
	private String m_strKeyOfData;
	
	/**
	 * @param iNoOfBestBuySell takes No of best buy sell 
	 */
	public InfoFeedLMETouchline(int iNoOfBestBuySell)
	{
		m_nFTCode = 0;
		// Buffer sizes match the longest reads in Update: 21 bytes for each symbol, 3 for the
		// option type and 1 for the tick indicator.
		m_btSymbol = new byte[21];
		m_btExchangeSymbol = new byte[21];
		m_btOptionType = new byte[3];
		m_nPriceMultiplier = 0;
		m_nStrikePriceMultiplier = 0;
		m_nContractExpiry = 0;
		m_nStrikePrice = 0;
		m_nPercentNetChange = 0;
		m_nNetChange = 0;
		m_nLastTradedRate = 0;
		m_nLastTradedVolume = 0;
		m_nLastTradedTime = 0;
		m_nTotalVolumeTraded = 0;
		m_nOpenInterest = 0;
		m_btTickIndicator = new byte[1];
		m_nPreviousCloseRate = 0;
		m_nOpen = 0;
		m_nHigh = 0;
		m_nLow = 0;
		m_nClose = 0;
		// Starts at -1 rather than 0. Only Update sets it; UpdateLIFFELLF leaves it unchanged.
		m_nSessionIndicator = -1;
		
		m_objBestBuySell = new InfoFeedBestBuySell[iNoOfBestBuySell];
		
		m_strKeyOfData="";
	}
	

	/**
	 * Reads an int code, three raw byte fields, two shorts, a run of ints with one tick byte, and
	 * then one best buy/sell entry per slot. Returns 0 once setData has run. Returns -1 if any
	 * read throws or a level's UpdateQty reports -1; in that case the key and screens are not
	 * updated, but fields already read keep their new values.
	 */
	public short Update(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
	{
		int iResult = -1;
		
		try 
		{
			m_nFTCode = f_objDataInputStream.readInt();
			
			f_objDataInputStream.read(m_btSymbol,0,21);			
			f_objDataInputStream.read(m_btExchangeSymbol,0,21);			
			f_objDataInputStream.read(m_btOptionType,0,3);			
			
			m_nPriceMultiplier = f_objDataInputStream.readShort();
			m_nStrikePriceMultiplier = f_objDataInputStream.readShort();
			
			m_nContractExpiry = f_objDataInputStream.readInt();
			
			m_nStrikePrice = f_objDataInputStream.readInt();
			m_nPercentNetChange = f_objDataInputStream.readInt();
			m_nNetChange = f_objDataInputStream.readInt();
			m_nLastTradedRate = f_objDataInputStream.readInt();
			m_nLastTradedVolume = f_objDataInputStream.readInt();
			m_nLastTradedTime = f_objDataInputStream.readInt();
			m_nTotalVolumeTraded = f_objDataInputStream.readInt();
			m_nOpenInterest = f_objDataInputStream.readInt();
			
			f_objDataInputStream.read(m_btTickIndicator,0,1);			
			
			m_nPreviousCloseRate = f_objDataInputStream.readInt();
			m_nOpen = f_objDataInputStream.readInt();
			m_nHigh = f_objDataInputStream.readInt();
			m_nLow = f_objDataInputStream.readInt();
			m_nClose = f_objDataInputStream.readInt();
			m_nSessionIndicator = f_objDataInputStream.readShort();
			
			// The level count comes from the constructor, not from the stream. Entries are read
			// one after another, so the stream has to hold that many for the reads to stay
			// aligned.
			int iNoOfBuySell = m_objBestBuySell.length;
			
			for (int l_nBestBuySellIndex = 0; l_nBestBuySellIndex < iNoOfBuySell; l_nBestBuySellIndex++)
			{
				m_objBestBuySell[l_nBestBuySellIndex] = new InfoFeedBestBuySell();
				if(-1 == m_objBestBuySell[l_nBestBuySellIndex].UpdateQty(f_objDataInputStream))
					return (short)iResult;
			}
				
            //Create Key Here
            m_strKeyOfData = createKey(m_nFTCode,Utilities.RemoveNull(m_btExchangeSymbol)).toString();
            
            // setData catches its own exceptions, so Update still returns 0 when no screen could
            // be updated.
            setData(f_objMsgHeader);
            
            return 0;
		}
		catch (Exception e){}
		
		return (short)iResult;
	
}
	
	 /********************************************************
		LIFFE feed with dynamic header
	 ********************************************************/
	
		public short UpdateLIFFELLF(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
		{
			// Positions 5 to 23 of m_nFieldDescription give the encoding of each field in order,
			// and m_nBaseValue is passed with every numeric field to Utilities.processDataType.
			// Returns 0 after setData, or -1 on any exception or a failed level. Last traded rate,
			// tick indicator and session indicator are not read here.
			int iResult = -1;
			
			try 
			{
				m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,
						f_objMsgHeader.m_nFieldDescription[5],
						f_objMsgHeader.m_nBaseValue);
				
				// Each text field is read only when its description entry is nonzero; otherwise
				// the buffer keeps the previous record's bytes. At most 20 or 2 bytes are read,
				// one fewer than the buffer size, so the last byte is not written here.
				if(f_objMsgHeader.m_nFieldDescription[6] != 0){
				f_objDataInputStream.read(m_btSymbol,0,20);
				}

				if(f_objMsgHeader.m_nFieldDescription[7] != 0){
				f_objDataInputStream.read(m_btExchangeSymbol,0,20);
				}
				
				if(f_objMsgHeader.m_nFieldDescription[8] != 0){
				f_objDataInputStream.read(m_btOptionType,0,2);			
				}
				
				m_nPriceMultiplier = (short) Utilities.processDataType(f_objDataInputStream,
				   f_objMsgHeader.m_nFieldDescription[9],
				   f_objMsgHeader.m_nBaseValue);
				
				m_nStrikePriceMultiplier = (short) Utilities.processDataType(f_objDataInputStream,
				   f_objMsgHeader.m_nFieldDescription[10],
				   f_objMsgHeader.m_nBaseValue);
				
				m_nContractExpiry = (int) Utilities.processDataType(f_objDataInputStream,
						   f_objMsgHeader.m_nFieldDescription[11],
						   f_objMsgHeader.m_nBaseValue);
				
				m_nStrikePrice = (int) Utilities.processDataType(f_objDataInputStream,
						   f_objMsgHeader.m_nFieldDescription[12],
						   f_objMsgHeader.m_nBaseValue);
				
				m_nPercentNetChange = (int) Utilities.processDataType(f_objDataInputStream,
						   f_objMsgHeader.m_nFieldDescription[13],
						   f_objMsgHeader.m_nBaseValue);
				
				m_nNetChange = (int) Utilities.processDataType(f_objDataInputStream,
						   f_objMsgHeader.m_nFieldDescription[14],
						   f_objMsgHeader.m_nBaseValue);
				
				m_nLastTradedVolume = (int) Utilities.processDataType(f_objDataInputStream,
						   f_objMsgHeader.m_nFieldDescription[15],
						   f_objMsgHeader.m_nBaseValue);
				
				m_nLastTradedTime= (int) Utilities.processDataType(f_objDataInputStream,
						   f_objMsgHeader.m_nFieldDescription[16],
						   f_objMsgHeader.m_nBaseValue);
				
				m_nTotalVolumeTraded= (int) Utilities.processDataType(f_objDataInputStream,
																		f_objMsgHeader.m_nFieldDescription[17],
																		f_objMsgHeader.m_nBaseValue);
				
				m_nOpenInterest= (int) Utilities.processDataType(f_objDataInputStream,
																		f_objMsgHeader.m_nFieldDescription[18],
																		f_objMsgHeader.m_nBaseValue);
				
				m_nPreviousCloseRate= (int) Utilities.processDataType(f_objDataInputStream,
																		f_objMsgHeader.m_nFieldDescription[19],
																		f_objMsgHeader.m_nBaseValue);
				
				m_nOpen = (int) Utilities.processDataType(f_objDataInputStream,
														f_objMsgHeader.m_nFieldDescription[20],
														f_objMsgHeader.m_nBaseValue);
				
				m_nHigh = (int) Utilities.processDataType(f_objDataInputStream,
														  f_objMsgHeader.m_nFieldDescription[21],
														  f_objMsgHeader.m_nBaseValue);
				
				m_nLow = (int) Utilities.processDataType(f_objDataInputStream,
														f_objMsgHeader.m_nFieldDescription[22],
														 f_objMsgHeader.m_nBaseValue);
				
				m_nClose = (int) Utilities.processDataType(f_objDataInputStream,
														f_objMsgHeader.m_nFieldDescription[23],
														 f_objMsgHeader.m_nBaseValue);
				
				int iNoOfBuySell = m_objBestBuySell.length;
				
				for (int l_nBestBuySellIndex = 0; l_nBestBuySellIndex < iNoOfBuySell; l_nBestBuySellIndex++)
				{
					m_objBestBuySell[l_nBestBuySellIndex] = new InfoFeedBestBuySell();
					// 24 is the first description position after the 23 used for Close. It is
					// passed with the level index and the header.
					if(-1 == m_objBestBuySell[l_nBestBuySellIndex].UpdateQty(f_objDataInputStream,f_objMsgHeader,l_nBestBuySellIndex,24))
						return (short)iResult;
				}
				

				
	            //Create Key Here
	            m_strKeyOfData = createKey(m_nFTCode,Utilities.RemoveNull(m_btExchangeSymbol)).toString();
	                
	            setData(f_objMsgHeader);
	            
	            return 0;
			}
			catch (Exception e){}
			
			return (short)iResult;
		
	}
	
    /**
     * Replaces ':' with '#' and '\' with '*' so the symbol cannot add extra separators to the key.
     * For example, code 1234 and symbol "AB:C" give "1234:AB#C:".
     */
    private StringBuffer createKey(int iFTCode,String strExchangeSymbol)
    {
    	StringBuffer strTemp = new StringBuffer();
    	//sometimes exchange symbol has ':' 
    	String s=strExchangeSymbol.replace(':','#').replace('\\', '*');
    	return strTemp.append(iFTCode).append(":").append(s).append(":");
    }
    
    /**
     * Chooses the target by the global current page. Page 5 gets only the first level in market
     * watch. Page 24 gets every level in market depth, plus open interest. Other pages get
     * neither. The alert check then runs against the close value, but any earlier exception, such
     * as an empty level array on page 5, skips it.
     */
    private void setData(CMsgHeader f_objMsgHeader)
    {
    	try
    	{
	    	switch(AppConstants.iCurrentPage)
	    	{
	    		case 5 :
	    			MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, 
	    					m_strKeyOfData,
	    					m_objBestBuySell[0].m_nBuyQty,
	    					m_objBestBuySell[0].m_nBuyRate,
	    					m_objBestBuySell[0].m_nSellQty,
	    					m_objBestBuySell[0].m_nSellRate, 
	    					m_nClose,
	    					m_nPreviousCloseRate,
	    					f_objMsgHeader.m_nMsgTimeStamp,
	    					m_nPriceMultiplier,
	    					m_nOpen, 
	    					m_nHigh, 
	    					m_nLow);
	    			break;
	    			
	    		case 24:
					// Holds four strings per level (buy quantity, buy rate, sell quantity, sell
					// rate), so 20 slots fit up to five levels. Slots past the filled levels stay
					// null.
					String[] strData = new String[20]; 
					for(int i=0; i < m_objBestBuySell.length;i++)
					{
						strData[i*4 + 0] = Utilities.ToString(m_objBestBuySell[i].m_nBuyQty);
						strData[i*4 + 1] = Utilities.ConvertToDecimal(m_objBestBuySell[i].m_nBuyRate,m_nPriceMultiplier,f_objMsgHeader.m_nSegmentId);
						strData[i*4 + 2] = Utilities.ToString(m_objBestBuySell[i].m_nSellQty);
						strData[i*4 + 3] = Utilities.ConvertToDecimal(m_objBestBuySell[i].m_nSellRate,m_nPriceMultiplier,f_objMsgHeader.m_nSegmentId);
					}   
					MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,strData,m_nClose, m_nTotalVolumeTraded,
							m_nOpen,m_nHigh,m_nLow,m_nPreviousCloseRate,0,0,f_objMsgHeader.m_nMsgTimeStamp,m_nPriceMultiplier,0,0);
					MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,m_nOpenInterest);
					break;
	    	}
	    	
	    	AppConstants.profilelist.checkAlerts(m_strKeyOfData,m_nClose,f_objMsgHeader.m_nMsgTimeStamp);
    	}
    	catch(Exception e){}
	}
	
}
