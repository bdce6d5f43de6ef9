/*
 * Holds a byte array: set stores a private copy, and get returns that held array itself.
 */
package structures;

public class CByteArray {
	private byte[] m_btArrayData=null;
	public byte[] get()
	{
		return m_btArrayData;
	}
	public void set(byte[] f_btArrayData)
	{
		m_btArrayData=new byte[f_btArrayData.length];
		System.arraycopy(f_btArrayData,0,m_btArrayData,0,f_btArrayData.length);
	}
	
}
