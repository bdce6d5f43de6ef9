/*
 * Decodes a fixed-layout index record: an int code, a 21-byte name, then last traded, open, high,
 * low, close and previous close as ints. It builds a "code:0" key, pushes the close and previous
 * close to market watch, and then updates the current page and the alert check. Update returns -1
 * only when a read or the market watch index call throws, because setData catches its own
 * exceptions.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;

import java.io.DataInputStream;

/**
 * 
 * class for MCX Index types 
 */
public class InfoFeedMCXIndex 
{
	private int FTCode;
	private byte[] m_btIndexName = new byte[21];
	private int m_nLastTradedPrice;
	private int m_nOpenRate=0;
	private int m_nHighRate=0;
	private int m_nLowRate=0;
	private int m_nCloseRate=0;
	private int m_nPreviousClosingIndex;
	
	private String m_strKeyOfData = "";
	
	/**
	 * Fixed at 2, and passed in the same argument position where the touchline feed passes its
	 * price multiplier.
	 */
	private int m_nDivisionFactor = 2;
	
	public short Update(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
	{
		int iResult = 0;		
		try 
		{
			FTCode  = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btIndexName,0,21);			
			m_nLastTradedPrice = f_objDataInputStream.readInt();
			m_nOpenRate = f_objDataInputStream.readInt();
			m_nHighRate = f_objDataInputStream.readInt();
			m_nLowRate = f_objDataInputStream.readInt();	
			m_nCloseRate = f_objDataInputStream.readInt();			
			m_nPreviousClosingIndex  = f_objDataInputStream.readInt();
			
			m_strKeyOfData = createKey(FTCode).toString();
			
			UpdateMarketWatchIndex();
			setData(f_objMsgHeader);
		}
		
		catch (Exception e)
		{
			return -1;
		}		
		return (short)iResult;
	}
	
	private StringBuffer createKey(int iFTCode)
    {
        StringBuffer strTemp = new StringBuffer();
        // For example, code 26000 gives "26000:0".
        return strTemp.append(iFTCode).append(":0");
    }
	
	private void UpdateMarketWatchIndex()
	{
		// This call is skipped when market watch does not exist, whereas setData's page-5 branch
		// relies on its own catch.
		if(MVMConstants.marketwatch != null)
			MVMConstants.marketwatch.setIndexData(m_strKeyOfData,m_nCloseRate,
					m_nPreviousClosingIndex,m_nDivisionFactor,2);
	}
	
    private void setData(CMsgHeader f_objMsgHeader)
    {
    	try
    	{
    	switch(AppConstants.iCurrentPage)
    	{
    		case 5 :
    			MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, 
    					m_strKeyOfData,
    					0,
    					0,
    					0,
    					0, 
    					m_nCloseRate,
    					m_nPreviousClosingIndex,
    					f_objMsgHeader.m_nMsgTimeStamp,
    					m_nDivisionFactor,
    					m_nOpenRate, 
    					m_nHighRate,
    					m_nLowRate);
    			break;
    			
    		case 24:
				// No buy/sell levels are read for an index, so all 20 depth slots are sent as
				// empty strings instead of null.
				String[] strData = new String[20]; 
				for(int i=0; i < strData.length;i++)
					strData[i] ="";
				 
				MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,strData,m_nCloseRate, 0,m_nOpenRate,m_nHighRate,m_nLowRate,
						m_nPreviousClosingIndex,0,0,f_objMsgHeader.m_nMsgTimeStamp,m_nDivisionFactor,0,0);
				break;
    	}
    	
    	AppConstants.profilelist.checkAlerts(m_strKeyOfData,m_nCloseRate,f_objMsgHeader.m_nMsgTimeStamp);
    	}
    	catch(Exception e){}
	}
	
}
