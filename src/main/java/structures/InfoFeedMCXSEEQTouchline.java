/*
 * Decodes one market-data record from a feed stream into this object's fields, builds a lookup key
 * from them, and pushes the result to whichever screen is current. Four entry points share the
 * same fields. Two read a fixed binary layout straight from DataInputStream, and two read a
 * compressed layout in which each numeric field is decoded by Utilities.processDataType, guided by
 * per-field descriptors in the message header. The touchline variants fill one price level and the
 * best-five variants fill five. Each one ends by calling createkey and then setData, which
 * forwards the values to market watch, market depth or parity watch and then checks alerts.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedMCXSEEQTouchline {
    private int     m_nFTCode;
    private short   m_nMarketType;
    private int     m_nUniqueIdentifier;
    /**
     * Symbol, series, last-trade time, PQU, name and the reserved byte fields hold raw bytes. The
     * constructor sizes each one byte larger than the fixed-format readers fill, so in those
     * readers the trailing byte stays zero.
     */
    private byte    m_btSymbol[];
    private byte    m_btSeries[];
    private short   m_nIndicativeFlag;
    private int     m_nReserved1;
    private int     m_nReserved2;
    private byte    m_btReserved3[];
    /**
     * Holds the raw decoded value in the fixed-format methods. The LLF methods replace it with the
     * result of Utilities.getDecimalLocator. setData narrows it to int before passing it on.
     */
    private long    m_lDecimalLocator;
    /**
     * Depth arrays, one slot per price level, all four sized by the constructor argument. Index 0
     * is the only level the touchline methods write and the only one market watch reads.
     */
    private int     m_nBuyQty[];
    private int     m_nBuyPrice[];
    private int     m_nSellQty[];
    private int     m_nSellPrice[];
    private int     m_nLTP;
    private int     m_nLTQ;
    private byte    m_btLTT[];
    private int     m_nATP;
    private int     m_nTTQ;
    private int     m_nReserved4;
    private int     m_nOpenPrice;
    private int     m_nHighPrice;
    private int     m_nLowPrice;
    private int     m_nClosePrice;
    private long    m_lValue;
    private byte    m_btPQU[];
    private long    m_lQL;
    private int     m_nPCP;
    /**
     * Total buy, total sell and trade count are read only by the best-five methods. Touchline
     * updates leave them at their previous values, which are zero on a fresh object, and setData
     * still forwards them.
     */
    private long    m_lTBQ;
    private long    m_lTSQ;
    private int     m_nNumberOfTrades;
    private int     m_nReserved5;
    private byte    m_btInstrumentName[];
    private byte    m_btReserved6[];
    /**
     * Key passed to every view call and to the alert check. It is empty whenever the header's
     * segment id is not 34.
     */
    private String m_strKeyOfData;

    /**
     * iNoOfBestBuySell sets the length of the four depth arrays. The best-five methods write
     * indices 0 to 4, so they need a length of at least 5. A shorter array throws
     * ArrayIndexOutOfBoundsException, which their catch turns into status -1. The market-depth
     * branch of setData packs four strings per level into 20 slots, so five levels is also the
     * most it holds.
     */
    public InfoFeedMCXSEEQTouchline(int iNoOfBestBuySell)
    {
        m_nFTCode = 0;
        m_nMarketType = 0;
        m_nUniqueIdentifier = 0;
        m_btSymbol = new byte[13];
        m_btSeries = new byte[3];
        m_nIndicativeFlag = 0;
        m_nReserved1 = 0;
        m_nReserved2 = 0;
        m_btReserved3 = new byte[3];
        m_lDecimalLocator = 0;
        m_nBuyQty = new int[iNoOfBestBuySell];
        m_nBuyPrice = new int[iNoOfBestBuySell];
        m_nSellQty = new int[iNoOfBestBuySell];
        m_nSellPrice = new int[iNoOfBestBuySell];
        m_nLTP = 0;
        m_nLTQ = 0;
        m_btLTT = new byte[31];
        m_nATP = 0;
        m_nTTQ = 0;
        m_nReserved4 = 0;
        m_nOpenPrice = 0;
        m_nHighPrice = 0;
        m_nLowPrice = 0;
        m_nClosePrice = 0;
        m_lValue = 0;
        m_btPQU = new byte[21];
        m_lQL = 0;
        m_nPCP = 0;
        m_lTBQ = 0;
        m_lTSQ = 0;
        m_nNumberOfTrades = 0;
        m_nReserved5 = 0;
        m_btInstrumentName = new byte[11];
        m_btReserved6 = new byte[11];
        // Starts as the same empty value that createkey yields for any segment other than 34.
        m_strKeyOfData ="";
    }

    /**
     * Reads the fixed touchline layout in the exact order the fields arrive. The stream carries no
     * tags or lengths, so moving any read shifts every later field. If every byte-array read fills
     * its full count, the record takes 190 bytes. Returns 0 on success, or -1 if anything in the
     * try block throws, including end of stream. Fields assigned before the failure keep their new
     * values, so a failed record can leave the object partly updated.
     */
    public short UpdateTouchline(CMsgHeader f_objInfoFeedMsgHeader,
                                    DataInputStream f_objDataInputStream)
    {
        short iStatus = 0;

        try {
            m_nFTCode = f_objDataInputStream.readInt();
            m_nMarketType = f_objDataInputStream.readShort();
            m_nUniqueIdentifier = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btSymbol, 0, 12);
            f_objDataInputStream.read(m_btSeries, 0, 2);
            m_nIndicativeFlag = f_objDataInputStream.readShort();
            m_nReserved1 = f_objDataInputStream.readInt();
            m_nReserved2 = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btReserved3, 0, 2);
            m_lDecimalLocator = f_objDataInputStream.readLong();

            // Only level 0 is read here: one bid pair, then one ask pair, each with quantity
            // before price.
            for (int iIndex = 0; iIndex < 1; iIndex ++) {
                m_nBuyQty[iIndex] = f_objDataInputStream.readInt();
                m_nBuyPrice[iIndex] = f_objDataInputStream.readInt();
            }

            for (int iIndex = 0; iIndex < 1; iIndex ++) {
                m_nSellQty[iIndex] = f_objDataInputStream.readInt();
                m_nSellPrice[iIndex] = f_objDataInputStream.readInt();
            }

            m_nLTP = f_objDataInputStream.readInt();
            m_nLTQ = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btLTT, 0, 30);
            m_nATP = f_objDataInputStream.readInt();
            m_nTTQ = f_objDataInputStream.readInt();
            m_nReserved4 = f_objDataInputStream.readInt();
            m_nOpenPrice = f_objDataInputStream.readInt();
            m_nHighPrice = f_objDataInputStream.readInt();
            m_nLowPrice = f_objDataInputStream.readInt();
            m_nClosePrice = f_objDataInputStream.readInt();
            m_lValue = f_objDataInputStream.readLong();
            f_objDataInputStream.read(m_btPQU, 0, 20);
            m_lQL = f_objDataInputStream.readLong();
            m_nPCP = f_objDataInputStream.readInt();
            // The touchline layout has no total-buy, total-sell or trade-count fields, so
            // reserved-5 follows PCP directly here, unlike in UpdateBestFive.
            m_nReserved5 = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btInstrumentName, 0, 10);
            f_objDataInputStream.read(m_btReserved6, 0, 10);

            // The key combines the decoded FT code, market type and series text with the header's
            // segment id. The format is shown in createkey.
            m_strKeyOfData =
                createkey( m_nFTCode, m_nMarketType,
                          Utilities.RemoveNull(m_btSeries).toString(),
                          f_objInfoFeedMsgHeader.m_nSegmentId).toString();

            // Runs only if every read above succeeded; any exception jumps to the catch and
            // nothing is forwarded. Exceptions inside setData are caught there, so they never
            // change the returned status.
            setData(f_objInfoFeedMsgHeader);

        } catch (Exception E) {
            iStatus = -1;
        }

        return iStatus;
    }

    /**
     * Reads the compressed touchline layout. Each numeric field is decoded by
     * Utilities.processDataType using descriptor m_nFieldDescription[n] and the header's
     * m_nBaseValue, then cast to the field's type. Descriptors are used one per field, in stream
     * order, from index 5 through 35. Byte fields are read only when their descriptor is nonzero.
     * Status and partial-update rules match UpdateTouchline.
     */
    public short UpdateLLFTouchline(CMsgHeader f_objInfoFeedMsgHeader,
                                    DataInputStream f_objDataInputStream)
    {
        short iStatus = 0;
        try {
        m_nFTCode = (int)Utilities.processDataType( f_objDataInputStream,
                                  f_objInfoFeedMsgHeader.m_nFieldDescription[5],
                                  f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nMarketType = (short)Utilities.processDataType( f_objDataInputStream,
                                    f_objInfoFeedMsgHeader.m_nFieldDescription[6],
                                    f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nUniqueIdentifier = (int)Utilities.processDataType( f_objDataInputStream,
                                        f_objInfoFeedMsgHeader.m_nFieldDescription[7],
                                        f_objInfoFeedMsgHeader.m_nBaseValue);
        // A zero descriptor means the symbol bytes are absent from this record. The stream is not
        // advanced, and m_btSymbol keeps whatever an earlier record left in it.
        if(f_objInfoFeedMsgHeader.m_nFieldDescription[8] != 0)
            f_objDataInputStream.read(m_btSymbol, 0, 12);

        if(f_objInfoFeedMsgHeader.m_nFieldDescription[9] != 0)
            f_objDataInputStream.read(m_btSeries, 0, 2);

        m_nIndicativeFlag = (short)Utilities.processDataType( f_objDataInputStream,
                                         f_objInfoFeedMsgHeader.m_nFieldDescription[10],
                                         f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nReserved1 = (int)Utilities.processDataType( f_objDataInputStream,
                                  f_objInfoFeedMsgHeader.m_nFieldDescription[11],
                                  f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nReserved2 = (int)Utilities.processDataType( f_objDataInputStream,
                                  f_objInfoFeedMsgHeader.m_nFieldDescription[12],
                                  f_objInfoFeedMsgHeader.m_nBaseValue);
        if(f_objInfoFeedMsgHeader.m_nFieldDescription[13] != 0)
            f_objDataInputStream.read(m_btReserved3, 0, 3);

        m_lDecimalLocator = Utilities.processDataType( f_objDataInputStream,
                                          f_objInfoFeedMsgHeader.m_nFieldDescription[14],
                                          f_objInfoFeedMsgHeader.m_nBaseValue);
        // Unlike the fixed-format readers, the decoded locator goes through
        // Utilities.getDecimalLocator before it is stored. The two formats therefore do not store
        // the same kind of value here.
        m_lDecimalLocator = Utilities.getDecimalLocator(m_lDecimalLocator);
        // Level 0 only: descriptors 15 and 16 cover bid quantity and price, 17 and 18 cover the
        // ask. Last trade price therefore starts at descriptor 19.
        for(int iIndex = 0; iIndex < 1; iIndex ++)
        {
            m_nBuyQty[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                                            f_objInfoFeedMsgHeader.m_nFieldDescription[15],
                                            f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nBuyPrice[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                                              f_objInfoFeedMsgHeader.m_nFieldDescription[16],
                                              f_objInfoFeedMsgHeader.m_nBaseValue);
        }

        for(int iIndex = 0; iIndex < 1; iIndex ++)
        {
            m_nSellQty[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                                             f_objInfoFeedMsgHeader.m_nFieldDescription[17],
                                             f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nSellPrice[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                                               f_objInfoFeedMsgHeader.m_nFieldDescription[18],
                                               f_objInfoFeedMsgHeader.m_nBaseValue);
        }

        m_nLTP = (int)Utilities.processDataType( f_objDataInputStream,
                               f_objInfoFeedMsgHeader.m_nFieldDescription[19],
                               f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nLTQ = (int)Utilities.processDataType( f_objDataInputStream,
                               f_objInfoFeedMsgHeader.m_nFieldDescription[20],
                               f_objInfoFeedMsgHeader.m_nBaseValue);
        if(f_objInfoFeedMsgHeader.m_nFieldDescription[21] != 0)
            f_objDataInputStream.read(m_btLTT, 0, 30);

        m_nATP = (int)Utilities.processDataType( f_objDataInputStream,
                               f_objInfoFeedMsgHeader.m_nFieldDescription[22],
                               f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nTTQ = (int)Utilities.processDataType( f_objDataInputStream,
                               f_objInfoFeedMsgHeader.m_nFieldDescription[23],
                               f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nReserved4 = (int)Utilities.processDataType( f_objDataInputStream,
                                  f_objInfoFeedMsgHeader.m_nFieldDescription[24],
                                  f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nOpenPrice = (int)Utilities.processDataType( f_objDataInputStream,
                                 f_objInfoFeedMsgHeader.m_nFieldDescription[25],
                                 f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nHighPrice = (int)Utilities.processDataType( f_objDataInputStream,
                                 f_objInfoFeedMsgHeader.m_nFieldDescription[26],
                                 f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nLowPrice = (int)Utilities.processDataType( f_objDataInputStream,
                                f_objInfoFeedMsgHeader.m_nFieldDescription[27],
                                f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nClosePrice = (int)Utilities.processDataType( f_objDataInputStream,
                                  f_objInfoFeedMsgHeader.m_nFieldDescription[28],
                                  f_objInfoFeedMsgHeader.m_nBaseValue);

        m_lValue = Utilities.processDataType( f_objDataInputStream,
                                f_objInfoFeedMsgHeader.m_nFieldDescription[29],
                                f_objInfoFeedMsgHeader.m_nBaseValue);
        
        if(f_objInfoFeedMsgHeader.m_nFieldDescription[30] != 0)
            f_objDataInputStream.read(m_btPQU, 0, 20);

        m_lQL = Utilities.processDataType( f_objDataInputStream,
                             f_objInfoFeedMsgHeader.m_nFieldDescription[31],
                             f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nPCP = (int)Utilities.processDataType( f_objDataInputStream,
                               f_objInfoFeedMsgHeader.m_nFieldDescription[32],
                               f_objInfoFeedMsgHeader.m_nBaseValue);

        m_nReserved5 = (int)Utilities.processDataType( f_objDataInputStream,
                                  f_objInfoFeedMsgHeader.m_nFieldDescription[33],
                                  f_objInfoFeedMsgHeader.m_nBaseValue);
        if(f_objInfoFeedMsgHeader.m_nFieldDescription[34] != 0)
            f_objDataInputStream.read(m_btInstrumentName, 0, 10);
        if(f_objInfoFeedMsgHeader.m_nFieldDescription[35] != 0)
            f_objDataInputStream.read(m_btReserved6, 0, 10);

        // This layout has no total-buy, total-sell or trade-count fields. Those keep their earlier
        // values when setData forwards them.
        m_strKeyOfData =
                createkey( m_nFTCode, m_nMarketType,
                          Utilities.RemoveNull(m_btSeries).toString(),
                          f_objInfoFeedMsgHeader.m_nSegmentId).toString();

            setData(f_objInfoFeedMsgHeader);
        }
        catch (Exception E) {
            iStatus = -1;
        }
        return iStatus;
    }

    /**
     * Reads the fixed best-five layout. It matches UpdateTouchline except for two things: there
     * are five bid pairs and five ask pairs, and total buy, total sell and trade count follow PCP.
     * If every byte-array read fills its count, the record takes 274 bytes. The depth arrays must
     * have length of at least 5.
     */
    public short UpdateBestFive(CMsgHeader f_objInfoFeedMsgHeader,
                                DataInputStream f_objDataInputStream)
    {
        short iStatus = 0;

        try {
            m_nFTCode = f_objDataInputStream.readInt();
            m_nMarketType = f_objDataInputStream.readShort();
            m_nUniqueIdentifier = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btSymbol, 0, 12);
            f_objDataInputStream.read(m_btSeries, 0, 2);
            m_nIndicativeFlag = f_objDataInputStream.readShort();
            m_nReserved1 = f_objDataInputStream.readInt();
            m_nReserved2 = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btReserved3, 0, 2);
            m_lDecimalLocator = f_objDataInputStream.readLong();

            // All five bid levels come before any ask level, and level i is read as quantity, then
            // price.
            for (int iIndex = 0; iIndex < 5; iIndex ++) {
                m_nBuyQty[iIndex] = f_objDataInputStream.readInt();
                m_nBuyPrice[iIndex] = f_objDataInputStream.readInt();
            }

            for (int iIndex = 0; iIndex < 5; iIndex ++) {
                m_nSellQty[iIndex] = f_objDataInputStream.readInt();
                m_nSellPrice[iIndex] = f_objDataInputStream.readInt();
            }

            m_nLTP = f_objDataInputStream.readInt();
            m_nLTQ = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btLTT, 0, 30);
            m_nATP = f_objDataInputStream.readInt();
            m_nTTQ = f_objDataInputStream.readInt();
            m_nReserved4 = f_objDataInputStream.readInt();
            m_nOpenPrice = f_objDataInputStream.readInt();
            m_nHighPrice = f_objDataInputStream.readInt();
            m_nLowPrice = f_objDataInputStream.readInt();
            m_nClosePrice = f_objDataInputStream.readInt();
            m_lValue = f_objDataInputStream.readLong();
            f_objDataInputStream.read(m_btPQU, 0, 20);
            m_lQL = f_objDataInputStream.readLong();
            m_nPCP = f_objDataInputStream.readInt();
            // These three fields exist only in the best-five layout. They are read as 8, 8 and 4
            // bytes, in this order.
            m_lTBQ = f_objDataInputStream.readLong();
            m_lTSQ = f_objDataInputStream.readLong();
            m_nNumberOfTrades = f_objDataInputStream.readInt();
            m_nReserved5 = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btInstrumentName, 0, 10);
            f_objDataInputStream.read(m_btReserved6, 0, 10);

            m_strKeyOfData =
                createkey( m_nFTCode, m_nMarketType,
                          Utilities.RemoveNull(m_btSeries).toString(),
                          f_objInfoFeedMsgHeader.m_nSegmentId).toString();

            setData(f_objInfoFeedMsgHeader);

        } catch (Exception E) {
            iStatus = -1;
        }

        return iStatus;
    }

    /**
     * Reads the compressed best-five layout, using descriptors 5 through 54 in stream order. The
     * depth levels take ten descriptors per side. That shifts every later field by 16 compared
     * with UpdateLLFTouchline, so LTP uses descriptor 35 here instead of 19.
     */
    public short UpdateLLFBestFive(CMsgHeader f_objInfoFeedMsgHeader,
                                   DataInputStream f_objDataInputStream)
    {
        short iStatus = 0;

        try {
            m_nFTCode = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[5],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nMarketType = (short)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[6],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nUniqueIdentifier = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[7],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[8] != 0)
                f_objDataInputStream.read(m_btSymbol, 0, 12);

            if(f_objInfoFeedMsgHeader.m_nFieldDescription[9] != 0)
                f_objDataInputStream.read(m_btSeries, 0, 2);

            m_nIndicativeFlag = (short)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[10],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nReserved1 = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[11],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nReserved2 = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[12],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[13] != 0)
                f_objDataInputStream.read(m_btReserved3, 0, 2);

            m_lDecimalLocator = Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[14],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            m_lDecimalLocator = Utilities.getDecimalLocator(m_lDecimalLocator);
            // Bid level i uses descriptors 15+2i and 16+2i, which covers 15 to 24. For example,
            // level 2 reads its quantity with descriptor 19 and its price with 20.
            for(int iIndex = 0; iIndex < 5; iIndex ++)
            {
                m_nBuyQty[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[15 + (iIndex * 2)],
                        f_objInfoFeedMsgHeader.m_nBaseValue);

                m_nBuyPrice[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[16 + (iIndex * 2)],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
            }

            // Ask level i uses descriptors 25+2i and 26+2i, which covers 25 to 34. Level 4 ends on
            // 33 and 34, just before LTP at 35.
            for(int iIndex = 0; iIndex < 5; iIndex ++)
            {
                m_nSellQty[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[25 + (iIndex * 2)],
                        f_objInfoFeedMsgHeader.m_nBaseValue);

                m_nSellPrice[iIndex] = (int)Utilities.processDataType( f_objDataInputStream,
                        f_objInfoFeedMsgHeader.m_nFieldDescription[26 + (iIndex * 2)],
                        f_objInfoFeedMsgHeader.m_nBaseValue);
            }

            m_nLTP = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[35],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nLTQ = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[36],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[37] != 0)
                f_objDataInputStream.read(m_btLTT, 0, 30);

            m_nATP = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[38],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nTTQ = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[39],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nReserved4 = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[40],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nOpenPrice = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[41],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nHighPrice = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[42],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nLowPrice = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[43],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nClosePrice = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[44],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_lValue = Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[45],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            // Only this method rescales the traded value. A nonzero value is formatted by
            // Utilities.ConvertToDecimal, parsed as a double and cast back to long, which drops
            // any fractional part. A zero value skips the conversion and stays zero.
            if(m_lValue != 0)
                m_lValue=(long)Double.parseDouble(Utilities.ConvertToDecimal(m_lValue, 5,34));
                
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[46] != 0)
                f_objDataInputStream.read(m_btPQU, 0, 20);

            m_lQL = Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[47],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nPCP = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[48],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            // These three descriptors exist only in the best-five layout. The touchline LLF reader
            // never consumes them.
            m_lTBQ = Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[49],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_lTSQ = Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[50],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nNumberOfTrades = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[51],
                    f_objInfoFeedMsgHeader.m_nBaseValue);

            m_nReserved5 = (int)Utilities.processDataType( f_objDataInputStream,
                    f_objInfoFeedMsgHeader.m_nFieldDescription[52],
                    f_objInfoFeedMsgHeader.m_nBaseValue);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[53] != 0)
                f_objDataInputStream.read(m_btInstrumentName, 0, 10);
            if(f_objInfoFeedMsgHeader.m_nFieldDescription[54] != 0)
                f_objDataInputStream.read(m_btReserved6, 0, 10);

            m_strKeyOfData =
                    createkey( m_nFTCode, m_nMarketType,
                    Utilities.RemoveNull(m_btSeries).toString(),
                    f_objInfoFeedMsgHeader.m_nSegmentId).toString();

            setData(f_objInfoFeedMsgHeader);
        }
        catch (Exception E) {
            iStatus = -1;
        }
        return iStatus;
    }

    /**
     * Builds "FTCode:MarketType:Series:" only when the segment id is 34. Any other segment gets an
     * empty buffer, so records from those segments all carry the key "". For example, FT code
     * 1234, market type 1 and series "XY" give "1234:1:XY:", trailing colon included. Each append
     * returns the same buffer, so reassigning strTemp changes nothing.
     */
    private StringBuffer createkey(int iFTCode, int iMarketType,
            String iSeries, int f_nSegmentId) {
        StringBuffer strTemp = new StringBuffer();
        if (f_nSegmentId == 34) {
            strTemp = strTemp.append(iFTCode);
            strTemp = strTemp.append(":");
            strTemp = strTemp.append(iMarketType);
            strTemp = strTemp.append(":");
            strTemp = strTemp.append(iSeries);
            strTemp = strTemp.append(":");
        }
        return strTemp;
    }

// invokes the respective window settings functions to send the received data...
    private void setData(CMsgHeader f_objMsgHeader) {
        // Any exception from a view call or the alert check is swallowed here, so the caller's
        // status is unaffected. An exception in a view branch also skips checkAlerts.
        try {

            // Only pages 5, 24 and 27 receive data. For any other page nothing is forwarded, but
            // alerts are still checked.
            switch (AppConstants.iCurrentPage) {
                case 5: // to send to market watch
                    // Market watch gets only level 0 of the depth, plus close, PCP, open, high,
                    // low and the header timestamp.
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,
                            m_nBuyQty[0], m_nBuyPrice[0], m_nSellQty[0], m_nSellPrice[0],
                            m_nClosePrice, m_nPCP,
                            f_objMsgHeader.m_nMsgTimeStamp, (int)m_lDecimalLocator,m_nOpenPrice,
                            m_nHighPrice,m_nLowPrice);
                    break;

                case 24: // to send to market depth
                    // Holds four strings per level, in the order bid quantity, bid price, ask
                    // quantity, ask price, so level i fills slots 4i to 4i+3. Level 1 fills slots
                    // 4 to 7, and five levels fill all 20. After a touchline update only level 0
                    // is fresh. The other levels still hold values from earlier best-five updates,
                    // or zeros on a fresh object.
                    String[] strData = new String[20];
                    for (int iIndex = 0; iIndex < m_nBuyPrice.length; iIndex++) {
                        strData[iIndex * 4] = Utilities.ToString(m_nBuyQty[iIndex]);
                        // Prices are formatted with the division factor from
                        // AppConstants.objTagDataMD and the header's segment id. Quantities are
                        // converted to plain strings.
                        strData[iIndex * 4 + 1] = Utilities.ConvertToDecimal(
                                m_nBuyPrice[iIndex],
                                AppConstants.objTagDataMD.iDivisionFactor,
                                f_objMsgHeader.m_nSegmentId);
                        strData[iIndex * 4 + 2] = Utilities.ToString(m_nSellQty[iIndex]);
                        strData[iIndex * 4 + 3] = Utilities.ConvertToDecimal(
                                m_nSellPrice[iIndex],
                                AppConstants.objTagDataMD.iDivisionFactor,
                                f_objMsgHeader.m_nSegmentId);
                    }

                    // Total buy, total sell and traded value are long fields narrowed to int here,
                    // so values beyond the int range wrap.
                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,
                            strData, m_nClosePrice, m_nTTQ, m_nOpenPrice,
                            m_nHighPrice, m_nLowPrice, m_nPCP, (int)m_lTBQ, (int)m_lTSQ,
                            f_objMsgHeader.m_nMsgTimeStamp, (int)m_lDecimalLocator,m_nATP,(int)m_lValue);
                    // Open interest is always sent as 0 for records decoded here.
                    MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, 0);
                    break;

                case 27: // to send to parity watch
                    MVMConstants.paritywatch.setData(m_strKeyOfData, m_nClosePrice,
                            f_objMsgHeader.m_nMsgTimeStamp);
                    break;
            }

            // Runs after the switch for every page, passing the close price and timestamp with the
            // record's key.
            AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClosePrice, f_objMsgHeader.m_nMsgTimeStamp);
        } catch (Exception E) {
        }
    }
}
