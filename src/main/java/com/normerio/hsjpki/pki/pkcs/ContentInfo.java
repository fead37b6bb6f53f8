package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.codec.MemoryUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <PRE>
 * PKCS#7 ASN.1 구조:
 *
 * ContentInfo ::= SEQUENCE {
 *     contentType ObjectIdentifier,
 *     content [0] {ANY DEFINED BY contentType} OPTIONAL
 * }
 *
 * PKCS#7/CMS에서 모든 메시지는 하나의 데이터를 가지는데, 그것이 가지는 데이터 종류를 미리 밝혀 놓는다.
 * Data, DigestedData, SignedData, EnvelopedData가 기본적으로 정의되어 있다.
 * </PRE>
 *
 * 하나의 메시지를 해석하기 위해서는 이것이 어떤 데이터를 가지는지 미리 알아야 한다.
 * 새 데이터 형식은 이를 해석하는 클래스를 등록하면 된다.<br>
 * <br>
 * [메시지 종류를 등록하는 방법]
 * <ul>
 * <li>콘텐츠 형식을 나타내는 ObjectID를 준비한다. 예를 들어 example이라고 하자.
 * <li>이것을 해석할 수 있는 클래스를 만든다. Content 인터페이스를 구현해야 한다.
 * 예를 들어 ExampleData라고 클래스가 만들어졌다고 치자.
 * <li>ExampleData를 등록한다.:
 *   ContentInfo.register(example, ExampleData.class);
 * </ul>
 * 코드:
 * <pre>
 * ContentInfo info = new ContentInfo(file);
 * Content content = info.getContent();
 * if (content instanceof ExampleData) {...}
 * </pre>
 *
 */
public class ContentInfo
{

    /**
     * ObjectID 구조체.
     */
    public ObjectID contentType;

    /**
     * 내용 본문.
     */
    public Content content;

    /**
     * DER 인코딩.
     */
    public byte[] encoded = null;

    /**
     * ContentInfo 인스턴스를 생성하기 위한 등록 엔진.
     */
    public static PKCS7Register registry = new PKCS7Register();

    /**
     * 기본으로 존재하는 콘텐츠 타입을 등록해 놓는다.
     */
    static
    {
        // Each content type is registered here once, when the class is loaded. A later register
        // call for the same OID goes to the same shared registry that createContent reads.
        register(ObjectID.pkcs7Data, Data.class);
        register(ObjectID.pkcs7DigestedData, DigestedData.class);
        register(ObjectID.pkcs7SignedData, SignedData.class);
        register(ObjectID.pkcs7EnvelopedData, EnvelopedData.class);
        register(ObjectID.pkcs7SignedAndEnvelopedData, SignedAndEnvelopedData.class);
        register(ObjectID.pkcs7EncryptedData, EncryptedData.class);
        register(ObjectID.idEnvelopedData, RFC3852EnvelopedData.class);

        // These four OIDs are parsed as plain Data, so their content has to be a bare OCTET STRING
        // just like pkcs7Data.
        register(ObjectID.idNipa21, Data.class);
        register(ObjectID.idNipa22, Data.class);
        register(ObjectID.idNipa23, Data.class);
        register(ObjectID.idNipa24, Data.class);
    }

    /**
     * 빈 ContentInfo를 생성한다.
     */
    public ContentInfo()
    {
    }

    /**
     * 콘텐츠 형식과 내용을 정의한다. 콘텐츠 형식은 내용에서 얻어 온다.
     * @param	content	내용
     */
    public ContentInfo(Content content)
    {
        // The type is taken from the content, so a null content fails here rather than producing
        // an info with no type.
        this.contentType = content.getContentType();
        this.content = content;
    }

    /**
     * OID와 내용을 정의한다.
     * @param	content	내용
     * @param	type	콘텐츠 형식
     */
    public ContentInfo(Content content, ObjectID type)
    {
        this.contentType = type;
        this.content = content;
    }

    /**
     * 콘텐츠 형식을 먼저 정의하고 콘텐츠가 들어갈 자리를 비워 둔다.
     *
     * @param type	콘텐츠 형식
     */
    public ContentInfo(ObjectID type)
    {
        this.contentType = type;
        this.content = null;
    }

    /**
     * 데이터를 읽어들인다. 콘텐츠까지 한꺼번에 읽어들인다.
     * @param	input	입력 스트림
     * @exception IOException 파일 입출력 에러
     */
    public ContentInfo(InputStream input) throws PKCSException, IOException
    {
        // An existing DERInputStream is reused rather than wrapped, so reading continues from its
        // current position.
        if (input instanceof DERInputStream)
        {
            read((DERInputStream) input);
        }
        else
        {
            read(new DERInputStream(input));
        }
    }

