package com.normerio.hsjpki.pki.asn1;

import common.util.text.helper.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

/**
 * 모든 ASN.1 데이터 타입은 이 추상 클래스를 상속하여 만들어야 합니다.
 *
 * <p>
 * 모든 ASN.1 타입 객체는 다음과 같은 특징을 가집니다.
 * </p>
 *
 * <ul>
 * <li>BER/DER 인코딩 상태를 가집니다</li>
 * <li>다른 ASN.1 타입 객체의 계층 구조에 속할 수 있습니다</li>
 * <li>이 계층 구조를 기반으로 BER/DER 트리 형태를 데이터로 가질 수 있습니다</li>
 * </ul>
 *
 * <p>
 * ASN.1 BER/DER 인코딩과 디코딩의 기본 단위는 다음과 같습니다.
 * </p>
 * 
 * <p>
 * <table border="0" cellpadding="1" cellspacing="0">
 * <tr>
 * <td>+------+--------+-----------+</td>
 * </tr>
 * <tr>
 * <td>| Tag  | Length | Contents |</td>
 * </tr>
 * <tr>
 * <td>+------+--------+-----------+</td>
 * </tr>
 * <tr>
 * <td>1byte 4byte 길이</td>
 * </tr>
 * </table>
 * </p>
 * 
 * <p>
 * Tag는 다시 3개의 필드로 나뉘어집니다.
 * </p>
 * <ul>
 * <li>클래스 필드 : 0-Universal, 1-Application, 2-Context-Specific, 3-Private</li>
 * <li>생성 필드(Constructed) : 기본형(Primitive)은 0, 생성형(Constructed)은 1</li>
 * <li>타입 필드 : 기능 참조.</li>
 * </ul>
 */
public abstract class ASN1 {

	/** BER/DER 인코딩시 무한 길이 플래그 */
	public boolean indefinite = false;

	/** ASN.1 생성 타입 플래그 */
	public boolean constructed = false;

	/** 감시자들에게 전달되는 알림 위치 식별자 */
	public int notifyIndex = 0;

	/** ASN.1 데이터 타입 정보 */
	public ASN1Type type;

	/** 인코딩 시 지정된 플래그 */
	public boolean encodeFlag = false;

	/** ASN.1 감시자들 */
	public ASN1Notifier[] notifiers;

	/**
	 * Object 배열을 재할당합니다.
	 *
	 * @param source
	 *            원본 Object 배열
	 * @param newSize
	 *            새로운 배열 크기
	 * @return 결과 Object 배열
	 */
	private Object[] resizeArray(Object[] source, int newSize) {
		// The new array takes the source's component type, so it can be cast back to the caller's
		// array type, such as ASN1Notifier[]. A smaller newSize drops the tail, and a larger one
		// leaves the extra slots null.
		Object[] newArray = (Object[]) Array.newInstance(source.getClass()
				.getComponentType(), newSize);
		System.arraycopy(source, 0, newArray, 0, Math
				.min(newSize, source.length));
		return newArray;
	}

	/**
	 * 생성 타입의 ASN.1 객체에 새로운 요소, 즉 하위 노드를 추가합니다. 기본 구현은 ASN1Exception을 발생시킵니다.
	 *
	 * @param asn
	 *            노드로 추가될 ASN.1 객체
	 */
	public void addElement(ASN1 asn) throws ASN1Exception {
		// This default is used by any type that does not override it. The message reads type, so
		// type must be set before any of these default methods is called.
		throw new ASN1Exception(type.getName()
				+ "은(는) addComponent()를 지원하지 않습니다.");
	}

	/**
	 * ASN.1 객체의 변경 통지 방법을 지정합니다.
	 *
	 * @param notifier
	 *            변경 통지에 따른 콜백을 처리하는 객체
	 * @param asn1notifyindex
	 *            감시자에게 전달될 알림 위치 식별자
	 */
	public void addNotifier(ASN1Notifier notifier, int asn1notifyindex) {
		// Only one index is kept per object, not one per notifier. Every notifier receives the
		// index from the latest call.
		notifyIndex = asn1notifyindex;
		if (notifiers == null) {
			notifiers = new ASN1Notifier[] { notifier };
		} else {
			// The array grows by exactly one slot per call. The same notifier added twice is not
			// filtered out and is called twice.
			notifiers = (ASN1Notifier[]) resizeArray(notifiers,
					notifiers.length + 1);
			notifiers[notifiers.length - 1] = notifier;
		}

	}

	/**
	 * BER/DER 인코딩된 바이트 스트림을 ASN.1 데이터로 디코딩하여 저장합니다. 본 ASN1 객체의 타입 정보가 주어진 길이에 대한 컨텐츠
	 * 내용을 처리하는 방법으로 디코딩합니다.
	 * 
	 * @see #setValue
	 *
	 * @param in
	 *            인코딩된 바이트 스트림
	 * @param length
	 *            디코딩할 길이
	 */
	public abstract void decode(InputStream in, int length)
			throws ASN1Exception, IOException;

