/*
 * Holds input bytes in a public array that erase overwrites with zeros in place.
 */
package kr.co.nortafen.uniappkey;

public class SafeKeyPadData
{
	public byte[] m_btInputValueData = null;

	public void erase(){
		if( m_btInputValueData != null )
		{
			for( int i = 0; i < m_btInputValueData.length; ++i )
			{
				m_btInputValueData[i] = 0x00;
			}
		}
	}
}
