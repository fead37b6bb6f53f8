package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.codec.StreamCopier;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <B>PKCS#7 Data 콘텐츠 형식.</B><br>
 * <br>
 * &nbsp;Data는 바이트 배열을 그대로 담는다. 자신이 만든 어떤 값이었다면 getBytes() 메소드를 이용해서 얻을 수 있다:
 * <pre>
 * Data data = new Data(myOwnBytes);
 * ...
 * byte[] sameBytes = data.getBytes();
 * </pre>
 * 이는 읽어들인 값을 그대로 돌려준다.
 */
public class Data extends DataStream implements Content
{
    /**
     * 읽어들인 데이터.
     */
    public byte[] bytes;

    /**
     * 빈 객체를 구성한다.
     */
    public Data()
    {
    }

    /**
     * 메모리의 ASN.1으로부터 읽어들인다.
     * @param	asn	ASN.1 객체
     * @exception	PKCSException	파싱 에러
     */
    public Data(ASN1 asn) throws PKCSException
    {
        parse(asn);
    }

    /**
     * 스트림으로부터 읽어들인다.
     * @param input 입력 스트림
     * @exception IOException 파일 입출력 에러
     */
    public Data(InputStream input) throws IOException
    {
        read(input);
    }

    /**
     * 지정한 바이트 배열로부터 Data를 구성한다.
     *
     * @param bytes 이항 데이터
     */
    public Data(byte[] bytes)
    {
        // The array is stored by reference, so later changes made by the caller are visible in the
        // encoding.
        this.bytes = bytes;
    }

    /**
     * 지정한 바이트 배열로부터 Data를 구성하는데, 데이터의 길이를 설정한다.
     *
     * @param bytes 이항 데이터
     * @param length 데이터 길이
     */
    public Data(byte[] bytes, int length)
    {
        this.bytes = bytes;
        // A set length makes toASN1 encode a definite-length OctetString; a length of 0 or less
        // falls back to the plain OctetString form.
        super.setLength(length);
    }

    public InputStream getStream()
    {
        // Every call returns a new stream over the same bytes, so it can be read repeatedly. This
        // differs from DataStream, which hands back a single stream.
        return new ByteArrayInputStream(bytes);
    }

    /**
     * 이항 데이터를 얻어 온다.
     *
     * @return 이항 데이터
     */
    public byte[] getBytes()
    {
        return bytes;
    }

    /**
     * DER 인코딩을 얻어 온다.
     *
     * @return DER 인코딩
     */
    public byte[] toDER() throws PKCSException
    {
        try
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DERCoder.writeDerAndFlush(toASN1(), output);
            return output.toByteArray();
        }
        catch (IOException ie)
        {
            throw new PKCSException(ie.getMessage());
        }
    }

    /**
     * 출력을 위한 설명을 돌려준다. 상세 출력이면 앞의 15바이트까지를 16진수로 덧붙인다.
     */
    public String describe(boolean verbose)
    {
        StringBuffer desc = new StringBuffer("PKCS#7 Data: ");
        // bytes must be set before describing, or this line throws on null.
        desc.append(bytes.length + " \ubc14\uc774\ud2b8");
        if (verbose)
        {
            // At most the first 15 bytes are shown. An ellipsis marks anything longer; for
            // example, 40 bytes shows 15 and then "...".
            desc.append(": " + PemEncoder.toHexString(bytes, 0, 15));
            if (bytes.length > 15)
                desc.append("...");
        }
        return desc.toString();
    }

    /**
     * 메모리의 ASN.1 객체로부터 데이터를 읽어들인다.
     * @param	asn	ASN.1 객체
     */
    public void parse(ASN1 asn) throws PKCSException
    {
        try
        {
            ByteArrayInputStream input = new ByteArrayInputStream(DERCoder.encode(asn));
            read(input);
        }
        catch (IOException e)
        {
            throw new PKCSException(e.getMessage());
        }
    }

    /**
     * 데이터를 읽어들인다.<br>
     * OctetString의 내용을 모두 바이트 배열로 옮긴다.
     *
     * @param stream 입력 스트림
     */
    public void read(InputStream stream) throws IOException
    {
        // The superclass read only positions this.stream over the OctetString contents, and the
        // copy below drains it into memory.
        super.read(stream);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        StreamCopier item = new StreamCopier(this.stream, output);
        item.copy();
        // After the copy, this.stream is exhausted. The bytes array becomes the source of truth,
        // and toASN1 rebuilds the stream from it.
        bytes = output.toByteArray();
    }

    /**
     * ASN.1 객체를 생성한다.
     * @return ASN1 객체
     */
    public ASN1 toASN1()
    {
        // The stream is rebuilt from bytes on every call, so toASN1 can be called more than once
        // even though each OctetString consumes the stream it is given.
        this.stream = new ByteArrayInputStream(bytes);
        return super.toASN1();
    }
}
