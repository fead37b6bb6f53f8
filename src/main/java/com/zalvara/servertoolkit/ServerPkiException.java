package com.zalvara.servertoolkit;

import com.aldetor.servertoolkit.PKIException;

/**
 * <p><strong>ServerToolkit</strong><br/>
 * Exception Class for server side PKI functions.
 * 
 * <p><strong>ServerToolkit</strong><br/>
 * 서버용 PKI 기능에 대한 예외처리 클래스.
 * 
 */
public class ServerPkiException extends PKIException
{
	/**
	 * Fixed serial version; change it only when the serialized form must stop matching older
	 * copies.
	 */
	public static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see com.aldetor.servertoolkit.PKIException#PKIException(int, java.lang.String)
	 */
	public ServerPkiException(int _code, String _desc) {
		// The code and description are stored by the base class; this class adds no state of its
		// own.
		super(_code, _desc);
	}

	/* (non-Javadoc)
	 * @see com.aldetor.servertoolkit.PKIException#getErrorCode()
	 */
	@Override
	public int getErrorCode() {
		// Override only delegates, so callers catching this type see the same values as the base
		// exception.
		return super.getErrorCode();
	}

	/* (non-Javadoc)
	 * @see com.aldetor.servertoolkit.PKIException#getErrorDesc()
	 */
	@Override
	public String getErrorDesc() {
		return super.getErrorDesc();
	}

	/* (non-Javadoc)
	 * @see com.aldetor.servertoolkit.PKIException#setErrorCode(int)
	 */
	@Override
	public void setErrorCode(int errorCode) {
		super.setErrorCode(errorCode);
	}

	/* (non-Javadoc)
	 * @see com.aldetor.servertoolkit.PKIException#setErrorDesc(java.lang.String)
	 */
	@Override
	public void setErrorDesc(String errorDesc) {
		super.setErrorDesc(errorDesc);
	}
}
