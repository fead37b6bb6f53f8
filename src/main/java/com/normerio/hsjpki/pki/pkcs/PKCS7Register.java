package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.codec.CodecException;

import java.util.Hashtable;

/**
 * Maps a type and a key to an implementation class and creates instances of that class on request.
 * Both tables are static, so every PKCS7Register instance shares the same registrations and cached
 * objects. register adds or overwrites a mapping under its type; getInstance looks it up, throwing
 * InstantiationException for an unknown type or key. With shared true one cached instance per
 * implementation class is handed out; with shared false a new object is built every time and never
 * cached.
 */
public final class PKCS7Register {

    public static Hashtable registry = new Hashtable();
    public static Hashtable instanceCache = new Hashtable();

    /**
     * Uses the no-argument constructor; failures are printed and rethrown as CodecException.
     */
    public Object createInstance(Class cls) {
        try {
            return cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new CodecException("로컬 구현 생성 중 오류 발생!", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new CodecException("로컬 구현 생성 중 오류 발생!", e);
        }
    }

    public Object getInstance(Class cls, Object obj, boolean shared) throws InstantiationException {
        Object cached;
        Hashtable hashtable = (Hashtable) registry.get(cls);
        if (hashtable == null) {
            throw new InstantiationException(cls.getName() + ".");
        }
        Class implClass = (Class) hashtable.get(obj);
        if (implClass == null) {
            throw new InstantiationException(obj + "에 대한 구현을 알 수 없습니다.");
        }
        if (shared && (cached = instanceCache.get(implClass)) != null) {
            return cached;
        }
        Object instance = createInstance(implClass);
        if (shared) {
            instanceCache.put(implClass, instance);
        }
        return instance;
    }

    public void register(Class cls, Object obj, Class implClass) {
        Hashtable hashtable = (Hashtable) registry.get(cls);
        if (hashtable == null) {
            hashtable = new Hashtable();
            registry.put(cls, hashtable);
        }
        hashtable.put(obj, implClass);
    }
}
