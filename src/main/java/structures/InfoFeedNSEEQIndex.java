/*
 * Decodes an index record in the LLF form, where each numeric field is read through
 * Utilities.processDataType using the descriptor at its index in the header's m_nFieldDescription
 * and the base value, and the 17-byte name is read only when its descriptor is nonzero. After
 * building the key from the code alone, it updates the market watch index row and then the screen
 * chosen by AppConstants.iCurrentPage, followed by an alert check on the close value.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedNSEEQIndex {
    private int m_nFTCode=0;
    private byte[] m_btIndexName=new byte[18];
    private int m_nCurrentIndexValue=0;
    private int m_nOpenIndexValue=0;
    private int m_nCloseIndexValue=0;
    private int m_nHighIndexValue=0;
    private int m_nLowIndexValue=0;
    private int m_nPercentChange=0;
    private int m_nYearlyHighIndexValue=0;
    private int m_nYearlyLowIndexValue=0;
    private int m_nPreviousClosingIndex=0;
    private String m_strKeyOfData="";
    private int m_nDivisionFactor=2;
    /**
     * Descriptors 5 to 11 map in order to code, name, open, close, high, low and previous close.
     * Returns -1 if any decode or read throws, or if UpdateMarketWatchIndex throws; otherwise 0,
     * even when setData fails, since setData catches its own exceptions.
     */
    public short UpdateLLF(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        short nRet=0;
        try {

            m_nFTCode=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[5],f_objMsgHeader.m_nBaseValue);
            if (f_objMsgHeader.m_nFieldDescription[6]!=0)
                f_objDataInputStream.read(m_btIndexName,0,17);
            m_nOpenIndexValue=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[7],f_objMsgHeader.m_nBaseValue);
            m_nCloseIndexValue=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[8],f_objMsgHeader.m_nBaseValue);
            m_nHighIndexValue=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[9],f_objMsgHeader.m_nBaseValue);
            m_nLowIndexValue=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[10],f_objMsgHeader.m_nBaseValue);
            // No separate current value is read; the close value is taken as the current value.
            m_nCurrentIndexValue=m_nCloseIndexValue;
            m_nPreviousClosingIndex=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[11],f_objMsgHeader.m_nBaseValue);
            // The key must exist before the two update calls below, which both send it; code 26000
            // gives "26000:0".
            m_strKeyOfData=createKey(m_nFTCode).toString();
            UpdateMarketWatchIndex();
            setData(f_objMsgHeader);
        }catch(Exception e){
            nRet=-1;
        }
        return nRet;
    }
    private StringBuffer createKey( int iFTCode){
        StringBuffer strTemp=new StringBuffer();
        strTemp.append(iFTCode).append(":");
        strTemp.append("0");
        return strTemp;
    }
    private void UpdateMarketWatchIndex()
    {
        // Runs on every page, unlike setData, and is skipped when the market watch screen
        // reference is null.
        if(MVMConstants.marketwatch!=null){
            MVMConstants.marketwatch.setIndexData(m_strKeyOfData,
                    m_nCloseIndexValue,
                    m_nPreviousClosingIndex,
                    m_nDivisionFactor,4);
        }
    }
    private void setData(CMsgHeader f_objMsgHeader) {
          try {
              switch(AppConstants.iCurrentPage){
                case 5:
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId,
                            m_strKeyOfData,
                            0,
                            0,
                            0,
                            0,
                            m_nCloseIndexValue,
                            m_nPreviousClosingIndex,
                            f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor,m_nOpenIndexValue,m_nHighIndexValue,m_nLowIndexValue);
                    break;
                 case 24:
                     // No depth values are read for an index, so all 20 entries are empty strings
                     // and the quantity is passed as 0.
                     String[] strData=new String[20];
                     for(int i=0;i<strData.length;i++){
                         strData[i]="";
                     }
                      MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId,
                            m_strKeyOfData,
                            strData,
                            m_nCloseIndexValue,
                            0,
                            m_nOpenIndexValue,
                            m_nHighIndexValue,
                            m_nLowIndexValue,
                            m_nPreviousClosingIndex,0,0,
                            f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor,0,0);
                   break;
            }
              // Reached on every page unless a screen call above threw.
              AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nCloseIndexValue, f_objMsgHeader.m_nMsgTimeStamp);
        }catch(Exception ex){
            ;
        }
    }

}
