package com.aldetor.app.security.aaplus.message;

/**
 * AA+ MP 요청 메시지
 */
public class MPRequest extends MessageBase {

	/**
	 * Holds no fields of its own; all state is in MessageBase.
	 */
	public MPRequest() {
		
		super();
		
	}
}
