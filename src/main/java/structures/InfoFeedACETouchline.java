/*
 * Decodes one instrument's market-data message from a DataInputStream into mutable fields, then
 * pushes the values to whichever screen is currently open. Both update methods walk the header's
 * field-descriptor array in a fixed order, one descriptor per field, and read each value from the
 * stream in that same order. UpdateLLFTouchline takes a single price level, while
 * UpdateLLFBestFive takes five levels plus totals. After parsing, each method builds a
 * colon-separated key through createkey and calls setData, which routes the data by
 * AppConstants.iCurrentPage and then runs alert checks. An instance keeps its values between
 * calls, so a byte-array field skipped by a zero descriptor keeps its earlier content.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * One instance is reused across messages, and each update overwrites only the fields it parses.
 * setData then reads the shared fields and arrays to forward them.
 */
public class InfoFeedACETouchline
{

    private int				m_nFTCode				= 0;
    /**
     * The identifier, symbol and last-trade-time buffers are 31 bytes, but the reads below fill at
     * most 30, so these reads never write the final byte.
     */
    private byte[]			m_btUniqueIdentifier	= new byte[31];
    private byte[]			m_btSymbol				= new byte[31];
    private int				m_nExpiryDate			= 0;
    private int				m_nStrikePrice			= 0;
    /**
     * The option type buffer holds 3 bytes and takes at most 2 from the stream.
     */
    private byte[]			m_btOptionType			= new byte[3];
    private short			m_nPriceMultiplier		= 0;
    private short			m_nStrikePriceMultiplier = 0;
    private int				m_nLTP					= 0;
    private int				m_nLTQ					= 0;
    private int				m_nVWAP					= 0;
    private byte[]			m_btLTT					= new byte[31];
    private int				m_nTTQ					= 0;
    private int				m_nOI					= 0;
    private int				m_nOpenPrice			= 0;
    private int				m_nHighPrice			= 0;
    private int				m_nLowPrice				= 0;
    private int				m_nClosePrice			= 0;
    /**
     * Holds the decoded value divided by 1,000,000,000. For example, a decoded 3,000,000,000 is
     * stored as 3.
     */
    private double			m_nValue				= 0;
    private int				m_nHighestBidPrice		= 0;
    private int				m_nLowestAskPrice		= 0;

    private int				m_nHighLimitPrice		= 0;
    private int				m_nLowLimitPrice		= 0;
    private int				m_nPCP					= 0;
    private int				m_nSettlelementPrice	= 0;
    private int				m_nSettlelementDate		= 0;
    /**
     * The total bid quantity, total ask quantity and trade count are set only by
     * UpdateLLFBestFive. A touchline update leaves whatever an earlier best-five update stored.
     */
    private double			m_nTotalBidQuantity	= 0;
    private double			m_nTotalAskQuantity	= 0;
    private int				m_nNoOfTrades			= 0;

    /**
     * The six depth arrays are all sized by the constructor argument, and index 0 is the level
     * that market watch receives.
     */
    private int[]			m_nBidQty				;
    private int[]			m_nBidPrice				;
    private int[]			m_nBidNoOfOrder			;
    private int[]			m_nAskQty				;
    private int[]			m_nAskPrice				;
    private int[]			m_nAskNoOfOrder			;


    /**
     * A fixed divisor of 2 handed to market watch and market depth. The depth price strings built
     * in setData use AppConstants.objTagDataMD.iDivisionFactor instead.
     */
    private int             m_nDivisionFactor       = 2;
    /**
     * Rebuilt by createkey after each parse. It stays empty for any segment other than 60, because
     * createkey appends nothing for those.
     */
    private String          m_strKeyOfData	        ="";

