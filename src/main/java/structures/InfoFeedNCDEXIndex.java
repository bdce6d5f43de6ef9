/*
 * Reads one fixed-layout index record from a DataInputStream: a big-endian int code, a 7-byte
 * instrument, an 11-byte symbol and a 1-byte market type, then four ints for the index price,
 * close, previous close and update time. The key is built from the code alone, and Update returns
 * 0 on success or -1 if any read throws.
 */
package structures;

import java.io.DataInputStream;

public class InfoFeedNCDEXIndex {
	private int m_nFTCode = 0;
	private byte[] m_btInstrument = new byte[7];
	private byte[] m_btSymbol = new byte[11];
	private byte[] m_btMarketType = new byte[1];
	private int m_nIndexPrice = 0;
	private int m_nIndexClosePrice = 0;
	private int m_nIndexPreviousClosePrice = 0;
	private int m_nIndexPriceUpdateTimeStamp = 0;
	private String m_strKeyOfData = "";
	private int m_nDivisionFactor = 2;

	public InfoFeedNCDEXIndex()
	{}

	public short Update(DataInputStream f_objDataInputStream)
	{
		short nRet = 0;

		try
		{
			m_nFTCode = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btInstrument, 0, 7);
			f_objDataInputStream.read(m_btSymbol, 0, 11);
			f_objDataInputStream.read(m_btMarketType, 0, 1);
			m_nIndexPrice = f_objDataInputStream.readInt();
			m_nIndexClosePrice = f_objDataInputStream.readInt();
			m_nIndexPreviousClosePrice = f_objDataInputStream.readInt();
			m_nIndexPriceUpdateTimeStamp = f_objDataInputStream.readInt();
			m_strKeyOfData = createKey(m_nFTCode).toString();
			UpdateMarketWatchIndex();
		}
		catch (Exception ex)
		{
			nRet = -1;
		}
		return nRet;
	}

        /**
         * Example: code 26000 gives "26000:0"; unlike the touchline key there is no trailing
         * colon.
         */
        private StringBuffer createKey( int iFTCode){
            StringBuffer strTemp=new StringBuffer();
            strTemp.append(iFTCode).append(":");
            strTemp.append("0");
            return strTemp;
        }

	private void UpdateMarketWatchIndex()
	{
	}

}