    /**
     * 메모리에서 읽어들인다.
     * @param	asn	ASN1 객체
     * @exception	PKCSException	파싱 에러
     */
    public ContentInfo(ASN1 asn) throws PKCSException
    {
        // The ASN1 object is encoded back to DER and then re-read, so this path and the stream
        // path share a single parser.
        ByteArrayInputStream input = new ByteArrayInputStream(DERCoder.encode(asn));
        try
        {
            read(new DERInputStream(input));
        }
        catch (IOException e)
        {
            throw new CodecException("ByteArrayInputStream\uc5d0\uc11c \uc624\ub958 \ubc1c\uc0dd!", e);
        }
    }

    /**
     * Builds an empty Content for the registered OID. An unregistered OID surfaces as a
     * PKCSException and not as an InstantiationException.
     */
    public static Content createContent(ObjectID type) throws PKCSException
    {
        try
        {
            return (Content) registry.getInstance(Content.class, type, false);
        }
        catch (InstantiationException e)
        {
            throw new PKCSException("\uc8fc\uc5b4\uc9c4 \uac1d\uccb4 \uc2dd\ubcc4\uc790(OID)\uc5d0 \ub300\ud574 \ub4f1\ub85d\ub41c PKCS#7 \ud0c0\uc785\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
    }

    /**
     * Only the message of the original exception is kept, so the original cause and its stack
     * trace are dropped.
     */
    public static Content createContentFrom(ObjectID type, ASN1 asn) throws PKCSException
    {
        try
        {
            Content content = createContent(type);
            content.parse(asn);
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
        registry.register(Content.class, type, contentClass);
    }

    /**
     * 콘텐츠를 얻어 온다.
     *
     * @return	콘텐츠
     */
    public Content getContent()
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
        StringBuffer dump = new StringBuffer();
        // contentType has to be set before describing, or this line throws on a null type.
        dump.append("    \ub0b4\uc6a9 \ud0c0\uc785: " + contentType.displayName() + " {\n");

        if (content == null)
        {
            dump.append("    \ub0b4\uc6a9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
        else
        {
            dump.append("    " + content.describe(verbose));
        }

        dump.append("\n    }");
        return dump.toString();
    }

    /**
     * DER형식 데이터를 읽어들인다.
     * @param	der	입력 스트림
     * @exception IOException 파일 입출력 에러
     */
    public void read(DERInputStream der) throws PKCSException, IOException
    {
        // SEQUENCE를 읽는다.
        DERInputStream sequence = der.readSequence();
        // 내용 형식 필드를 읽어들인다.
        contentType = sequence.readObjectIdentifier();
        // A peekTag result of -1 means the SEQUENCE ends after the OID, so the optional [0]
        // content is absent and content stays null.
        int nextTag = sequence.peekTag();
        // 내용이 아직 없다면
        if (nextTag == -1)
        {
            content = null;
            return;
        }
        // 그 다음 context specific 데이터를 읽어들인다.
        DERInputStream cxexpl = sequence.readContextSpecific();
        // 내용의 실제 데이터를 읽어낼 수 있는 객체를 생성한다.
        try
        {
            // Any failure to instantiate, including an unregistered OID, is rethrown as a
            // PKCSException carrying only the message.
            content = createContent(contentType);
        }
        catch (Exception e)
        {
            throw new PKCSException(e.getMessage());
        }
        content.read(cxexpl);
        // Peeks the explicit [0] wrapper after its content has been read; this call's result is
        // discarded.
        cxexpl.peekTag();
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
     * 인코딩을 얻어 온다.
     * @return 인코딩
     */
    public byte[] getEncoded()
    {
        // Nothing shown in this class assigns encoded, so this returns whatever a caller stored in
        // the public field.
        return encoded;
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
     * 내용이 있는가?
     * @return 내용 존재 여부
     */
    public boolean hasContent()
    {
        return content != null;
    }

    /**
     * DER 인코딩을 메모리로부터 얻는다.
     * @return DER 인코딩
     */
    public byte[] toByteArray() throws PKCSException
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
     * ASN.1 객체를 생성한다.
     * @return ASN1 객체
     */
    public ASN1 toASN1() throws PKCSException
    {
        SEQUENCE contentInfo = new SEQUENCE();
        contentInfo.addElement(contentType);
        if (content != null)
        {
            // The content is wrapped in an explicit [0] tag. When content is null the SEQUENCE
            // holds only the OID, which matches the read path.
            contentInfo.addElement(new ConSpec(0, content.toASN1()));
        }
        return contentInfo;
    }

    /**
     * 메시지 형식에 대한 설명을 표시한다.
     * @return 형식 설명
     */
    public String toString()
    {
        return describe(false);
    }

    /**
     * 메모리를 해제한다.
     */
    public void release()
    {
        MemoryUtil.release(content);
    }

}
