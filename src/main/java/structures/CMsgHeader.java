/*
 * Holds a broadcast packet's message header and decodes it in one of two layouts.
 * Update(DataInputStream) reads a fixed big-endian header, and ToByteArray writes it back in the
 * same order. Update(DataInputStream, int) reads a compact header whose field types come from
 * packed 4-bit descriptors. It stores every descriptor in m_nFieldDescription for the record
 * decoders that follow, then fills the first five fields from descriptors 0 to 4. processDataType
 * turns one descriptor into a read of 1, 2, 4 or 8 bytes.
 */
package structures;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CMsgHeader {

    public int m_nSegmentId;
    public short m_nMsgCategory;
    public int m_nInstrumentType;
    public int m_nMsgCode;
    public int m_nMsgTimeStamp;
    public byte[] m_btMsgVersion;
    public int m_nMsgLength;
    public byte m_nFieldDescriptionLength;
    /**
     * Holds two entries per descriptor byte, high nibble first; entries 5 onward are read by
     * record decoders such as CInfofeedDGCXFNOTouchline.
     */
    public int[] m_nFieldDescription;
    public int m_nBaseValue;

    public CMsgHeader() {
        m_nSegmentId = 0;
        m_nMsgCategory = 0;
        m_nInstrumentType = 0;
        m_nMsgCode = 0;
        m_nMsgTimeStamp = 0;
        m_btMsgVersion = new byte[12];
        m_nBaseValue = 0;
    }

    /**
     * The fixed layout is 4+2+4+4+4+12+4 = 34 bytes, with integers big-endian as DataInputStream
     * defines them.
     */
    public short Update(DataInputStream f_objDataInputStream) {
        try {
            m_nSegmentId = f_objDataInputStream.readInt();
            m_nMsgCategory = f_objDataInputStream.readShort();
            m_nInstrumentType = f_objDataInputStream.readInt();
            m_nMsgCode = f_objDataInputStream.readInt();
            m_nMsgTimeStamp = f_objDataInputStream.readInt();

            f_objDataInputStream.readFully(m_btMsgVersion, 0, 12);

            m_nMsgLength = f_objDataInputStream.readInt();
        } catch (Exception e) {
            return -1;
        }

        return 0;
    }

    public short Update(DataInputStream f_objDataInputStream, int f_nValue) {
        try {
            // The leading byte and the length value are not stored, but both must still be read so
            // that the descriptor count is taken from the right position.
            f_objDataInputStream.skipBytes(1);
            int lengthValue = (int) processDataType(f_objDataInputStream, f_nValue);
            m_nFieldDescriptionLength = f_objDataInputStream.readByte();

            // A count of 3 yields 6 descriptors.
            m_nFieldDescription = new int[m_nFieldDescriptionLength * 2];

            for (int j = 0; j < m_nFieldDescriptionLength * 2; j = j + 2) {
                int l_btValue = (int) f_objDataInputStream.readByte();
                // Example: byte 0x53 (83) gives high nibble 83 >> 4 = 5 and low nibble 83 - 80 =
                // 3.
                long l_nMSB = l_btValue >> 4;
                long l_nLSB = l_btValue - (l_nMSB << 4);

                m_nFieldDescription[j] = (int) l_nMSB;
                m_nFieldDescription[j + 1] = (int) l_nLSB;
            }

            m_nSegmentId = (int) processDataType(f_objDataInputStream,
                    m_nFieldDescription[0]);
            m_nInstrumentType = (int) processDataType(f_objDataInputStream,
                    m_nFieldDescription[1]);
            m_nMsgCode = (int) processDataType(f_objDataInputStream,
                    m_nFieldDescription[2]);

            m_nMsgTimeStamp = (int) processDataType(f_objDataInputStream,
                    m_nFieldDescription[3]);
            m_nBaseValue = (int) processDataType(f_objDataInputStream,
                    m_nFieldDescription[4]);
        } catch (Exception e) {
            return -1;
        }

        return 0;
    }

    /**
     * Returns null if writing fails.
     */
    public byte[] ToByteArray() {
        byte[] bytes = null;

        try {
            ByteArrayOutputStream l_objByteArrayInputStream = new ByteArrayOutputStream();
            DataOutputStream l_objDataInputStream = new DataOutputStream(l_objByteArrayInputStream);

            l_objDataInputStream.writeInt(m_nSegmentId);
            l_objDataInputStream.writeShort(m_nMsgCategory);
            l_objDataInputStream.writeInt(m_nInstrumentType);
            l_objDataInputStream.writeInt(m_nMsgCode);
            l_objDataInputStream.writeInt(m_nMsgTimeStamp);
            l_objDataInputStream.write(m_btMsgVersion);
            l_objDataInputStream.writeInt(m_nMsgLength);
            l_objDataInputStream.close();
            bytes = l_objByteArrayInputStream.toByteArray();
        } catch (Exception e) {
            // Ignored
        }

        return bytes;

    }

    public long processDataType(DataInputStream l_objDataInputStream,
                                int f_nmsgDataType) {

        long msgDataLength = 0;
        // Only the low three bits choose the width: descriptor 11 gives 11 - (1 << 3) = 3, an int.
        // Values 0, 4, 6 and 7 read nothing and return 0, so a zero descriptor skips its field.
        int l_tempValue = f_nmsgDataType >> 3;
        int l_nmsgDataType = f_nmsgDataType - (l_tempValue << 3);
        try {
            switch (l_nmsgDataType) {
                case 1: //char
                    msgDataLength = l_objDataInputStream.readByte();
                    break;
                case 2://short
                    msgDataLength = l_objDataInputStream.readShort();
                    break;
                case 3://int
                    msgDataLength = l_objDataInputStream.readInt();
                    break;
                case 5://long
                    msgDataLength = l_objDataInputStream.readLong();
                    break;
            }
        } catch (IOException e) {
            // A read failure yields 0, which callers cannot tell apart from a real zero.
            msgDataLength = 0;
            e.printStackTrace();
        }
        return msgDataLength;
    }

}
