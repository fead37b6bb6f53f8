package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 대용량 Data.
 */
public class DataStream implements ContentStream
{
    /**
     * 데이터 스트림.
     */
    public InputStream stream;

    /**
     * 데이터 길이. 지정하지 않으면 -1이 된다. 이 길이가 지정되어 있으면 길이를 지정해 OctetString으로 인코딩한다.
     */
    public int length = -1;

    /**
     * 비어 있는 객체를 구성한다.
     */
    public DataStream()
    {
    }

    /**
     * 입력 스트림을 이용해 데이터를 생성한다.
     * @param	input	입력 스트림
     */
    public DataStream(InputStream input) throws IOException
    {
        this();
        read(input);
    }

    /**
     * 데이터 길이를 알고 있는 이항 스트림으로 데이터를 생성한다.
     * @param input	입력 스트림
     * @param length 바이트 길이
     */
    public DataStream(InputStream input, int length)
    {
        this();
        this.stream = input;
        // A length of zero or less leaves the field at -1, which selects the encoding without an
        // explicit length.
        if (length > 0)
        {
            this.length = length;
        }
    }

    /**
     * 데이터 스트림을 얻어 온다.
     * @return 데이터 스트림
     */
    public InputStream getStream()
    {
        return stream;
    }

    public ObjectID getContentType()
    {
        return ObjectID.pkcs7Data;
    }

    public String describe(boolean verbose)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PKCS#7 Data: ");
        try
        {
            // available() only reports what is buffered right now and is not the total data
            // length. It also fails if stream is null.
            buffer.append("\uc785\ub825 \uc2a4\ud2b8\ub9bc\uc5d0\uc11c " + stream.available()
                    + " \ubc14\uc774\ud2b8\uac00 \uac00\uc6a9\ud569\ub2c8\ub2e4.");
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.toString());
        }
        if (verbose)
        {
            buffer.append(stream);
        }
        return buffer.toString();
    }

    public void read(InputStream input) throws IOException
    {
        DERInputStream der;
        if (input instanceof DERInputStream)
        {
            der = (DERInputStream) input;
        }
        else
        {
            der = new DERInputStream(input);
        }
        // 4: OctetString 태그
        if (der.peekTag() == 4)
        {
            this.stream = der.readOctetStringStream();
        }
        else
        {
            throw new IOException("\ub2e4\uc74c \ud0dc\uadf8\uac00 OctetString\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
        }
    }

    /**
     * ASN.1 객체를 생성한다.
     * @return ASN.1 객체
     */
    public ASN1 toASN1()
    {
        // When no length is set, the OctetString is built without one, so the stream is encoded
        // without a declared size.
        if (length > 0)
        {
            return new OctetString(stream, length);
        }
        else
        {
            return new OctetString(stream);
        }
    }

    /**
     * DER 인코딩으로 OutputStream에 저장한다.
     * @param output 출력 스트림
     */
    public void write(OutputStream output) throws IOException
    {
        DERCoder.writeDerAndFlush(toASN1(), output);
    }

    /**
     * 문자열을 얻어 온다.
     */
    public String toString()
    {
        return describe(false);
    }

    /**
     * 데이터 길이를 설정한다.
     * @param length 데이터 길이
     */
    public void setLength(int length)
    {
        this.length = length;
    }
}
