/*
 * Decodes an index record whose field encodings come from the message header, using positions 5 to
 * 15 of m_nFieldDescription together with m_nBaseValue. It builds a "code:0" key and sends the
 * values to market watch, the current page and the alert check. Text fields are read only when
 * their description entry is nonzero, and the decimal locator is reduced to an exponent before
 * use. Update returns -1 only when decoding, key creation or UpdateIndex throws.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * 
 * class for MCX SEEQ Index types 
 */

public class InfoFeedMCXSEEQIndex
{	
	private int m_nFTCode = 0;
	private int m_nUniqueIdentifier = 0;
	private short m_nIndicativeFlag = 0;
	private byte[] m_btIndexName = new byte[13];
	private long m_lDecimalLocator = 0;
	private int m_nLTP = 0;
	private int m_nOpenPrice = 0;
	private int m_nHighPrice = 0;
	private int m_nLowPrice = 0;
	private int m_nClosePrice = 0;
	private int m_nPCP = 0;
	private byte[] m_btInstrumentName= new byte[11];
	
	private String m_strKeyOfData = "";
	
	public short Update(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
	{
		int iResult = 0;		
		try 
		{
			m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,
		    									f_objMsgHeader.m_nFieldDescription[5],
		    									f_objMsgHeader.m_nBaseValue);
			
			m_nUniqueIdentifier = (int)Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[6],
					f_objMsgHeader.m_nBaseValue);
			
			m_nIndicativeFlag = (short)Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[7],
					f_objMsgHeader.m_nBaseValue);
			
			// Reads up to 12 bytes into the 13-byte buffer. When the field is absent, the previous
			// record's name stays.
			if(f_objMsgHeader.m_nFieldDescription[8] != 0){
			f_objDataInputStream.read(m_btIndexName,0,12);	
			}
					
			m_lDecimalLocator = Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[9],
					f_objMsgHeader.m_nBaseValue);
			// Truncates the base-10 logarithm: 100 gives 2, 1000 gives 3, and 50 gives 1. A zero
			// gives -Infinity and a negative value gives NaN, which the cast turns into
			// Long.MIN_VALUE and 0; the later int casts also turn Long.MIN_VALUE into 0.
			m_lDecimalLocator = (long)(Math.log10(m_lDecimalLocator));	
			
			m_nOpenPrice = (int)Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[10],
					f_objMsgHeader.m_nBaseValue);
			
			m_nHighPrice = (int)Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[11],
					f_objMsgHeader.m_nBaseValue);
			
			m_nLowPrice = (int)Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[12],
					f_objMsgHeader.m_nBaseValue);
			
			m_nClosePrice = (int)Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[13],
					f_objMsgHeader.m_nBaseValue);
			
			m_nPCP  = (int)Utilities.processDataType(f_objDataInputStream,
					f_objMsgHeader.m_nFieldDescription[14],
					f_objMsgHeader.m_nBaseValue);
			
			if(f_objMsgHeader.m_nFieldDescription[15] != 0){
			// Reads up to 10 bytes into the 11-byte buffer, only when the field is present.
			f_objDataInputStream.read(m_btInstrumentName,0,10);
			}

			// Uses the same key form as the fixed index feed, so code 26000 gives "26000:0".
			m_strKeyOfData = createKey(m_nFTCode).toString();
			
			UpdateIndex();
			setData(f_objMsgHeader);
		}		
		catch (Exception e)
		{
			return -1;
		}		
		return (short)iResult;
	}
	
	private StringBuffer createKey(int ipFTCode)
    {
        StringBuffer strTemp = new StringBuffer();
        return strTemp.append(ipFTCode).append(":0");
    }
	
	private void UpdateIndex()
	{
		// The exponent goes in the position where the fixed index feed passes its division factor.
		if(MVMConstants.marketwatch != null)
			MVMConstants.marketwatch.setIndexData(m_strKeyOfData,m_nClosePrice,
					m_nPCP,(int)m_lDecimalLocator,34);	
	}
	
    private void setData(CMsgHeader f_objMsgHeader)
    {
    	try
    	{
    	switch(AppConstants.iCurrentPage)
    	{
    		case 5 :
    			// the feed carries no LTP field; the close price is the current index value
    			MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, 
    					m_strKeyOfData,
    					0,
    					0,
    					0,
    					0, 
    					m_nClosePrice,
    					m_nPCP,
    					f_objMsgHeader.m_nMsgTimeStamp,
    					(int)m_lDecimalLocator,
    					m_nOpenPrice, 
    					m_nHighPrice,
    					m_nLowPrice);
    			break;
    			
    		case 24:
				// This record carries no buy/sell levels, so every depth slot is sent as an empty
				// string.
				String[] strData = new String[20]; 
				
				for(int i=0; i < strData.length;i++)
					strData[i] ="";
				
				MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,strData,m_nClosePrice, 0, 
						m_nOpenPrice,m_nHighPrice,m_nLowPrice,m_nPCP,0,0,f_objMsgHeader.m_nMsgTimeStamp,(int)m_lDecimalLocator,0,0);
				break;
    	}
    	
    	// Runs after the page switch on every page, using the close price. It is skipped only if
    	// an exception occurred earlier in this method.
    	AppConstants.profilelist.checkAlerts(m_strKeyOfData,m_nClosePrice,f_objMsgHeader.m_nMsgTimeStamp);
    	
    	}
    	catch(Exception e){}
	}

}