    /**
     * The size sets the preconditions for the other methods. UpdateLLFTouchline needs at least 1
     * level, and UpdateLLFBestFive needs at least 5, or it throws on a bounds check and returns
     * -1. The market-depth branch of setData fills a 20-slot array at four slots per level, so a
     * sixth level throws there, and its alert check is skipped.
     */
    public InfoFeedACETouchline(int iNoOfBestBuySell)
    {
        m_nBidQty				= new int[iNoOfBestBuySell];
        m_nBidPrice				= new int[iNoOfBestBuySell];
        m_nBidNoOfOrder			= new int[iNoOfBestBuySell];
        m_nAskQty				= new int[iNoOfBestBuySell];
        m_nAskPrice				= new int[iNoOfBestBuySell];
        m_nAskNoOfOrder			= new int[iNoOfBestBuySell];
    }
    
    /**
     * Parses a touchline message by pairing each field, in order, with the next descriptor.
     * Returns 0 once parsing, key building and setData complete. If anything throws before that,
     * it returns -1 and leaves the fields partly updated with the values read so far.
     */
    public short UpdateLLFTouchline(CMsgHeader f_objInfoFeedMsgHeader, DataInputStream f_objDataInputStream)
    {
        short nStatus = -1;
        try
        {
            // Descriptor reading starts at index 5, and j advances by exactly one per field. The
            // statement order below must therefore match the field order on the wire, and
            // inserting or moving a field shifts every later descriptor.
            int j = 5;

            // processDataType receives the stream, this field's descriptor and the header's base
            // value, and returns the decoded number, which is cast here to the field's type.
            m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            // For byte-array fields the descriptor only decides whether to read. Non-zero reads up
            // to 30 bytes into the buffer; zero reads nothing and keeps the old content. The
            // descriptor index advances in both cases.
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
            {
                f_objDataInputStream.read(m_btUniqueIdentifier, 0, 30);
            }
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
                f_objDataInputStream.read(m_btSymbol,0,30);

            m_nExpiryDate = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nStrikePrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            // The option type follows the same rule, but reads at most two bytes.
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
                f_objDataInputStream.read(m_btOptionType,0,2);

            m_nPriceMultiplier = (short)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nStrikePriceMultiplier = (short)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLTP = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLTQ = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            // The last-trade time is read between LTQ and VWAP, which differs from the declaration
            // order of the fields.
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
                f_objDataInputStream.read(m_btLTT,0,30);

            m_nVWAP = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nTTQ = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nOI = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nOpenPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nHighPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLowPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nClosePrice= (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            // This is the only field in the touchline read through processDataTypeDouble, and it
            // is scaled down by 1,000,000,000 before being stored.
            m_nValue = Utilities.processDataTypeDouble(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue)/1000000000;

            m_nHighestBidPrice=(int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLowestAskPrice =(int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nHighLimitPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLowLimitPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nPCP = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nSettlelementPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nSettlelementDate =(int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            // The loop runs once, so only level 0 is filled here. It consumes three descriptors
            // for bid quantity, price and order count, then the next loop consumes three for the
            // ask side; deeper array slots keep their earlier values.
            for(int i=0;i<1;i++)
            {
                m_nBidQty[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nBidPrice[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nBidNoOfOrder[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
            }
            for(int i=0;i<1;i++)
            {
                m_nAskQty[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nAskPrice[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nAskNoOfOrder[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
            }
            // The key is built from the identifier, symbol and option type after RemoveNull
            // processing, together with the numeric expiry, strike and segment id from the header.
            m_strKeyOfData				=	createkey(m_nFTCode, Utilities.RemoveNull(m_btUniqueIdentifier).toString(),
                    Utilities.RemoveNull(m_btSymbol).toString(),
                    m_nExpiryDate,m_nStrikePrice, Utilities.RemoveNull(m_btOptionType).toString(),
                    f_objInfoFeedMsgHeader.m_nSegmentId).toString();
            // setData runs after the key is rebuilt, because every screen it calls is addressed by
            // that key. setData swallows its own exceptions, so they never change the status
            // returned here.
            setData(f_objInfoFeedMsgHeader);
            nStatus = 0;
        }
        catch(Exception ex){ }
        return nStatus;
    }
    
    
    /**
     * Reads the same leading fields as the touchline, then total bid quantity, total ask quantity
     * and trade count, then five bid and five ask levels. It returns 0 on completion or -1 if an
     * exception is caught.
     */
    public short UpdateLLFBestFive(CMsgHeader f_objInfoFeedMsgHeader, DataInputStream f_objDataInputStream)
    {
        short nStatus = -1;
        try
        {
            int j = 5;

            m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
                f_objDataInputStream.read(m_btUniqueIdentifier, 0, 30);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
                f_objDataInputStream.read(m_btSymbol,0,30);

            m_nExpiryDate = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nStrikePrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
                f_objDataInputStream.read(m_btOptionType,0,2);

            m_nPriceMultiplier = (short)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nStrikePriceMultiplier = (short)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLTP = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLTQ = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            if(f_objInfoFeedMsgHeader.m_nFieldDescription[j++] != 0)
                f_objDataInputStream.read(m_btLTT,0,30);

            m_nVWAP = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nTTQ = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nOI = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nOpenPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nHighPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLowPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nClosePrice= (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nValue = Utilities.processDataTypeDouble(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue)/1000000000;

            m_nHighestBidPrice=(int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLowestAskPrice =(int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nHighLimitPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nLowLimitPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nPCP = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nSettlelementPrice = (int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nSettlelementDate =(int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            // This is where the layout departs from the touchline: three extra fields follow the
            // settlement date before the depth levels begin.
            m_nTotalBidQuantity =Utilities.processDataTypeDouble(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_nTotalAskQuantity =Utilities.processDataTypeDouble(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);


            m_nNoOfTrades    =(int)Utilities.processDataType(f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[j++],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            // j now points at the first best-five field; ask levels start after the five bid levels
            for(int i=0;i<5;i++)
            {
                // Inside the depth loops j is no longer incremented; bid level i uses descriptors
                // j+3i, j+3i+1 and j+3i+2. For example, level 2 reads j+6, j+7 and j+8, so the
                // five bid levels occupy j through j+14.
                m_nBidQty[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[(3*i)+j],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nBidPrice[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[(3*i)+j+1],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nBidNoOfOrder[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[(3*i)+j+2],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
            }
            for(int i=0;i<5;i++)
            {
                // Ask descriptors start at j+15, right after the fifteen bid descriptors. Level i
                // uses j+15+3i to j+17+3i, so level 4 ends at j+29.
                m_nAskQty[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[(3*i)+j+15],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nAskPrice[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[(3*i)+j+16],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
                m_nAskNoOfOrder[i] = (int)Utilities.processDataType(f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[(3*i)+j+17],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
            }

            // The same key construction as the touchline path, so both message kinds update the
            // same screen entries for one instrument.
            m_strKeyOfData				=	createkey(m_nFTCode, Utilities.RemoveNull(m_btUniqueIdentifier).toString(),
                    Utilities.RemoveNull(m_btSymbol).toString(),
                    m_nExpiryDate,m_nStrikePrice, Utilities.RemoveNull(m_btOptionType).toString(),
                    f_objInfoFeedMsgHeader.m_nSegmentId).toString();
            setData(f_objInfoFeedMsgHeader);
            nStatus = 0;
        }
        catch(Exception ex){ }
        return nStatus;
    }
    


    /**
     * For segment 60 the key joins the FT code, identifier, symbol, expiry, the literal FUTURE,
     * strike and option type, each followed by a colon. For example, 7, "A_B", "X", 123, 0, "CE"
     * gives "7:A+B:X:123:FUTURE:0:CE:". Any other segment returns an empty buffer.
     */
    private StringBuffer createkey(int iFTCode, String iUniqueIdentifier, String iSymbol,
                                   int iExpiry , int iStrikePrice, String iOptionType,int f_nSegmentId)
    {
        StringBuffer strTemp = new StringBuffer();

        // Every underscore in the identifier becomes a plus sign before it enters the key, so keys
        // built here match only on that converted form.
        if(iUniqueIdentifier.contains("_"))
        {
            iUniqueIdentifier = iUniqueIdentifier.replace("_", "+");

        }
        if(f_nSegmentId == 60)				// For Future Segment
        {
            strTemp = strTemp.append(iFTCode).append(":").append(iUniqueIdentifier).append(":").append(iSymbol).
                    append(":").append(iExpiry).append(":").append("FUTURE").append(":").append(iStrikePrice)
                    .append(":").append(iOptionType).append(":");
        }

        return strTemp;
    }

    /**
     * Chooses the target screen from AppConstants.iCurrentPage: 5 for market watch, 24 for market
     * depth, 27 for parity watch, and nothing for other pages. It then runs the alert check unless
     * an earlier step threw. Every exception is caught and discarded, so a failed push leaves no
     * trace.
     */
    private void setData(CMsgHeader f_objMsgHeader)		// Object of message header in Method Parameter
    {
        try
        {
            switch(AppConstants.iCurrentPage)
            {
                case 5:							// market watch
                    // Market watch receives only the level-0 bid and ask, together with the close,
                    // previous close, open, high and low prices and the message timestamp.
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nBidQty[0],m_nBidPrice[0],
                            m_nAskQty[0] ,m_nAskPrice[0],m_nClosePrice,m_nPCP,f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor,m_nOpenPrice,m_nHighPrice,m_nLowPrice);
                    break;
                case 24:						// market depth
                {
                    // Four strings per level, in the order bid quantity, bid price, ask quantity,
                    // ask price; level i fills slots 4i to 4i+3, for example slots 4 to 7 for
                    // level 1. Quantities go through ToString, and prices through ConvertToDecimal
                    // with the depth division factor and segment.
                    String[] strData = new String[4* 5];
                    for(int i = 0; i< m_nBidPrice.length; i++)
                    {
                        strData[(i*4)] 		= Utilities.ToString(m_nBidQty[i]);
                        strData[(i*4)+1] 	= Utilities.ConvertToDecimal(m_nBidPrice[i],
                                AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
                        strData[(i*4)+2] 	= Utilities.ToString(m_nAskQty[i]);
                        strData[(i*4)+3] 	= Utilities.ConvertToDecimal(m_nAskPrice[i],
                                AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
                    }
                    // Besides the strings, depth gets raw integer prices and quantities with
                    // m_nDivisionFactor, plus the doubles for the total bid and ask quantities and
                    // the scaled value.
                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId,m_strKeyOfData,strData,
                            m_nClosePrice,m_nTTQ,m_nOpenPrice,m_nHighPrice,m_nLowPrice,m_nPCP,m_nTotalBidQuantity,
                            m_nTotalAskQuantity,f_objMsgHeader.m_nMsgTimeStamp,m_nDivisionFactor,m_nVWAP,m_nValue);
                    // Open interest is sent in a separate call after the main depth update, under
                    // the same segment and key.
                    MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId,m_strKeyOfData,m_nOI);
                }
                break;
                case 27: 						// parity watch
                    // Parity watch receives only the key, the close price and the timestamp.
                    MVMConstants.paritywatch.setData(m_strKeyOfData,m_nClosePrice	,
                            f_objMsgHeader.m_nMsgTimeStamp);
                    break;
                default:
                    break;

            }
            // Runs for every page, including those with no screen case, as long as nothing earlier
            // in the try block threw. It passes the key, the close price and the timestamp.
            AppConstants.profilelist.checkAlerts(m_strKeyOfData,m_nClosePrice,
                    f_objMsgHeader.m_nMsgTimeStamp);
        }
        catch(Exception e)
        {

        }
    }

}
