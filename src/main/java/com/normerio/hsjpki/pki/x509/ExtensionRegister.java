/*
 * Keeps a registry that maps an interface class to a table of name-to-implementation-class entries
 * and creates implementation instances reflectively. register fills the tables, and getInstance
 * looks up the interface, then the name, and then optionally reuses one cached instance per
 * implementation class. Both tables are static, so every ExtensionRegister object shares the same
 * registrations and cache.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.codec.CodecException;

import java.util.Hashtable;

public final class ExtensionRegister {
	public static Hashtable interfaceImpls = new Hashtable();
	public static Hashtable instanceCache = new Hashtable();

	public Object newInstance(Class c) {
		try {
			// Needs a public no-argument constructor. Failures are rethrown as CodecException,
			// which must be unchecked because the method declares no exceptions.
			return c.newInstance();
		} catch (InstantiationException ie) {
			ie.printStackTrace();
			throw new CodecException("로컬 구현 생성 중 오류 발생!", ie);
		} catch (IllegalAccessException ie) {
			ie.printStackTrace();
			throw new CodecException("로컬 구현 생성 중 오류 발생!", ie);
		}
	}

	public Object getInstance(Class mInterface, Object mName, boolean useCache)
			throws InstantiationException {
		Hashtable impls = (Hashtable) interfaceImpls.get(mInterface);

		if (impls == null) {
			throw new InstantiationException(mInterface.getName() + ".");
		}

		//mName의 클래스 구현 객체를 가져옴
		Class implClass = (Class) impls.get(mName);

		if (implClass == null) {
			throw new InstantiationException(mName + "에 대한 구현을 알 수 없습니다.");
		}

		//클래스 구현 객체에 해당하는 인스턴스 가져오기
		Object result = null;

		// The cache is keyed by implementation class, not by name, so two names registered to the
		// same class share one instance.
		if (useCache) {
			result = instanceCache.get(implClass);

			if (result != null) {
				return (result);
			}
		}

		try {
			// 아래 catch 절이 허용되도록 하는 구문
			if (false) {
				throw new IllegalAccessException();
			}
			// Failures in newInstance arrive as CodecException, not through the
			// IllegalAccessException handler below.
			result = newInstance(implClass);
		} catch (IllegalAccessException iae) {
			throw new InstantiationException("클래스 " + implClass + "를 사용하여 " + mName
					+ "의 인스턴스를 생성중 오류 발생 : " + iae.getMessage());
		}

		if (useCache) {
			instanceCache.put(implClass, result);
		}

		return (result);
	}

	public void register(Class mInterface, Object mName, Class mClass) {
		Hashtable impls = (Hashtable) interfaceImpls.get(mInterface);

		if (impls == null) {
			impls = new Hashtable();
			interfaceImpls.put(mInterface, impls);
		}

		// A later registration under the same name replaces the class, but an instance already
		// cached for the old class stays in instanceCache.
		impls.put(mName, mClass);
	}

}
