package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.process.Asn1DataList;

/**
 * 계산서 다건 전송시 사용한다.
 * 계산서 저장을 위한 클래스이며,
 * 등록,파싱,전체가져오기,개별가져오기 등의 컨트롤 기능을 제공한다.
 *
 */
public final class HSJTIPackage
{
    /**
     * All calls delegate to this single list, so items build up across add calls until clear is
     * called.
     */
    public Asn1DataList builder = new Asn1DataList();

    /**
     * 추가하기<br>
     * @param taxInvoice byte[]: 세금계산서<br>
     * @param rValue String : 계산서번호(rValue)
     */
    public void add(byte[] taxInvoice, String rValue)
    {
    	this.builder.addStringItem(taxInvoice, rValue);
    }
    
    /**
     * 추가하기<br>
     * @param taxInvoice byte[]: 세금계산서<br>
     * @param rValue byte[] : 계산서번호(rValue)
     */
    public void add(byte[] taxInvoice, byte[] rValue)
    {
    	this.builder.addBytesItem(taxInvoice, rValue);
    }

    /**
     * 계산서전체삭제<br>
     * 파라미터 : null<br>
     * 리턴: null
     */
    public void clear()
    {
    	this.builder.reset();
    }

    /**
     * 계산서전체카운트<br>
     * 파라미터 : null<br>
     * 리턴: int
     */
    public int count()
    {
    	return this.builder.getCount();
    }
    
    /**
     * 발송자 발송요청 계산서건수(선언부)<br>
     * @return int
     */
    public int getRealTaxCount()
    {
    	// This is the count declared inside a parsed package. It can differ from count(), which
    	// counts the items actually held.
    	return builder.getDeclaredCount();
    }

    /**
     * 계산서번호조회<br>
     * 파라미터 : 키값<br>
     * 리턴 : rValue(계산서번호)
     */
    public byte[] getRvalue(int keyIndex) throws Exception
    {
    	return builder.getKey(keyIndex);
    }
    
    /**
     * 전체 계산서들 중 하나 가져오기<br>
     * 파라미터:  키값<br>
     * 리턴: byte[]: 계산서
     */
    public byte[] getTaxInvoice(int index) throws Exception
    {
    	return builder.getValue(index);
    }

    /**
     * 전체 계산서들 중 하나 가져오기 String변환해서 리턴<br>
     * 파라미터:  키값(계산서넘버)<br>
     * 리턴: String형태의 계산서<br>
     */
    public String getTaxInvoiceString(int index) throws Exception
    {
        return builder.getValueString(index);
    }

    /**
     * 네트웍상에 보낼수있는 DER코딩의 byte[]로 만든다.<br>
     * 파라미터 : null<br>
     * 리턴 : byte[]: 패키징된 전송용 데이터
     */
    public byte[] makeTaxInvoicePackage() throws Exception
    {
        return builder.toDer();
    }

    /**
     * 파라미터: byte[]: 패키지 데이터<br>
     * 리턴:파싱후 총 계산서건수<br>
     */
    public int parseTaxInvoicePackage(byte[] packaged) throws Exception
    {
    	// Parsing goes into the same builder, so call clear() first if items already added should
    	// not be mixed in.
    	return builder.parse(packaged);
    }
}
