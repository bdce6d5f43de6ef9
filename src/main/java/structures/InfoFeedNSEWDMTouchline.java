/*
 * Decodes one instrument touchline record from a binary stream into instance fields, builds a text
 * key from its code and symbol, and pushes the prices to whichever screen is current. Update reads
 * a fixed layout, while UpdateLLF reads a layout driven by the field descriptors in the message
 * header. Both then call CreateKey and setData in that order, since setData reads the key. The
 * fields persist between calls, so one object can be reused for successive records.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedNSEWDMTouchline
{

	private int m_nFTCode = 0;
	private byte[] m_btSymbol = new byte[26];
	private int m_nSettlementDays = 0;
	private byte[] m_btTradeType = new byte[3];
	private int m_nRepoTerm = 0;	
	private int m_nOpen = 0;
	private int m_nHigh = 0;
	private int m_nLow = 0;
	private int m_nClose = 0;
	private int m_nLastTradedPrice = 0;
	private int m_nTotalTradedValue = 0;
	private int m_nPreviousClosePrice = 0;
	private byte[] m_btSecurityStatus = new byte[1];
	private String m_strKeyOfData = "";
	/**
	 * Never reassigned in this class, so every screen update passes a division factor of 4.
	 */
	private int m_nDivisionFactor = 4;

	public InfoFeedNSEWDMTouchline() {
		super();
	}	
	
	
	/**
	 * Reads the fields in wire order with big-endian ints, 70 bytes when each byte read fills its
	 * array (4+26+4+3+8×4+1). Returns 0 on success and -1 if any read or key building throws;
	 * fields read before the failure keep their new values.
	 */
	public short Update(CMsgHeader f_objMsgHeader,DataInputStream f_objDataOutputStream)
	{
		try
		{
			m_nFTCode = f_objDataOutputStream.readInt();
			f_objDataOutputStream.read(m_btSymbol, 0, 26);
			m_nSettlementDays = f_objDataOutputStream.readInt();
			f_objDataOutputStream.read(m_btTradeType, 0, 3);
			m_nRepoTerm = f_objDataOutputStream.readInt();		
			m_nOpen = f_objDataOutputStream.readInt();
			m_nHigh = f_objDataOutputStream.readInt();
			m_nLow = f_objDataOutputStream.readInt();
			m_nClose = f_objDataOutputStream.readInt();
			m_nLastTradedPrice = f_objDataOutputStream.readInt();
			m_nTotalTradedValue = f_objDataOutputStream.readInt();
			m_nPreviousClosePrice = f_objDataOutputStream.readInt();
			f_objDataOutputStream.read(m_btSecurityStatus, 0, 1);
						
			// forming key of data
			m_strKeyOfData = CreateKey(m_nFTCode ,Utilities.RemoveNull(m_btSymbol)).toString();
						
			// selecting page
			setData(f_objMsgHeader);
		}
		catch (Exception e) 
		{
			return -1;	
		}
		return 0;
	}

	/**
	 * Field N of this layout is decoded with descriptor entry N+4, so field 1 uses
	 * m_nFieldDescription[5] and field 13 uses [17]; processDataType decodes each numeric field
	 * using that entry and the header's base value. Text fields are read only when their
	 * descriptor is nonzero, otherwise their previous bytes stay.
	 */
	public short UpdateLLF(CMsgHeader f_objMsgHeader,DataInputStream f_objDataInputStream)
	{
		try
		{			
			//Filed 1
			m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[5],f_objMsgHeader.m_nBaseValue);

			//Field 2
			if(f_objMsgHeader.m_nFieldDescription[6] != 0)
			{
				// Only 25 of the 26 bytes are read, so the final byte keeps its earlier value,
				// zero for a fresh object.
				f_objDataInputStream.read(m_btSymbol,0,25);
			}

			//Filed 3
			m_nSettlementDays = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[7],f_objMsgHeader.m_nBaseValue);

			//Field 4
			if(f_objMsgHeader.m_nFieldDescription[8] != 0)
			{
				f_objDataInputStream.read(m_btTradeType,0,2);
			}

			//Filed 5
			m_nRepoTerm = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[9],f_objMsgHeader.m_nBaseValue);

			//Filed 6
			m_nOpen = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[10],f_objMsgHeader.m_nBaseValue);

			//Filed 7
			m_nHigh = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[11],f_objMsgHeader.m_nBaseValue);

			//Filed 8
			m_nLow = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[12],f_objMsgHeader.m_nBaseValue);

			//Filed 9
			m_nClose = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[13],f_objMsgHeader.m_nBaseValue);

			//Filed 10
			m_nLastTradedPrice = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[14],f_objMsgHeader.m_nBaseValue);

			//Filed 11
			m_nTotalTradedValue = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[15],f_objMsgHeader.m_nBaseValue);

			//Filed 12
			m_nPreviousClosePrice = (int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[16],f_objMsgHeader.m_nBaseValue);
			
			//Filed 13
			if(f_objMsgHeader.m_nFieldDescription[17] != 0)
			{
				f_objDataInputStream.read(m_btSecurityStatus,0,1);
			}

			m_strKeyOfData = CreateKey(m_nFTCode,Utilities.RemoveNull(m_btSymbol)).toString();

			setData(f_objMsgHeader);

		}
		catch (Exception e) 
		{
			return -1;	
		}
		return 0;
	}
	
	/**
	 * Builds "code:symbol:" with each '^' turned into '#', so code 12 and symbol "AB^C" give
	 * "12:AB#C:".
	 */
	private StringBuffer CreateKey(int f_nFTCode,String f_strSymbol) 
	{
		StringBuffer strTemp = new StringBuffer();
		// '^' in the symbol is stored as '#' in the key
		String str = f_strSymbol.replace('^', '#');
		return strTemp.append(f_nFTCode).append(":").append(str).append(":");
	}
	
	private void setData(CMsgHeader f_objMsgHeader) {
		try {
			// Page 5 gets zeros for best buy and sell quantity and price, page 24 gets a 20-slot
			// array of nulls, and any other page gets no screen update; the closing price is the
			// price sent to each screen.
			switch (AppConstants.iCurrentPage) {
				case 5:
					MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, 0, 0, 0, 0, 
							m_nClose, m_nPreviousClosePrice, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nOpen, m_nHigh, m_nLow);
						break;
				case 24:		
						String[] strData = new String[20];			
						MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nClose, 0, m_nOpen, m_nHigh, m_nLow,
								m_nPreviousClosePrice, 0, 0, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, 0, m_nTotalTradedValue);
						break;
				case 27:
						MVMConstants.paritywatch.setData(m_strKeyOfData, m_nClose, f_objMsgHeader.m_nMsgTimeStamp);
						break;
			}
			// Alerts are checked on every call whatever the page, unless a screen update threw
			// first; exceptions here are swallowed, so Update still returns 0.
			AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClose, f_objMsgHeader.m_nMsgTimeStamp);
		} catch (Exception e) {
		}
	}
}
