/*
 * Both overrides pass each call unchanged to the library superclass and add no behavior of their
 * own.
 */
package com.minevo.ui.app;

public class ImportCertKey extends com.aldetor.cert.activity.CertKeyHolder
{
	@Override
	public String getCertCN()
	{
		return super.getCertCN();
	}
	
	@Override
	public void importSignCertKey( byte[] cert, byte[] key)
	{
		super.importSignCertKey(cert, key);
	}
}
