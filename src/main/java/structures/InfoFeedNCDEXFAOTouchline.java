/*
 * Decodes one touchline or open-interest record for a contract from a DataInputStream into the
 * fields below, then pushes the values to whichever screen AppConstants.iCurrentPage selects.
 * Update and UpdateOpenInterest read a fixed layout of big-endian ints and fixed-width byte
 * fields. UpdateLLF and UpdateLLFOpenInterest instead decode each numeric field through
 * Utilities.processDataType using the header's per-field descriptors. Every successful path
 * rebuilds m_strKeyOfData from the contract fields before calling setData or setOIData, because
 * those send the values under that key. All four methods share the same instance fields, so values
 * from one record stay until a later call overwrites them.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * Holds the latest decoded record; each public method returns 0 on success or -1 when an exception
 * is caught.
 */
public class InfoFeedNCDEXFAOTouchline {
    private int m_nFTCode=0;   
    /**
     * Widths match the byte counts Update reads (7, 11, 3 and 1); the LLF readers fill only the
     * first 6, 10 and 2 bytes, so the last byte keeps whatever an earlier read left there.
     */
    private byte[] m_btInstrument=new byte[7];
    private byte[] m_btSymbol=new byte[11];
    private int m_nExpiryDate=0;
    private int m_nStrikePrice=0;
    private byte[] m_btOptionType=new byte[3];
    private byte[] m_btMarketType=new byte[1];
    /**
     * Reused across calls; its Update consumes the best buy/sell block that sits between the
     * market type and the last traded rate.
     */
    private InfoFeedBestBuySell m_objInfoFeedBestBuySell = new InfoFeedBestBuySell();
    private int m_nLastTradedRate=0;
    private int m_nTotalTradedQty=0;
    private byte[] m_btCommodityStatus=new byte[1];
    private int m_nOpenRate=0;
    private int m_nHighRate=0;
    private int m_nLowRate=0;
    private int m_nCloseRate=0;
    private int m_nPreviouseClosePrice=0;
    private int m_nOpenInterest=0;
    private String m_strKeyOfData="";
    /**
     * Passed unchanged to marketwatch.setScripData and marketdepth.setData; nothing in this class
     * changes it.
     */
    private int m_nDivisionFactor=2;
    /**
     * Returns -1 if any read throws or the best buy/sell block reports -1; in that case the fields
     * read so far are already overwritten, but the key is not rebuilt and no screen is updated.
     */
    public short Update(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        short nRet=-1;
        try{
             m_nFTCode=f_objDataInputStream.readInt();
	     f_objDataInputStream.read(m_btInstrument,0,7);
	     f_objDataInputStream.read(m_btSymbol,0,11);
	     m_nExpiryDate=f_objDataInputStream.readInt();
	     m_nStrikePrice=f_objDataInputStream.readInt();
	     f_objDataInputStream.read(m_btOptionType,0,3);
	     f_objDataInputStream.read(m_btMarketType,0,1);
             if(-1==m_objInfoFeedBestBuySell.Update(f_objDataInputStream)){
                 nRet=-1;
             }else{
                m_nLastTradedRate=f_objDataInputStream.readInt();
                m_nTotalTradedQty=f_objDataInputStream.readInt();
                f_objDataInputStream.read(m_btCommodityStatus,0,1);
                m_nOpenRate=f_objDataInputStream.readInt();
                m_nHighRate=f_objDataInputStream.readInt();
                m_nLowRate=f_objDataInputStream.readInt();
                m_nCloseRate=f_objDataInputStream.readInt();
                m_nPreviouseClosePrice=f_objDataInputStream.readInt();
                // The key must be built before setData, which sends every value under it.
                m_strKeyOfData=createKey(m_nFTCode,Utilities.RemoveNull(m_btInstrument),m_nExpiryDate,m_nStrikePrice,Utilities.RemoveNull(m_btOptionType),Utilities.RemoveNull(m_btSymbol)).toString();
                // setData swallows its own exceptions, so a failing screen update still leaves
                // this method returning 0.
                setData(f_objMsgHeader);
                nRet=0;
             }
        }catch(Exception e){
            nRet=-1;
        }
        return nRet;
    }
    /**
     * Same record as Update, but each numeric field goes through Utilities.processDataType with
     * the descriptor at its index in m_nFieldDescription and the header's base value, and a byte
     * field is read only when its descriptor is nonzero; descriptors 5 to 11 cover the contract
     * fields and 16 to 23 the trade fields.
     */
    public short UpdateLLF(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        short nRet=-1;
        try {
             m_nFTCode=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[5],f_objMsgHeader.m_nBaseValue);
             if (f_objMsgHeader.m_nFieldDescription[6]!=0)
                f_objDataInputStream.read(m_btInstrument,0,6);
             if (f_objMsgHeader.m_nFieldDescription[7]!=0)
                f_objDataInputStream.read(m_btSymbol,0,10);
             m_nExpiryDate=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[8],f_objMsgHeader.m_nBaseValue);
             m_nStrikePrice=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[9],f_objMsgHeader.m_nBaseValue);
             if (f_objMsgHeader.m_nFieldDescription[10]!=0)
                f_objDataInputStream.read(m_btOptionType,0,2);
             if (f_objMsgHeader.m_nFieldDescription[11]!=0)
                f_objDataInputStream.read(m_btMarketType,0,1);
             // The best buy/sell reader is given start index 12; this method uses no descriptor
             // from 12 to 15 itself and resumes at 16.
             if (-1==m_objInfoFeedBestBuySell.Update(f_objDataInputStream,f_objMsgHeader,0,12)){
                  nRet=-1;
             }else{

                m_nLastTradedRate=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[16],f_objMsgHeader.m_nBaseValue);
                m_nTotalTradedQty=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[17],f_objMsgHeader.m_nBaseValue);
                if (f_objMsgHeader.m_nFieldDescription[18]!=0)
                    f_objDataInputStream.read(m_btCommodityStatus,0,1);
                m_nOpenRate=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[19],f_objMsgHeader.m_nBaseValue);
                m_nHighRate=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[20],f_objMsgHeader.m_nBaseValue);
                m_nLowRate=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[21],f_objMsgHeader.m_nBaseValue);
                m_nCloseRate=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[22],f_objMsgHeader.m_nBaseValue);
                 m_nPreviouseClosePrice=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[23],f_objMsgHeader.m_nBaseValue);
                m_strKeyOfData=createKey(m_nFTCode,Utilities.RemoveNull(m_btInstrument),m_nExpiryDate,m_nStrikePrice,Utilities.RemoveNull(m_btOptionType),Utilities.RemoveNull(m_btSymbol)).toString();
                setData(f_objMsgHeader);
                nRet=0;
            }

        }catch(Exception e){
            nRet=-1;
        }
        return nRet;
    }

     /**
      * Fixed-layout open-interest record: the same contract fields as Update, but the open
      * interest int comes between the option type and the market type, and there is no best
      * buy/sell block.
      */
     public short UpdateOpenInterest(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        short nRet=-1;
        try{
             m_nFTCode=f_objDataInputStream.readInt();
	     f_objDataInputStream.read(m_btInstrument,0,7);
	     f_objDataInputStream.read(m_btSymbol,0,11);
	     m_nExpiryDate=f_objDataInputStream.readInt();
	     m_nStrikePrice=f_objDataInputStream.readInt();
	     f_objDataInputStream.read(m_btOptionType,0,3);
	     m_nOpenInterest=f_objDataInputStream.readInt();
	     f_objDataInputStream.read(m_btMarketType,0,1);
             m_strKeyOfData=createKey(m_nFTCode,Utilities.RemoveNull(m_btInstrument),m_nExpiryDate,m_nStrikePrice,Utilities.RemoveNull(m_btOptionType),Utilities.RemoveNull(m_btSymbol)).toString();
             // setOIData has no try block, so an exception from the market depth screen reaches
             // the catch below and turns the result into -1.
             setOIData(f_objMsgHeader);
             nRet=0;
        }catch(Exception e){
            nRet=-1;
        }
        return nRet;
    }
    /**
     * LLF form of the open-interest record; here descriptor 11 holds the open interest and 12 the
     * market type, whereas in UpdateLLF descriptor 11 is the market type.
     */
    public short UpdateLLFOpenInterest(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        short nRet=-1;
        try {
             m_nFTCode=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[5],f_objMsgHeader.m_nBaseValue);
             if (f_objMsgHeader.m_nFieldDescription[6]!=0)
                f_objDataInputStream.read(m_btInstrument,0,6);
             if (f_objMsgHeader.m_nFieldDescription[7]!=0)
                f_objDataInputStream.read(m_btSymbol,0,10);
             m_nExpiryDate=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[8],f_objMsgHeader.m_nBaseValue);
             m_nStrikePrice=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[9],f_objMsgHeader.m_nBaseValue);
             if (f_objMsgHeader.m_nFieldDescription[10]!=0)
                f_objDataInputStream.read(m_btOptionType,0,2);
    		 m_nOpenInterest=(int)Utilities.processDataType(f_objDataInputStream,f_objMsgHeader.m_nFieldDescription[11],f_objMsgHeader.m_nBaseValue);
    	     if (f_objMsgHeader.m_nFieldDescription[12]!=0)
    	    	 f_objDataInputStream.read(m_btMarketType,0,1);
             m_strKeyOfData=createKey(m_nFTCode,Utilities.RemoveNull(m_btInstrument),m_nExpiryDate,m_nStrikePrice,Utilities.RemoveNull(m_btOptionType),Utilities.RemoveNull(m_btSymbol)).toString();
             setOIData(f_objMsgHeader);
             nRet=0;
        }catch(Exception e){
            nRet=-1;
        }
        return nRet;
    }
    /**
     * Joins the contract fields with ':' and a trailing ':', inserting a constant "N" before the
     * symbol; for example FT code 101, instrument "FUTX", expiry 1234, strike 0, option type "XX"
     * and symbol "ABC" give "101:FUTX:1234:0:XX:N:ABC:". Every screen and alert call in this class
     * receives this string, so changing its order or separators changes the key they get.
     */
    private StringBuffer createKey( int iFTCode, String strInstrumentName, int iExpiryDate, int iStrikePrice, String strOptionType, String strSymbol){
        StringBuffer strTemp=new StringBuffer();
        strTemp.append(iFTCode).append(":");
        strTemp.append(strInstrumentName).append(":");
        strTemp.append(iExpiryDate).append(":");
        strTemp.append(iStrikePrice).append(":");
        strTemp.append(strOptionType).append(":");
        strTemp.append("N").append(":");
        strTemp.append(strSymbol).append(":");
        return strTemp;
    }

    /**
     * Sends the current record to the screen for page 5, 24 or 27 (any other page gets no screen
     * update), then checks alerts with the close rate. Any exception, including one thrown by a
     * screen call, is caught and ignored, so it never reaches Update.
     */
    private void setData(CMsgHeader f_objMsgHeader) {
          try {
              switch(AppConstants.iCurrentPage){
                case 5:
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId,
                            m_strKeyOfData,
                            m_objInfoFeedBestBuySell.m_nBuyQty,
                            m_objInfoFeedBestBuySell.m_nBuyRate,
                            m_objInfoFeedBestBuySell.m_nSellQty,
                            m_objInfoFeedBestBuySell.m_nSellRate,
                            m_nCloseRate,
                            m_nPreviouseClosePrice,
                            f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor,m_nOpenRate,m_nHighRate,m_nLowRate);
                    break;
                case 24:
                    // Only the first four entries are filled (buy qty, buy rate, sell qty, sell
                    // rate); the other 16 stay null. Rates become decimal strings using the
                    // division factor from AppConstants.objTagDataMD, not m_nDivisionFactor.
                    String[] strData=new String[20];
                    strData[0]=Utilities.ToString(m_objInfoFeedBestBuySell.m_nBuyQty);
                    strData[1]=Utilities.ConvertToDecimal(m_objInfoFeedBestBuySell.m_nBuyRate,
                            AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
                    strData[2]=Utilities.ToString(m_objInfoFeedBestBuySell.m_nSellQty);
                    strData[3]=Utilities.ConvertToDecimal(m_objInfoFeedBestBuySell.m_nSellRate,
                            AppConstants.objTagDataMD.iDivisionFactor,f_objMsgHeader.m_nSegmentId);
                        MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId,
                            m_strKeyOfData,
                            strData,
                            m_nCloseRate,
                            m_nTotalTradedQty,
                            m_nOpenRate,m_nHighRate,m_nLowRate,
                            m_nPreviouseClosePrice,0,0,
                            f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor,0,0);
                    break;
                case 27:
                    MVMConstants.paritywatch.setData(m_strKeyOfData, m_nCloseRate, f_objMsgHeader.m_nMsgTimeStamp);
                    break;
            }
              // Runs after the switch on every page, but is skipped when a screen call above
              // throws.
              AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nCloseRate, f_objMsgHeader.m_nMsgTimeStamp);
        }catch(Exception ex){
            ;
        }
    }

     private void setOIData(CMsgHeader f_objMsgHeader) {
        switch(AppConstants.iCurrentPage){

            case 24:
                MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nOpenInterest);
                break;
            default:
                    break;
        }
    }
}
