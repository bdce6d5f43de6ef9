/*
 * Decodes one touchline price update for a commodity contract from a big-endian DataInputStream
 * into this object's fields, then passes the decoded values to whichever screen is open and to the
 * alert check. Three decoders cover different wire layouts. UpdateSGX_ICE reads a fixed layout.
 * UpdateCOMEXLLF and UpdateLLF read a layout whose field widths come from the message header's
 * field descriptions, starting at descriptor index 5. Each decoder builds the key from the FT code
 * and exchange symbol with createKey before calling setData, which reads that key and the fields;
 * fields are reused across calls, so any field a decoder does not read keeps its value from the
 * previous message.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * One instance holds the latest decoded values; nothing resets it between decodes, and its fields
 * are written only by the three Update methods.
 */
public class InfoFeedCOMEXNYMEXTouchline 
{
    /**
     * Read first in every layout; it becomes the first part of the key.
     */
    private int	m_nFTCode = 0;
    /**
     * Raw symbol bytes: the fixed layout fills all 21, while the descriptor layouts write at most
     * the first 20.
     */
    private byte[] m_btSymbol = new byte[21];
    /**
     * Raw exchange-symbol bytes, the source of the key's second part; the fixed layout fills 21
     * bytes and the descriptor layouts at most 20.
     */
    private byte[] m_btExchangeSymbol = new byte[21];
    /**
     * Raw option-type bytes: 3 filled by the fixed layout, at most 2 by the descriptor layouts.
     */
    private byte[] m_btOptionType = new byte[3];
    /**
     * Sent to the market watch and depth screens with the raw prices; it stays 1 until a message
     * sets it.
     */
    private int	m_nPriceMultiplier = 1;
    /**
     * Declared long, but every decoder stores an int-range value here: a short in the fixed layout
     * and an int-cast result in the descriptor layouts.
     */
    private long	m_nStrikePriceMultiplier = 0;
    private int	m_nContractExpiry = 0;
    private int	m_nStrikePrice = 0;
    private int	m_nBidVolume = 0;
    private int	m_nBidRate = 0;
    private int	m_nAskVolume = 0;
    private int	m_nAskRate = 0;
    private int	m_nPercentNetChange = 0;
    private int	m_nVWAP = 0;
    private int	m_nNetChange = 0;
    private int	m_nLastTradedRate = 0;
    private int	m_nLastTradedVolume = 0;
    private int	m_nLastTradedTime = 0;
    private int	m_nTotalVolumeTraded = 0;
    private int	m_nLimitHighPrice = 0;
    private int	m_nLimitLowPrice = 0;
    private int	m_nOpenInterest = 0;
    private int	m_nPreviousCloseRate = 0;
    private int	m_nOpen = 0;
    private int	m_nHigh = 0;
    private int	m_nLow = 0;
    private int	m_nClose = 0;
    /**
     * Holds -1 until a session indicator is read; descriptor-layout values are cast to short,
     * keeping only their low 16 bits.
     */
    private short	m_nSessionIndicator = -1;
    /**
     * Written only when the header's segment id is 57; for other segments it keeps its earlier
     * value, 0 at first.
     */
    private long m_nValue = 0;
    /**
     * Key in the form "FTCode:symbol:" that the screens and the alert check receive as the
     * instrument identifier.
     */
    private String m_strKeyOfData = "";
    private int m_nDivisionFactor = 1;
    
    public InfoFeedCOMEXNYMEXTouchline()
    {        
    }
    
    
    