	/**
	 * 현재 ASN.1 객체를 BER/DER 인코딩된 바이트 스트림으로 인코딩합니다.
	 *
	 * @param out
	 *            인코딩된 자료가 기록되는 스트림
	 */
	public abstract void encode(OutputStream out) throws IOException;

	/**
	 * 설정된 감시자들에게 알린 다음 현재 ASN.1 객체를 BER/DER 인코딩된 바이트 스트림으로 인코딩합니다.
	 *
	 * @param out
	 *            인코딩된 자료가 기록될 스트림
	 * @param whichstage
	 *            인코딩 플래그
	 */
	public void encodeWithNotify(OutputStream out, boolean whichstage)
			throws IOException {
		// Notifiers run before encoding, so they can adjust this object first. With none
		// registered, this is plain encoding.
		if (notifiers != null) {
			try {
				for (int i = 0; i < notifiers.length; i++) {
					notifiers[i].onNotify(this, notifyIndex);
				}
			} catch (ASN1Exception ase) {
				// encode declares only IOException, so a notifier failure is rethrown as one. The
				// remaining notifiers and the encoding are then skipped.
				throw new IOException(DebugLog.appendMessage(ase,
						new StringBuilder("ASN1Notifier 오류 발생: ")));
			}
		}
		// This is set before encode so the encoding step can read the stage flag.
		encodeFlag = whichstage;
		this.encode(out);
	}

	/**
	 * 주어진 객체의 데이터로부터 현재 ASN.1 객체의 데이터를 설정합니다. 현재 데이터는 삭제됩니다.
	 *
	 * @param obj
	 *            현재 객체에 설정될 데이터
	 */
	public abstract void setValue(Object obj);

	/**
	 * 무한 길이로 인코딩 설정 여부에 대한 플래그를 설정합니다.
	 *
	 * @param flag
	 *            무한 길이 인코딩 설정 여부
	 */
	public void setIndefinite(boolean flag) {
		indefinite = flag;
	}

	/**
	 * 현재 ASN.1 객체가 지정된 타입 객체와 일치하는지 비교합니다.
	 *
	 * @param type2
	 *            비교될 타입
	 * @return 일치 여부
	 */
	public boolean isType(ASN1Type type2) {
		// Any context-specific object matches the generic context-specific type, whatever its tag
		// number.
		if (type2.equals(ASN1Type.contextSpecificType)) {
			return this instanceof ConSpec;
		}
		return type.equals(type2);
	}

	/**
	 * 현재 ASN.1 객체가 가지고 있는 실제 데이터를 반환합니다.
	 *
	 * @return 현재 객체 데이터
	 */
	public abstract Object getValue();

	/**
	 * 현재 ASN.1 객체에 속한 하위 ASN.1 개체 수를 조회합니다.<br>
	 * 기본 구현은 ASN1Exception을 발생시킵니다.
	 *
	 * @return 현재 노드에 포함된 하위 노드 수
	 */
	public int countComponents() throws ASN1Exception {
		throw new ASN1Exception(type.getName()
				+ "은(는) countComponents()를 지원하지 않습니다.");
	}

	/**
	 * 현재 ASN.1 객체의 길이가 무한인지 체크해서 결과를 반환합니다.
	 *
	 * @return 길이 무한 여부
	 */
	public boolean isIndefinite() {
		return indefinite;
	}

	/**
	 * 현재 ASN.1 객체가 복합(constructed) 객체인지 체크하여 결과를 반환합니다.
	 *
	 * @return 복합 객체 여부
	 */
	public boolean isConstructed() {
		return constructed;
	}

	/**
	 * 현재 객체를 문자열 형태로 변환합니다.
	 *
	 * @return 변환된 문자열
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(type.getName());

		if (constructed) {
			sb.append("<constructed>");
		}
		if (indefinite) {
			sb.append("<indefinite>");
		}
		// The result ends with " = " so a value can follow the type prefix.
		sb.append(" = ");

		return sb.toString();
	}

	/**
	 * 지정된 순번의 하위 ASN.1 객체를 조회합니다. 기본 구현은 ASN1Exception을 발생시킵니다.
	 * 
	 * @param index
	 *            노드 순번
	 * 
	 * @return 객체
	 */
	public ASN1 getComponent(int index) throws ASN1Exception {
		throw new ASN1Exception(type.getName()
				+ "은(는) getComponentAt(int)를 지원하지 않습니다.");
	}


	/**
	 * 현재 객체의 ASN.1 타입을 조회합니다.
	 *
	 * @return ASN.1 타입 객체(ASN1Type)
	 */
	public ASN1Type getType() {
		return type;
	}
}
