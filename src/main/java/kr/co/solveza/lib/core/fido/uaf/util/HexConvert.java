/*
 * Converts between bytes and uppercase hex text. asByte parses two characters per byte, and the
 * asHex methods print two digits per byte, padding values under 16 with a leading zero.
 */
package kr.co.solveza.lib.core.fido.uaf.util;

public class HexConvert
{
    public static byte[] asByte(String src)
    {
        byte[] tmp = src.getBytes();
        // An odd-length string drops its last character; for example, "ABC" yields one byte, 0xAB.
        byte[] data = new byte[src.length()/2];

        for(int i=0; i<data.length; i++)
        {
            // Only '0'-'9' and uppercase 'A'-'F' are accepted, and any other character, lowercase
            // included, returns null. For "1F", '1' (0x31) minus 0x30 gives 1 and 'F' (0x46) minus
            // 0x37 gives 15, so the byte is (1<<4)+15 = 0x1F.
            if(tmp[i*2]>=0x30 && tmp[i*2]<=0x39)
            	tmp[i*2] -= 0x30;
            else if(tmp[i*2]>=0x41 && tmp[i*2]<=0x46)
            	tmp[i*2] -= 0x37;
            else
                return	null;

            if(tmp[i*2+1]>=0x30 && tmp[i*2+1]<=0x39)
            	tmp[i*2+1] -= 0x30;
            else if(tmp[i*2+1]>=0x41 && tmp[i*2+1]<=0x46)
            	tmp[i*2+1] -= 0x37;
            else
                return	null;

            data[i] = (byte)((tmp[i*2]<<4) + tmp[i*2+1]);
        }
        return	data;
    }

    public static String asHex(byte[] buf)
    {
        StringBuffer	strbuf = new StringBuffer(buf.length*2);

        for(byte a: buf)
        {
            // a&0xFF turns a signed byte into 0-255, so (byte)0xFF prints as "ff" and is then
            // uppercased; {0x0A, (byte)0xFF} becomes "0AFF".
            if((a&0xFF)<16)
            	strbuf.append("0");

            strbuf.append(Long.toString(a&0xFF, 16));
        }
        return strbuf.toString().toUpperCase();
    }

    /**
     * Prints only the first len bytes; len must not exceed buf.length.
     */
    public static String asHex(byte[] buf, int len)
    {
        StringBuffer	strbuf = new StringBuffer();

        for(int i=0; i<len; i++)
        {
            if((buf[i]&0xFF)<16)
            	strbuf.append("0");

            strbuf.append(Long.toString(buf[i]&0xFF, 16));
        }
        return strbuf.toString().toUpperCase();
    }
}
