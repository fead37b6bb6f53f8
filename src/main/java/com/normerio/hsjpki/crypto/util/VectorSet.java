package com.normerio.hsjpki.crypto.util;

import java.util.LinkedHashSet;

/**
 * 넣은 순서를 유지하는 ObjectSet 구현이다.
 */
public class VectorSet extends LinkedHashSet implements ObjectSet {
}
