package com.normerio.hsjpki.crypto.util;

import java.util.Collection;

/**
 * 객체들의 모음을 나타내는 인터페이스이다.
 */
public interface ObjectCollection extends Collection {
}