    /**
     * Reads the fixed big-endian layout. Without segment 57 that is 139 bytes: 4 for the code, 21
     * + 21 + 3 bytes of text, two 2-byte shorts, seventeen 4-byte ints through the previous close,
     * four OHLC ints and a final 2-byte short. Segment 57 inserts 16 more bytes after the previous
     * close (two ints and a long), for 155 in all. Returns 0 on success and -1 on any exception.
     */
    public short UpdateSGX_ICE(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream)
    {
        int	iResult = 0;
        try
        {
            // These reads follow wire order; moving or dropping one shifts every later field onto
            // the wrong bytes.
            m_nFTCode				    = f_objDataInputStream.readInt();
            // Reads the full 21 bytes, which Utilities.RemoveNull later turns into the symbol text
            // for the key.
            f_objDataInputStream.read(m_btSymbol,0,21);
            f_objDataInputStream.read(m_btExchangeSymbol,0,21);
            f_objDataInputStream.read(m_btOptionType,0,3);
            // readShort sign-extends into the int field, so wire bytes 0xFFFF store -1.
            m_nPriceMultiplier		    = f_objDataInputStream.readShort();	
            m_nStrikePriceMultiplier    = f_objDataInputStream.readShort();
            m_nContractExpiry		    = f_objDataInputStream.readInt();
            m_nStrikePrice			    = f_objDataInputStream.readInt();
            m_nBidVolume			    = f_objDataInputStream.readInt();
            m_nBidRate				    = f_objDataInputStream.readInt(); 
            m_nAskVolume			    = f_objDataInputStream.readInt();
            m_nAskRate				    = f_objDataInputStream.readInt(); 
            m_nPercentNetChange		    = f_objDataInputStream.readInt();	
            m_nVWAP					    = f_objDataInputStream.readInt();
            m_nNetChange			    = f_objDataInputStream.readInt();		
            m_nLastTradedRate		    = f_objDataInputStream.readInt();
            m_nLastTradedVolume		    = f_objDataInputStream.readInt();
            m_nLastTradedTime		    = f_objDataInputStream.readInt();
            m_nTotalVolumeTraded	    = f_objDataInputStream.readInt();
            m_nLimitHighPrice		    = f_objDataInputStream.readInt();
            m_nLimitLowPrice		    = f_objDataInputStream.readInt();
            m_nOpenInterest			    = f_objDataInputStream.readInt();
            m_nPreviousCloseRate		= f_objDataInputStream.readInt();
            // segment 57 carries two extra ints and a value field
            if(f_objMsgHeader.m_nSegmentId == 57)
            {
                // The two ints are read only to advance the stream past them; their values are
                // dropped.
                f_objDataInputStream.readInt();
                f_objDataInputStream.readInt();
                // An 8-byte big-endian long, the only source of m_nValue in this layout.
                m_nValue = f_objDataInputStream.readLong();
            }

            // Open, high, low and close follow the previous close directly unless segment 57
            // inserted its 16 bytes.
            m_nOpen					    = f_objDataInputStream.readInt();
            m_nHigh					    = f_objDataInputStream.readInt();
            m_nLow					    = f_objDataInputStream.readInt();
            m_nClose				    = f_objDataInputStream.readInt();
            m_nSessionIndicator			= f_objDataInputStream.readShort();

            // Built only after every read has succeeded. With code 1234 and exchange symbol "AB:C"
            // the key becomes "1234:AB#C:".
            m_strKeyOfData		= createKey(m_nFTCode, Utilities.RemoveNull(m_btExchangeSymbol)).toString();
            // Reached only when all reads succeed, so an exception skips the screen update, though
            // fields assigned before the failure keep their new values.
            setData(f_objMsgHeader);
        }
        catch(Exception objException)
        {
            // Any failure, including running out of stream, ends here; fields already read stay
            // overwritten, while the key and screens are not updated.
            iResult = -1;
        }
        return ((short)iResult);
    }
    
    
    /**
     * Decodes the COMEX variable layout. Each field is read with Utilities.processDataType from
     * the header's descriptor at iIndex, along with m_nBaseValue, using descriptors 5 through 36
     * in order. Unlike UpdateLLF, bid and ask come after the session indicator, there is no
     * segment 57 branch, and four trailing values are always read.
     */
    public short UpdateCOMEXLLF(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream)
    {
        int	iResult = 0;		
        // Descriptor entries 0 to 4 are not used here; each read below advances iIndex by exactly
        // one so the descriptor array stays in step with the stream.
        int	iIndex = 5;
        try
        {			
            // processDataType's long result is cast to int, keeping its low 32 bits.
            m_nFTCode					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            
            // A nonzero descriptor means 20 symbol bytes follow. Zero means the field is absent
            // and m_btSymbol keeps its previous bytes, but iIndex still advances past the
            // descriptor.
            if( f_objMsgHeader.m_nFieldDescription[iIndex++] != 0 )
            {
                f_objDataInputStream.read(m_btSymbol, 0, 20);
            }
            
            if( f_objMsgHeader.m_nFieldDescription[iIndex++] != 0 )
            {
                // Only 20 of the array's 21 bytes are written here; if the descriptor is zero the
                // earlier exchange symbol is reused for the key.
                f_objDataInputStream.read(m_btExchangeSymbol, 0, 20);
            }
            
            if( f_objMsgHeader.m_nFieldDescription[iIndex++] != 0 )
            {
                // Two bytes, against three in the fixed layout.
                f_objDataInputStream.read(m_btOptionType, 0, 2);
            }

            m_nPriceMultiplier			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nStrikePriceMultiplier	= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nContractExpiry			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nStrikePrice				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // In this layout percent change follows the strike price directly; bid and ask are
            // read later, at descriptors 29 to 32.
            m_nPercentNetChange			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nVWAP 					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nNetChange				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLastTradedRate			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLastTradedVolume			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLastTradedTime			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nTotalVolumeTraded		= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLimitHighPrice			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLimitLowPrice			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nOpenInterest				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nPreviousCloseRate		= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nOpen						= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nHigh						= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLow						= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nClose					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // The cast to short keeps only the low 16 bits of the decoded value.
            m_nSessionIndicator			= (short) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);

            // Bid and ask come after the session indicator here, the main ordering difference from
            // UpdateLLF.
            m_nBidVolume			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nBidRate				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nAskVolume			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nAskRate				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // These four values, at descriptors 33 to 36, are read to consume their bytes and are
            // kept only in locals; no field stores them.
            int iDeliveryByVol 		= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            int iDeliveryByAmt		= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            int iOIChange			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            int iOIPercentChange	= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);

