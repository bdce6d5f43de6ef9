/*
 * Decodes touchline and best-five market-data messages from a DataInputStream into one reusable
 * set of fields, then pushes the result to whichever screen object AppConstants.iCurrentPage
 * selects. The four public update methods share one pipeline: read fields in a fixed wire order,
 * build m_strKeyOfData with createkey, then call setData, which also runs the profile-list alert
 * check. Two of them read fixed-width binary values; the two LLF variants instead decode each
 * field through Utilities.processDataType, using per-field descriptors and a base value taken from
 * the CMsgHeader. Every update overwrites the same instance fields, so a field that a given
 * message layout does not carry keeps its value from an earlier message.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * This class handles the touchline, best five response for MCXSE DER segments 
 */
public class InfoFeedMCXSEDERTouchline
{
	private int m_nFTCode;
	private int m_nUniqueIdentifier;
	private int m_nUnderlyingUniqueIdentifier;
	/**
	 * Each byte array is sized one byte larger than the count read into it (13 for 12, 31 for 30,
	 * and so on), so the last byte is never written by the parsers and stays zero.
	 */
	private byte[] m_btSymbol;
	private byte[] m_btSeries;
	private short m_nReserved1;
	private int m_nExpiryDate;
	private int m_nStrikePrice;
	private byte[] m_btOptionType;
	private long m_lDecimalLocator;
	/**
	 * Depth arrays take their length from the constructor argument. Touchline paths fill only
	 * index 0 and best-five paths fill indices 0 to 4, so best-five parsing needs a length of at
	 * least five.
	 */
	private int[] m_nBuyQty;
	private int[] m_nBuyPrice;
	private int[] m_nSellQty;
	private int[] m_nSellPrice;
	private int m_nLTP;	
	private int m_nLTQ;
	private byte[] m_btLTT;
	private int m_nATP;
	private int m_nTTQ;
	private int m_nOI;
	private int m_nOpenPrice;
	private int m_nHighPrice;
	private int m_nLowPrice;
	private int m_nClosePrice;
	private long m_lValue;
	private int m_nPCP;
	private long m_lTBQ;
	private long m_lTSQ;
	private int m_nNumberOfTrades;
	private int m_nIsSpreadToken;
	private byte[] m_btPQU;
	private long m_lQL;
	private byte[] m_btInstrumentName;
	private byte[] m_btReserved2;
	private byte[] m_btProductMonth;
	/**
	 * Lookup key rebuilt by createkey after each parse. It stays empty for segments other than 34,
	 * and setData hands it to the screens and to the alert check.
	 */
	private String m_strKeyOfData;
	
	/**
	 * iNoOfBestBuySell sets the length of all four depth arrays. setData's page-24 branch loops
	 * over that length, writing four strings per level into a 20-slot array, so it fits at most
	 * five levels.
	 */
	public InfoFeedMCXSEDERTouchline(int iNoOfBestBuySell)
	{
		m_nFTCode 				= 0;
		m_nUniqueIdentifier 	= 0;
		m_nUnderlyingUniqueIdentifier = 0;
		m_btSymbol = new byte[13];
		m_btSeries = new byte[3];
		m_nReserved1 = 0;
		m_nExpiryDate = 0;
		m_nStrikePrice = 0;
		m_btOptionType = new byte[3];
		m_lDecimalLocator = 0;
		m_nBuyQty = new int[iNoOfBestBuySell];
		m_nBuyPrice = new int[iNoOfBestBuySell];
		m_nSellQty = new int[iNoOfBestBuySell];
		m_nSellPrice = new int[iNoOfBestBuySell];
		m_nLTP 					= 0;			
		m_nLTQ 					= 0;
		m_btLTT = new byte[31];
		m_nATP 					= 0;
		m_nTTQ 					= 0;
		m_nOI					= 0;
		m_nOpenPrice 			= 0;
		m_nHighPrice 			= 0;
		m_nLowPrice  			= 0;		
		m_nClosePrice 			= 0;
		m_lValue 				= 0;
		m_nPCP 					= 0;		
		m_lTBQ				    = 0;	
		m_lTSQ					= 0;
		m_nNumberOfTrades  		= 0;
		m_nIsSpreadToken 		= 0;
		m_btPQU = new byte[21];
		m_lQL					= 0;
		m_btInstrumentName = new byte[11];
		m_btReserved2 = new byte[3];
		m_btProductMonth = new byte[11];
		m_strKeyOfData = "";
	}
	
