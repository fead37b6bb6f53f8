package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.codec.MemoryUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * PKCS#7/CMS ASN.1 콘텐츠 정보의 스트림 형태 클래스.
 */
public class ContentInfoStream
{
    /**
     * ObjectID 구조체.
     */
    public ObjectID contentType;

    /**
     * 내용 스트림.
     */
    public ContentStream content;

    /**
     * ContentInfo 인스턴스를 생성하기 위한 등록 엔진.
     */
    public static PKCS7Register registry = new PKCS7Register();

    /**
     * 기본으로 존재하는 콘텐츠 타입을 등록해 놓는다.
     */
    static
    {
        // This registry is separate from the one in ContentInfo and maps OIDs to stream classes.
        // RFC3852 enveloped data and the idNipa OIDs are not registered here.
        register(ObjectID.pkcs7Data, DataStream.class);
        register(ObjectID.pkcs7DigestedData, DigestedDataStream.class);
        register(ObjectID.pkcs7SignedData, SignedDataStream.class);
        register(ObjectID.pkcs7EnvelopedData, EnvelopedDataStream.class);
        register(ObjectID.pkcs7SignedAndEnvelopedData, SignedAndEnvelopedDataStream.class);
        register(ObjectID.pkcs7EncryptedData, EncryptedDataStream.class);
    }

    /**
     * 빈 ContentInfo를 생성한다.
     */
    public ContentInfoStream()
    {
    }

    /**
     * 콘텐츠 형식을 먼저 정의하고 콘텐츠가 들어갈 자리를 비워 둔다.
     *
     * @param type	콘텐츠 형식
     */
    public ContentInfoStream(ObjectID type)
    {
        this.contentType = type;
        this.content = null;
    }

    /**
     * 콘텐츠 형식과 내용을 정의한다. 콘텐츠 형식은 내용에서 얻어 온다.
     * @param	content	내용
     */
    public ContentInfoStream(ContentStream content)
    {
        // The type comes from the content itself, so the content must not be null.
        this.contentType = content.getContentType();
        this.content = content;
    }

    /**
     * 내용을 읽어들인다.
     * @param	input	입력 스트림
     * @exception IOException 파일 입출력 에러
     */
    public ContentInfoStream(InputStream input) throws PKCSException, IOException
    {
        if (input instanceof DERInputStream)
        {
            read((DERInputStream) input);
        }
        else
        {
            read(new DERInputStream(input));
        }
    }

    public static ContentStream createContent(ObjectID type) throws PKCSException
    {
        try
        {
            return (ContentStream) registry.getInstance(ContentStream.class, type, false);
        }
        catch (InstantiationException e)
        {
            throw new PKCSException("\uc8fc\uc5b4\uc9c4 \uac1d\uccb4 \uc2dd\ubcc4\uc790(OID)\uc5d0 \ub300\ud574 \ub4f1\ub85d\ub41c PKCS#7 \ud0c0\uc785\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
    }

    /**
     * read receives the raw input as given, so whether it must be positioned at the content's
     * first tag is left to each ContentStream.
     */
    public static ContentStream createContentFrom(ObjectID type, InputStream input)
        throws PKCSException, IOException
    {
        try
        {
            ContentStream content = createContent(type);
            content.read(input);
            return content;
        }
        catch (PKCSException e)
        {
            throw new PKCSException(e.getMessage());
        }
    }

    /**
     * 객체 식별자(OID)와 클래스를 등록한다.
     */
    public static void register(ObjectID type, Class contentClass)
    {
        registry.register(ContentStream.class, type, contentClass);
    }

    /**
     * 콘텐츠를 얻어 온다.
     *
     * @return	콘텐츠
     */
    public ContentStream getContent()
    {
        return content;
    }

    /**
     * 메시지 요약을 생성한다. 콘솔에서 출력할 때 사용한다.
     * @param	verbose	상세 출력 여부
     * @return	메시지 요약
     */
    public String describe(boolean verbose)
    {
        StringBuffer output = new StringBuffer();
        output.append("\ub0b4\uc6a9 \ud0c0\uc785: " + contentType.displayName() + " {\n");

        if (content == null)
            output.append("\ub0b4\uc6a9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n");
        else
            output.append(content.describe(verbose) + "\n}");

        return output.toString();
    }

    /**
     * DER형식 데이터를 읽어들인다.
     * @param	input	DER 입력 스트림
     * @exception IOException 파일 입출력 에러
     */
    public void read(DERInputStream input) throws PKCSException, IOException
    {
        // SEQUENCE를 읽는다.
        DERInputStream sequence = input.readSequence();
        // 내용 형식 필드를 읽어들인다.
        contentType = sequence.readObjectIdentifier();
        // 내용이 아직 없다면
        if (sequence.peekTag() == -1)
        {
            content = null;
            return;
        }
        // 그 다음 context specific 데이터를 읽어들인다.
        DERInputStream cxexpl = sequence.readContextSpecific();
        // 내용의 실제 데이터를 읽어낼 수 있는 객체를 생성한다.
        try
        {
            this.content = createContent(contentType);
        }
        catch (PKCSException e)
        {
            throw new PKCSException(e.getMessage());
        }
        // The content reads from the explicit [0] substream, so it sees only the bytes inside that
        // wrapper.
        this.content.read(cxexpl);
    }

    /**
     * DER 인코딩을 이용하여 데이터를 쓴다.
     * @param	output	출력 스트림
     * @exception	IOException	파일 입출력 에러
     */
    public void write(OutputStream output) throws PKCSException, IOException
    {
        DERCoder.writeDerAndFlush(toASN1(), output);
    }

    /**
     * 내용 형식을 얻어 온다.
     * @return 내용 형식
     */
    public ObjectID getContentType()
    {
        return contentType;
    }

    /**
     * ASN.1 객체를 생성한다.
     * @return ASN1 객체
     * @exception	PKCSException	ASN1 모델 에러
     */
    public ASN1 toASN1() throws PKCSException
    {
        // The outer SEQUENCE and the [0] wrapper use indefinite length, so content of unknown size
        // can be written without knowing its total length first.
        SEQUENCE contentInfo = new SEQUENCE(true);
        contentInfo.addElement(contentType);
        if (content != null)
        {
            ASN1 explicit = new ConSpec(0, content.toASN1());
            explicit.setIndefinite(true);
            contentInfo.addElement(explicit);
        }
        return contentInfo;
    }

    /**
     * 내용이 있는가?
     * @return 내용 존재 여부
     */
    public boolean hasContent()
    {
        return content != null;
    }

    /**
     * 메모리를 해제한다.
     */
    public void release()
    {
        MemoryUtil.release(content);
    }

    /**
     * 메시지 형식에 대한 설명(human readable)을 얻는다.
     * @return 메시지 형식
     */
    public String toString()
    {
        return describe(false);
    }
}
