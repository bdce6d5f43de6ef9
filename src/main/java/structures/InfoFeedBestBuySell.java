/*
 * Holds one best buy and one best sell level (rate, quantity, order count) and refills it from a
 * feed stream, either as raw ints or by decoding each field through Utilities.processDataType with
 * a per-field descriptor from the message header. Each variant reads a fixed run of fields in wire
 * order straight into the shared fields, so the caller must pick the variant that matches the
 * message layout. Every variant returns 0 on success and -1 if any read throws; fields read before
 * the failure keep their new values and later ones keep their old ones.
 */
package structures;

import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedBestBuySell
{
	/**
	 * All six start at 0 until some update sets them; the order counts are set only by UpdateQty1,
	 * UpdateQty2 and UpdateQty3.
	 */
	int m_nBuyRate = 0, m_nBuyQty = 0, m_nBuyOrder = 0;
	int m_nSellRate = 0, m_nSellQty = 0, m_nSellOrder = 0;

	/**
	 * Consumes exactly four big-endian ints (16 bytes) in the order buy rate, buy quantity, sell
	 * rate, sell quantity; the order counts are left unchanged.
	 */
	public short Update (DataInputStream f_objDataInputStream)
	{
		int l_nRetVal = -1;
		try
		{
			m_nBuyRate = f_objDataInputStream.readInt ();
			m_nBuyQty = f_objDataInputStream.readInt ();
			m_nSellRate = f_objDataInputStream.readInt ();
			m_nSellQty = f_objDataInputStream.readInt ();
			l_nRetVal = 0;
		}
		catch (Exception f_objException)
		{
			l_nRetVal = -1;
		}
		// Narrowing to short loses nothing because the value is only ever 0 or -1.
		return (short)l_nRetVal;
	}

	/**
	 * Field k of entry l_nIndex uses descriptor l_nFixIndex + k + l_nIndex * 4, with the header's
	 * m_nBaseValue passed to every decode. For example, l_nFixIndex 3 and l_nIndex 2 use
	 * descriptors 11 to 14. An out-of-range descriptor index or a null header is caught like a
	 * read error and gives -1.
	 */
	public short Update (DataInputStream f_objDataInputStream, CMsgHeader f_objMsgHeader, int l_nIndex, int l_nFixIndex)
	{
		int l_nRetVal = -1;
		try
		{
			m_nBuyRate = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [(l_nIndex * 4) + l_nFixIndex], f_objMsgHeader.m_nBaseValue);
			m_nBuyQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 1 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			m_nSellRate = (int) Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 2 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			m_nSellQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 3 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			l_nRetVal = 0;
		}
		catch (Exception f_objException)
		{
			l_nRetVal = -1;
		}
		return (short)l_nRetVal;
	}

	/**
	 * Reads the same 16 bytes as the raw Update, but quantity comes before rate on each side.
	 */
	public short UpdateQty (DataInputStream f_objDataInputStream)
	{
		int l_nRetVal = -1;
		try
		{
			m_nBuyQty = f_objDataInputStream.readInt ();
			m_nBuyRate = f_objDataInputStream.readInt ();
			m_nSellQty = f_objDataInputStream.readInt ();
			m_nSellRate = f_objDataInputStream.readInt ();
			l_nRetVal = 0;
		}
		catch (Exception f_objException)
		{
			l_nRetVal = -1;
		}
		return (short)l_nRetVal;
	}

	/**
	 * Uses the same stride of four descriptors per entry as the decoded Update, in quantity-first
	 * order.
	 */
	public short UpdateQty (DataInputStream f_objDataInputStream, CMsgHeader f_objMsgHeader, int l_nIndex, int l_nFixIndex)
	{
		int l_nRetVal = -1;
		try
		{
			m_nBuyQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [(l_nIndex * 4) + l_nFixIndex], f_objMsgHeader.m_nBaseValue);
			m_nBuyRate = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 1 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			m_nSellQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 2 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			m_nSellRate = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 3 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			l_nRetVal = 0;
		}
		catch (Exception f_objException)
		{
			l_nRetVal = -1;
		}
		return (short)l_nRetVal;
	}
	/**
	 * The only variant that fills all six fields, in the order quantity, rate, orders for the buy
	 * side and then for the sell side.
	 */
	public short UpdateQty1 (DataInputStream f_objDataInputStream, CMsgHeader f_objMsgHeader, int l_nIndex, int l_nFixIndex)
	{
		int l_nRetVal = -1;
		try
		{
			m_nBuyQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [(l_nIndex * 6) + l_nFixIndex], f_objMsgHeader.m_nBaseValue);
			m_nBuyRate = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 1 + (l_nIndex * 6)], f_objMsgHeader.m_nBaseValue);
			m_nBuyOrder = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 2 + (l_nIndex * 6)], f_objMsgHeader.m_nBaseValue);
			m_nSellQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 3 + (l_nIndex * 6)], f_objMsgHeader.m_nBaseValue);
			// Six fields are read from a base index that steps by 6 per l_nIndex, so each entry
			// uses its own block of six descriptors. Example:
			// l_nFixIndex 2, l_nIndex 1 reads descriptors 8 to 13.
			m_nSellRate = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 4 + (l_nIndex * 6)], f_objMsgHeader.m_nBaseValue);
			m_nSellOrder = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 5 + (l_nIndex * 6)], f_objMsgHeader.m_nBaseValue);
			l_nRetVal = 0;
		}
		catch (Exception f_objException)
		{
			l_nRetVal = -1;
		}
		return (short)l_nRetVal;
	}
	/**
	 * Fills the buy side only (quantity, rate, orders) from descriptors base to base+2, where base
	 * is l_nFixIndex + l_nIndex * 4, and leaves the sell fields untouched. For example,
	 * l_nFixIndex 0 and l_nIndex 1 read descriptors 4, 5 and 6.
	 */
	public short UpdateQty2 (DataInputStream f_objDataInputStream, CMsgHeader f_objMsgHeader, int l_nIndex, int l_nFixIndex)
	{
		int l_nRetVal = -1;
		try
		{
			m_nBuyQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [(l_nIndex * 4) + l_nFixIndex], f_objMsgHeader.m_nBaseValue);
			m_nBuyRate = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 1 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			m_nBuyOrder = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 2 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			l_nRetVal = 0;
		}
		catch (Exception f_objException)
		{
			l_nRetVal = -1;
		}
		return (short)l_nRetVal;
	}
	/**
	 * Mirror of UpdateQty2 for the sell side, using the same descriptor positions, and leaves the
	 * buy fields untouched.
	 */
	public short UpdateQty3 (DataInputStream f_objDataInputStream, CMsgHeader f_objMsgHeader, int l_nIndex, int l_nFixIndex)
	{
		int l_nRetVal = -1;
		try
		{
			m_nSellQty = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [(l_nIndex * 4) + l_nFixIndex], f_objMsgHeader.m_nBaseValue);
			m_nSellRate = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 1 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			m_nSellOrder = (int)Utilities.processDataType (f_objDataInputStream, f_objMsgHeader.m_nFieldDescription [l_nFixIndex + 2 + (l_nIndex * 4)], f_objMsgHeader.m_nBaseValue);
			l_nRetVal = 0;
		}
		catch (Exception f_objException)
		{
			l_nRetVal = -1;
		}
		return (short)l_nRetVal;
	}
}
