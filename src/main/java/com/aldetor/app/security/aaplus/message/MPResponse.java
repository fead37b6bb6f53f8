package com.aldetor.app.security.aaplus.message;

/**
 * AA+ MP 응답 메시지
 */
public class MPResponse extends MessageBase {

	/**
	 * Holds no fields of its own; all state is in MessageBase.
	 */
	public MPResponse() {
		
		super();
		
	}
	
	
}
