package com.aldetor.cert;

/**
 * 디버깅에 필요한 각종 플래그 선언
 */
public final class DebugFlags {
	/**
	 * A compile-time constant, so code reading it must be recompiled after a change.
	 */
	public static final boolean DEBUG = true;
}
