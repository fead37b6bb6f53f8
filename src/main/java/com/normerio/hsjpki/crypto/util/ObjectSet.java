package com.normerio.hsjpki.crypto.util;

import java.util.Set;

/**
 * 객체들의 집합(중복 없음)을 나타내는 인터페이스이다.
 */
public interface ObjectSet extends Set {
}
