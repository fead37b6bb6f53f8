package com.normerio.hsjpki.pki.asn1;

import java.util.EventListener;

/**
 * ASN.1 객체가 변경되었을 때 설정된 알림 메소드를 통해 사용자의 콜백을 처리합니다.
 *
 * @see ASN1
 */
public interface ASN1Notifier extends EventListener {
	/**
	 * ASN.1 객체가 변경되었을시 호출되는 콜백입니다.
	 *
	 * @param asn1
	 *            변경된 ASN.1 객체
	 * @param asn1notifyindex
	 *            {@link ASN1#addNotifier}시 지정된 알림 위치 식별자
	 */
	void onNotify(ASN1 asn1, int asn1notifyindex) throws ASN1Exception;
}