	/**
	 * This method parses the touch line response, stores it in the variables and sets the data to concerned pages
	 * @param f_objInfoFeedMsgHeader: Message Header details
	 * @param f_objDataInputStream: Input Data Stream
	 * @return 0 on success, -1 on failure
	 */
	public short UpdateTouchline(CMsgHeader f_objInfoFeedMsgHeader,DataInputStream f_objDataInputStream)
	{
		// Stays -1 unless the parse reaches its end; any exception, such as EOFException from a
		// short stream, is caught and leaves -1.
		short m_retStatus = -1;

		try
		{
			// Fields are read in exact wire order with big-endian readInt, readShort and readLong,
			// so reordering or dropping any read shifts every later field.
			m_nFTCode = f_objDataInputStream.readInt();
			m_nUniqueIdentifier = f_objDataInputStream.readInt();
			m_nUnderlyingUniqueIdentifier = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btSymbol, 0, 12);
			m_nReserved1 = f_objDataInputStream.readShort();
			m_nExpiryDate = f_objDataInputStream.readInt();
			m_nStrikePrice = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btOptionType, 0, 2);
			// Stored raw here, whereas the LLF paths pass this value through
			// Utilities.getDecimalLocator.
			m_lDecimalLocator = f_objDataInputStream.readLong();
			
			// The touchline carries one buy level and one sell level, so only index 0 is filled
			// and the other levels keep their old values.
			for (int i=0; i<1; i++)
			{
				m_nBuyQty[i] = f_objDataInputStream.readInt();
				m_nBuyPrice[i] = f_objDataInputStream.readInt();
			}
			
			for (int i=0; i<1; i++)
			{
				m_nSellQty[i] = f_objDataInputStream.readInt();
				m_nSellPrice[i] = f_objDataInputStream.readInt();
			}
			
