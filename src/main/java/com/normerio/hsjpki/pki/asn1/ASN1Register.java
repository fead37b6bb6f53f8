package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.CodecException;

import java.util.Hashtable;

/**
 * ASN.1 객체의 등록과 구현 클래스 생성 등의 기능을 담당합니다.
 * <p>
 * ASN.1 타입에 대한 추가 구현 클래스는 {@link ASN1Type}을 통해 등록할 수 있습니다.
 * </p>
 *
 * @see ASN1Type
 */
public final class ASN1Register {
	
    /** ASN.1 타입별 등록된 클래스 맵 */
    public static Hashtable registry = new Hashtable();

    /** 등록된 클래스에 대한 인스턴스 싱글톤 객체 */
    public static Hashtable instances = new Hashtable();

    /**
     * 주어진 클래스로부터 새로운 인스턴스를 생성합니다.
     *
     * @param clazz
     *            인스턴스를 생성할 클래스
     * @return 생성된 인스턴스
     */
    public Object createInstance(Class clazz) {
        // Reflection failures are printed and rethrown as CodecException. This method declares no
        // exception, so CodecException is unchecked.
        try {
            return clazz.newInstance();
        } catch (InstantiationException ie) {
            ie.printStackTrace();
            throw new CodecException("hsjpki 구현 생성 중 오류 발생!", ie);
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new CodecException("hsjpki 구현 생성 중 오류 발생!", iae);
        }
    }

    /**
     * 주어진 클래스에 대해 등록된 인스턴스를 생성합니다.
     *
     * @param asn1Class
     *            클래스
     * @param asn1Type
     *            ASN.1 타입
     * @param multiTon
     *            글로벌하게 단하나의 인스턴스를 유지할 것 인지에 대한 플래그
     * @return 등록된 ASN.1 타입에 대한 인스턴스
     * @exception InstantiationException
     */
    public Object getInstance(Class asn1Class, Object asn1Type, boolean multiTon)
            throws InstantiationException {
        // The outer table is keyed by base class and the inner one by ASN.1 type. Lookups
        // therefore depend on ASN1Type.equals and hashCode.
        Hashtable table = (Hashtable) registry.get(asn1Class);
        if (table == null) {
            throw new InstantiationException(asn1Class.getName() + ".");
        }

        Class clazz = (Class) table.get(asn1Type);

        if (clazz == null) {
            throw new InstantiationException(asn1Type + "에 대한 구현을 알 수 없습니다.");
        }

        Object result = null;
        // With multiTon, one shared instance per implementation class is cached and returned by
        // every later call. Otherwise each call returns a new object.
        if (multiTon) {
            result = instances.get(clazz);
        }

        if (result != null) {
            return result;
        }

        try {
            if (false) {
                throw (IllegalAccessException) null;
            }
            result = this.createInstance(clazz);
        } catch (IllegalAccessException iae) {
            throw new InstantiationException("클래스 " + clazz + "를 사용하여 "
                    + asn1Type
                    + "의 인스턴스를 생성중 오류 발생 : " + iae.getMessage());
        }

        if (multiTon) {
            instances.put(clazz, result);
        }
        return result;
    }

    /**
     * ASN.1 객체 클래스를 등록합니다.
     *
     * @param asn1Class
     *            등록될 구현클래스
     * @param asn1Type
     *            등록될 ASN.1 타입
     * @param mappedClass
     *            매핑될 클래스
     */
    public void register(Class asn1Class, Object asn1Type, Class mappedClass) {
        // A second registration for an equal type replaces the first mapping. Hashtable rejects
        // null keys and values.
        Hashtable table = (Hashtable) registry.get(asn1Class);
        if (table == null) {
            table = new Hashtable();
            registry.put(asn1Class, table);
        }

        table.put(asn1Type, mappedClass);
    }
}