            // Built after the last read; the symbol may come from an earlier message if descriptor
            // 7 was zero.
            m_strKeyOfData = createKey(m_nFTCode, 
                                Utilities.RemoveNull(m_btExchangeSymbol)).toString();
            // Runs only when every read succeeded.
            setData(f_objMsgHeader);			
        }
        catch(Exception objException)
        {
            // Fields read before the failure stay overwritten; the key and screens are left as
            // they were.
            iResult = -1;
        }
        return((short)iResult);
    }
    
    
    
    /**
     * Decodes the other variable layout, using the same one-descriptor-per-field rule as
     * UpdateCOMEXLLF. Bid and ask follow the strike price, and there is no last-traded-rate field,
     * so m_nLastTradedRate keeps its earlier value. Without segment 57 it uses descriptors 5 to
     * 31. Segment 57 adds three descriptors after the previous close, so the range becomes 5 to
     * 34.
     */
    public short UpdateLLF(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream)
    {
        int	iResult = 0;		
        // Entries 0 to 4 are skipped, and each read advances iIndex by one.
        int	iIndex = 5;
        try
        {			
            m_nFTCode					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            
            // Nonzero means 20 bytes are present; zero leaves the array unchanged while iIndex
            // still advances.
            if( f_objMsgHeader.m_nFieldDescription[iIndex++] != 0 )
            {
                f_objDataInputStream.read(m_btSymbol, 0, 20);
            }
            if( f_objMsgHeader.m_nFieldDescription[iIndex++] != 0 )
            {
                f_objDataInputStream.read(m_btExchangeSymbol, 0, 20);
            }
            if( f_objMsgHeader.m_nFieldDescription[iIndex++] != 0 )
            {
                f_objDataInputStream.read(m_btOptionType, 0, 2);
            }
            m_nPriceMultiplier			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nStrikePriceMultiplier	= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nContractExpiry			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nStrikePrice				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // Unlike UpdateCOMEXLLF, bid and ask are read here, at descriptors 13 to 16, before
            // percent change.
            m_nBidVolume				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nBidRate					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nAskVolume				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nAskRate					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nPercentNetChange			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nVWAP 					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nNetChange				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // Last-traded volume follows net change directly at descriptor 20; no last-traded rate
            // is read in this layout.
            m_nLastTradedVolume			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLastTradedTime			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nTotalVolumeTraded		= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLimitHighPrice			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLimitLowPrice			= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nOpenInterest				= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nPreviousCloseRate		= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // segment 57 carries two extra fields and a value field
            if(f_objMsgHeader.m_nSegmentId == 57)
            {
                // Read only to consume this field and the next one and move iIndex past them; both
                // values stay in locals.
                int iDeliveryByVol = (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
                int iDeliveryByAmt = (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);	
                // Not cast, so the full long returned by processDataType is kept; this is
                // descriptor 29.
                m_nValue = Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            }
            // Open is at descriptor 27 without segment 57 and at 30 with it, so the segment check
            // must run before these reads.
            m_nOpen						= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nHigh						= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nLow						= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            m_nClose					= (int) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // The final field of this layout, cast to short.
            m_nSessionIndicator			= (short) Utilities.processDataType(f_objDataInputStream, 
                                                f_objMsgHeader.m_nFieldDescription[iIndex++], 
                                                f_objMsgHeader.m_nBaseValue);
            // Built from whatever m_btExchangeSymbol holds now, which is the previous symbol if
            // descriptor 7 was zero.
            m_strKeyOfData				= createKey(m_nFTCode, 
                                                Utilities.RemoveNull(m_btExchangeSymbol)).toString();
            // Reached only when every read succeeded.
            setData(f_objMsgHeader);
        }
        catch(Exception objException)
        {
            // Fields read before the failure stay overwritten, while the key and screens are not
            // updated.
            iResult = -1;
        }
        return((short)iResult);
    }

    
    
    /**
     * Builds "FTCode:symbol:" after turning every ':' in the symbol into '#' and every backslash
     * into '*', so the only colons are the two separators. Example: code 501 with symbol "X\Y:Z"
     * gives "501:X*Y#Z:". The callers call toString on the result.
     */
    private StringBuffer createKey(int iFTCode, String strExchangeSymbol)
    {
        StringBuffer strTemp	 = new StringBuffer();
        String sTnew =  strExchangeSymbol.replace(':','#');
        sTnew = sTnew.replace('\\','*');
        strTemp.append(iFTCode).append(":").append(sTnew).append(":");
        return strTemp;
    }

    /**
     * Sends values to the screen picked by AppConstants.iCurrentPage, then runs the alert check
     * with the close price. Exceptions are caught and dropped, so a screen error never changes a
     * decoder's return value.
     */
    private void setData(CMsgHeader f_objMsgHeader)
    {
        try
        {
            // Pages other than 5, 24 and 27 get no screen update but still reach the alert check
            // below.
            switch(AppConstants.iCurrentPage)
            {
                
                case 5: // market watch
                    // Prices go out as raw integers together with m_nPriceMultiplier; no decimal
                    // conversion happens on this path.
                    MVMConstants.marketwatch.setScripData(	f_objMsgHeader.m_nSegmentId, m_strKeyOfData,m_nBidVolume,m_nBidRate,
                                        m_nAskVolume, m_nAskRate,m_nClose,m_nPreviousCloseRate,
                                        f_objMsgHeader.m_nMsgTimeStamp, m_nPriceMultiplier, 
                                        m_nOpen , m_nHigh , m_nLow);					
                    break;
    
                case 24: // market depth
                    // Only entries 0 to 3 are filled (bid volume, bid rate, ask volume, ask rate);
                    // the other 16 stay null.
                    String[] strData = new String[20];
                    strData[0] = Utilities.ToString(m_nBidVolume);
                    // Rates become decimal text using the market-depth division factor and the
                    // segment id, while volumes are converted plainly.
                    strData[1] = Utilities.ConvertToDecimal(m_nBidRate, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
                    strData[2] = Utilities.ToString(m_nAskVolume);
                    strData[3] = Utilities.ConvertToDecimal(m_nAskRate, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
                    // The other prices go as raw integers with the multiplier and VWAP; three
                    // argument positions are passed a fixed 0.
                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId,m_strKeyOfData,
                            strData,m_nClose, m_nTotalVolumeTraded, m_nOpen, m_nHigh, 
                            m_nLow, m_nPreviousCloseRate,0,0, f_objMsgHeader.m_nMsgTimeStamp,
                            m_nPriceMultiplier,m_nVWAP, 0);
                    // Open interest goes in a separate call after setData, for the same segment
                    // and key.
                    MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId,
                                                        m_strKeyOfData, m_nOpenInterest);	
                    break;
                case 27: // parity watch
                    // Parity watch receives only the close and the message timestamp.
                    MVMConstants.paritywatch.setData(m_strKeyOfData, m_nClose,
                                                        f_objMsgHeader.m_nMsgTimeStamp);
                    break;
            }
            // Runs after the switch for every page, but it is skipped if a screen call above
            // throws, because both share one try block.
            AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClose, 
                                                    f_objMsgHeader.m_nMsgTimeStamp);		
        }
        catch(Exception objException)
        {
        }
    }
}