			// LTP is read only on this path; the best-five layouts go straight from depth to LTQ.
			m_nLTP = f_objDataInputStream.readInt();
			m_nLTQ = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btLTT, 0, 30);
			
			m_nATP = f_objDataInputStream.readInt();
			m_nTTQ = f_objDataInputStream.readInt();
			m_nOI = f_objDataInputStream.readInt();
			m_nOpenPrice = f_objDataInputStream.readInt();
			m_nHighPrice = f_objDataInputStream.readInt();
			m_nLowPrice = f_objDataInputStream.readInt();
			m_nClosePrice = f_objDataInputStream.readInt();
			m_lValue = f_objDataInputStream.readLong();
			f_objDataInputStream.read(m_btPQU, 0, 20);
			m_lQL = f_objDataInputStream.readLong();
			// This layout ends without total buy quantity, total sell quantity or trade count, so
			// m_lTBQ, m_lTSQ and m_nNumberOfTrades keep whatever an earlier best-five message
			// stored.
			m_nPCP = f_objDataInputStream.readInt();
			m_nIsSpreadToken = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btInstrumentName, 0, 10);
			
			f_objDataInputStream.read(m_btReserved2, 0,2);
			f_objDataInputStream.read(m_btProductMonth, 0,10);
			
			// The key is built only after every field is read, because it uses the option type
			// bytes and the expiry and strike values decoded above.
			m_strKeyOfData = createkey(m_nFTCode, m_nUnderlyingUniqueIdentifier, 
					Utilities.RemoveNull(m_btOptionType).toString(), m_nExpiryDate,
					m_nStrikePrice,f_objInfoFeedMsgHeader.m_nSegmentId).toString();
			
			//Sets the data to concerned page
			setData(f_objInfoFeedMsgHeader);
			m_retStatus = 0;
		}
		catch(Exception e)
		{

		}
		return m_retStatus;
	}    
	
	/**
	 * This method parses the LLF touch line response, stores it in the variables and sets the data to concerned pages
	 * @param f_objInfoFeedMsgHeader: Message Header details
	 * @param f_objDataInputStream: Input Data Stream
	 * @return 0 on success, -1 on failure
	 */
	public short UpdateLLFTouchline(CMsgHeader f_objInfoFeedMsgHeader,DataInputStream f_objDataInputStream)
	{
		short m_retStatus = -1;

		// Descriptor indices begin at 5 for FTCode and rise by one per field in wire order. Each
		// long result of processDataType is narrowed by the cast, so only its low bits survive.
		try
		{
			/**Process data from input stream **/
			m_nFTCode	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[5],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nUniqueIdentifier	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[6],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nUnderlyingUniqueIdentifier	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[7],f_objInfoFeedMsgHeader.m_nBaseValue);
			// Byte fields need no decoding, so their descriptor serves only as a presence flag.
			// When it is 0, no bytes are consumed and the array keeps its previous contents.
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[8] != 0)
			{
				f_objDataInputStream.read(m_btSymbol, 0, 12);
			}
			m_nReserved1	= (short)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[9],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nExpiryDate	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[10],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nStrikePrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[11],f_objInfoFeedMsgHeader.m_nBaseValue);
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[12] != 0)
			{
				f_objDataInputStream.read(m_btOptionType, 0, 2);
			}
			m_lDecimalLocator = Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[13],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_lDecimalLocator = Utilities.getDecimalLocator(m_lDecimalLocator);
			
			// One depth level: descriptors 14 and 15 serve the buy side, and 16 and 17 serve the
			// sell side.
			for (int i = 0; i < 1; i++) 
			{
				m_nBuyQty[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[14],f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nBuyPrice[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[15],f_objInfoFeedMsgHeader.m_nBaseValue);					
			}
			
			for (int i = 0; i < 1; i++) 
			{
				m_nSellQty[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[16],f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nSellPrice[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[17],f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			// This layout has no LTP slot, so descriptor 18 goes straight to LTQ and m_nLTP is not
			// updated.
			m_nLTQ	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[18],f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[19] != 0)
			{
				f_objDataInputStream.read(m_btLTT, 0, 30);
			}
			
			m_nATP	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[20],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTTQ	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[21],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOI	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[22],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOpenPrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[23],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nHighPrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[24],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nLowPrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[25],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nClosePrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[26],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_lValue	= Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[27],f_objInfoFeedMsgHeader.m_nBaseValue);
						
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[28] != 0)
			{
				f_objDataInputStream.read(m_btPQU, 0, 20);
			}
			
			m_lQL	= Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[29],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nPCP	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[30],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nIsSpreadToken	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[31],f_objInfoFeedMsgHeader.m_nBaseValue);
			
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[32] != 0)
			{
				f_objDataInputStream.read(m_btInstrumentName, 0, 10);
			}
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[33] != 0)
			{
				f_objDataInputStream.read(m_btReserved2,0,2);
			}
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[34] != 0)
			{
				f_objDataInputStream.read(m_btProductMonth,0,10);
			}
			
			// Same key rule as the binary paths. If the option type flag was 0, the key uses the
			// option bytes left by an earlier message.
			m_strKeyOfData = createkey(m_nFTCode, m_nUnderlyingUniqueIdentifier, 
					Utilities.RemoveNull(m_btOptionType).toString(), m_nExpiryDate,
					m_nStrikePrice,f_objInfoFeedMsgHeader.m_nSegmentId).toString();
			
			//Sets the data to concerned page
			setData(f_objInfoFeedMsgHeader);
			m_retStatus = 0;
		}
		catch(Exception e)
		{

		}
		return m_retStatus;
	} 
	
	/**
	 * This method parses the best five response, stores it in the variables and sets the data to concerned pages
	 * @param f_objInfoFeedMsgHeader: Message Header details
	 * @param f_objDataInputStream: Input Data Stream
	 * @return 0 on success, -1 on failure
	 */
	public short UpdateBestFive(CMsgHeader f_objInfoFeedMsgHeader, DataInputStream f_objDataInputStream)
	{
		// Any exception, including an index past the end of a depth array shorter than five, ends
		// the parse with -1.
		short m_retStatus = -1;

		try
		{
			m_nFTCode = f_objDataInputStream.readInt();
			m_nUniqueIdentifier = f_objDataInputStream.readInt();
			m_nUnderlyingUniqueIdentifier = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btSymbol, 0, 12);
			m_nReserved1 = f_objDataInputStream.readShort();
			m_nExpiryDate = f_objDataInputStream.readInt();
			m_nStrikePrice = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btOptionType, 0, 2);
			m_lDecimalLocator = f_objDataInputStream.readLong();
			
			// Five levels are read as interleaved quantity and price pairs, all buy levels first
			// and then all sell levels.
			for (int i=0; i<5; i++)
			{
				m_nBuyQty[i] = f_objDataInputStream.readInt();
				m_nBuyPrice[i] = f_objDataInputStream.readInt();
			}
			
			for (int i=0; i<5; i++)
			{
				m_nSellQty[i] = f_objDataInputStream.readInt();
				m_nSellPrice[i] = f_objDataInputStream.readInt();
			}
			
			// No LTP slot in this layout; LTQ follows the depth block directly.
			m_nLTQ = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btLTT, 0, 30);
			
			m_nATP = f_objDataInputStream.readInt();
			m_nTTQ = f_objDataInputStream.readInt();
			m_nOI = f_objDataInputStream.readInt();
			m_nOpenPrice = f_objDataInputStream.readInt();
			m_nHighPrice = f_objDataInputStream.readInt();
			m_nLowPrice = f_objDataInputStream.readInt();
			m_nClosePrice = f_objDataInputStream.readInt();
			m_lValue = f_objDataInputStream.readLong();
			f_objDataInputStream.read(m_btPQU, 0, 20);
			m_lQL = f_objDataInputStream.readLong();
			m_nPCP = f_objDataInputStream.readInt();
			// Total buy and sell quantities and the trade count appear only in the best-five
			// layouts.
			m_lTBQ = f_objDataInputStream.readLong();
			m_lTSQ = f_objDataInputStream.readLong();
			m_nNumberOfTrades = f_objDataInputStream.readInt();
			m_nIsSpreadToken = f_objDataInputStream.readInt();
			f_objDataInputStream.read(m_btInstrumentName, 0, 10);

			f_objDataInputStream.read(m_btReserved2, 0,2);
			f_objDataInputStream.read(m_btProductMonth, 0,10);
			
			m_strKeyOfData = createkey(m_nFTCode, m_nUnderlyingUniqueIdentifier, 
					Utilities.RemoveNull(m_btOptionType).toString(), m_nExpiryDate,
					m_nStrikePrice,f_objInfoFeedMsgHeader.m_nSegmentId).toString();
			
			//Sets the data to concerned page
			setData(f_objInfoFeedMsgHeader);
			m_retStatus = 0;
		}
		catch(Exception e)
		{

		}
		return m_retStatus;
	}    
		
	/**
	 * This method parses the LLF best five response, stores it in the variables and sets the data to concerned pages
	 * @param f_objInfoFeedMsgHeader: Message Header details
	 * @param f_objDataInputStream: Input Data Stream
	 * @return 0 on success, -1 on failure
	 */
	public short UpdateLLFBestFive(CMsgHeader f_objInfoFeedMsgHeader,DataInputStream f_objDataInputStream)
	{
		short m_retStatus = -1;

		try
		{
			/**Process data from input stream **/
			m_nFTCode	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[5],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nUniqueIdentifier	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[6],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nUnderlyingUniqueIdentifier	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[7],f_objInfoFeedMsgHeader.m_nBaseValue);
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[8] != 0)
			{
				f_objDataInputStream.read(m_btSymbol, 0, 12);
			}
			m_nReserved1	= (short)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[9],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nExpiryDate	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[10],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nStrikePrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[11],f_objInfoFeedMsgHeader.m_nBaseValue);
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[12] != 0)
			{
				f_objDataInputStream.read(m_btOptionType, 0, 2);
			}
			m_lDecimalLocator = Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[13],f_objInfoFeedMsgHeader.m_nBaseValue);
			// The raw locator is replaced by Utilities.getDecimalLocator's result before storage,
			// so later casts to int in setData see the converted value.
			m_lDecimalLocator = Utilities.getDecimalLocator(m_lDecimalLocator);

			// Each level uses two consecutive descriptors. For example, i=0 reads indices 14 and
			// 15 and i=4 reads 22 and 23, so the buy side spans 14 to 23.
			for (int i = 0; i < 5; i++) 
			{
				m_nBuyQty[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[14+i*2],f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nBuyPrice[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[14+i*2+1],f_objInfoFeedMsgHeader.m_nBaseValue);					
			}
			
			// The sell side continues at 24 to 33; for example, i=2 reads 28 and 29.
			for (int i = 0; i < 5; i++) 
			{
				m_nSellQty[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[24+i*2],f_objInfoFeedMsgHeader.m_nBaseValue);
				m_nSellPrice[i]	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[25+i*2],f_objInfoFeedMsgHeader.m_nBaseValue);
			}
			// Indices after the depth block sit 16 higher than in the LLF touchline (LTQ is 18
			// there and 34 here), because four extra levels of two fields on each side add 16
			// descriptors.
			m_nLTQ	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[34],f_objInfoFeedMsgHeader.m_nBaseValue);
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[35] != 0)
			{
				f_objDataInputStream.read(m_btLTT, 0, 30);
			}
			m_nATP	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[36],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nTTQ	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[37],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOI	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[38],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nOpenPrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[39],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nHighPrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[40],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nLowPrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[41],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nClosePrice	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[42],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_lValue	= Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[43],f_objInfoFeedMsgHeader.m_nBaseValue);
			// A zero value skips the conversion. Otherwise Utilities.ConvertToDecimal with
			// arguments 5 and 34 renders it as text, which is parsed as a double and truncated
			// toward zero into the long.
			if(m_lValue != 0)
			{
				m_lValue = (long)Double.parseDouble(Utilities.ConvertToDecimal(m_lValue, 5, 34));
			}
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[44] != 0)
			{
				f_objDataInputStream.read(m_btPQU, 0, 20);
			}
			m_lQL	= Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[45],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nPCP	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[46],f_objInfoFeedMsgHeader.m_nBaseValue);
			// Total buy and sell quantities stay as longs here; setData narrows them to int for
			// the depth screen.
			m_lTBQ	= Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[47],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_lTSQ	= Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[48],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nNumberOfTrades	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[49],f_objInfoFeedMsgHeader.m_nBaseValue);
			m_nIsSpreadToken	= (int)Utilities.processDataType(f_objDataInputStream,f_objInfoFeedMsgHeader.m_nFieldDescription[50],f_objInfoFeedMsgHeader.m_nBaseValue);
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[51] != 0)
			{
				f_objDataInputStream.read(m_btInstrumentName, 0, 10);
			}
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[52] != 0)
			{	
				f_objDataInputStream.read(m_btReserved2, 0, 2);
			}
			if(f_objInfoFeedMsgHeader.m_nFieldDescription[53] != 0)
			{
				f_objDataInputStream.read(m_btProductMonth, 0, 10);
			}

			// The key is built after the last optional field, so every value it uses comes from
			// this message or from the retained previous contents.
			m_strKeyOfData = createkey(m_nFTCode, m_nUnderlyingUniqueIdentifier, 
					Utilities.RemoveNull(m_btOptionType).toString(), m_nExpiryDate,
					m_nStrikePrice,f_objInfoFeedMsgHeader.m_nSegmentId).toString();	

			//Sets the data to concerned page
			setData(f_objInfoFeedMsgHeader);
			m_retStatus = 0;
		}
		catch(Exception e)
		{

		}
		return m_retStatus;
	} 
	
	/**
	 * This method creates string key with FTCode, underlying unique id, Option Type, expiry date & strike price
	 * @param iFTCode: FTCode
	 * @param iUnderlyingUniqueIdentifier: Underlying Unique Id
	 * @param iOptionType: Option type information
	 * @param iExpiryDate: Expiry date information
	 * @param iStrikePrice: Strike price information
	 * @param f_nSegmentId  Segment Id  	  
	 * @return Key built from FTCode, underlying unique id, Option Type, expiry date & strike price; empty for other segments
	 */
	private StringBuffer createkey(int iFTCode,int iUnderlyingUniqueIdentifier,String iOptionType,int iExpiryDate,int iStrikePrice,int f_nSegmentId)
	{
		// Starts empty, so any segment other than 34 yields an empty key.
		StringBuffer strTemp=new StringBuffer();
		if(f_nSegmentId == 34)
		{
			// Fields are joined with a colon, including a trailing one. FTCode 7, underlying 100,
			// option text X, expiry 20 and strike 500 give "7:100:X:20:500:".
			strTemp=strTemp.append(iFTCode).append(":").append(iUnderlyingUniqueIdentifier).append(":").append(iOptionType).append(":").
									append(iExpiryDate).append(":").append(iStrikePrice).append(":");	
		}
		return strTemp;
	}
	
	/**
	 * This method sets the data to the concerned pages.
	 * @param f_objMsgHeader:Message Header details
	 */
	private void setData(CMsgHeader f_objMsgHeader)
	{
		// Exceptions from any screen or from the alert check are swallowed here, so callers still
		// report success once parsing has finished.
		try
		{
			switch(AppConstants.iCurrentPage)
			{
			// Market watch gets only the top level (index 0), the open, high, low and close, the
			// previous close, and the decimal locator narrowed to int.
			case 5:
				MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nBuyQty[0], 
							m_nBuyPrice[0], m_nSellQty[0], m_nSellPrice[0], m_nClosePrice, 
							m_nPCP, f_objMsgHeader.m_nMsgTimeStamp, (int)m_lDecimalLocator,m_nOpenPrice,m_nHighPrice,m_nLowPrice);
				break;	
			case 24:
				// Each level takes four slots: buy quantity, buy price, sell quantity and sell
				// price. Level 2 therefore fills slots 8 to 11.
				final int iLenArr = 4;
				String strData[] = new String[20];
				for (int i=0;i<m_nBuyPrice.length;i++)
				{
					strData[i*iLenArr] = Utilities.ToString(m_nBuyQty[i]);
					// Prices are rendered to text with the division factor from
					// AppConstants.objTagDataMD and the segment id; quantities are plain strings.
					strData[i*iLenArr+1] = Utilities.ConvertToDecimal((m_nBuyPrice[i]),AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
					strData[i*iLenArr+2] = Utilities.ToString(m_nSellQty[i]);
					strData[i*iLenArr+3] = Utilities.ConvertToDecimal((m_nSellPrice[i]),AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
				}
				// The long totals, the value and the decimal locator are cast to int here, which
				// keeps only their low 32 bits.
				MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nClosePrice, 
						m_nTTQ, m_nOpenPrice, m_nHighPrice, m_nLowPrice, m_nPCP, (int)m_lTBQ, (int)m_lTSQ, 
						f_objMsgHeader.m_nMsgTimeStamp, (int)m_lDecimalLocator,m_nATP,(int)m_lValue);
				
				// Open interest is sent in a separate call after the main depth update, under the
				// same segment and key.
				MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nOI);
				break;
			case 27:
				// The parity watch receives only the key, the close price and the header
				// timestamp.
				MVMConstants.paritywatch.setData(m_strKeyOfData, m_nClosePrice, f_objMsgHeader.m_nMsgTimeStamp);
				break;
			}
			
			// Runs after the switch even when no case matches, so every message that reaches
			// setData is checked for alerts. An exception in a page branch skips this check.
			AppConstants.profilelist.checkAlerts(m_strKeyOfData,m_nClosePrice,f_objMsgHeader.m_nMsgTimeStamp);
		}
		catch(Exception e)
		{
		}
		
	}
}
