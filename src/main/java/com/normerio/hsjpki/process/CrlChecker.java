/*
 * Holds one parsed CRL in crl and answers questions about it. loadFromFile fills crl;
 * isWithinValidity, isRevoked, verifySignature and getCrl all read it. loadFromFile must therefore
 * succeed first, or the methods that dereference crl fail on null.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.certificate.Certificate2;
import com.normerio.hsjpki.pki.x509.X509CRL;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CrlChecker
{
	public X509CRL crl;

	public FormatUtil timeParser = new FormatUtil();
	public String dateFormat = "yyyyMMddHHmmss";

	/**
	 * Renders thisUpdate and nextUpdate as yyyyMMddHHmmss, turns these strings and the current
	 * stamp into longs, and compares them. For digit strings of this fixed layout, numeric order
	 * matches time order. Both ends are inclusive, and the result is meaningful only if
	 * currentStamp uses the same 14-digit layout.
	 */
	public boolean isWithinValidity()
	{
		String nowtime = DateUtil.currentStamp();
		String nextupdate = DateUtil.formatDate(crl.getNextUpdate(), this.dateFormat);
		String thisupdate = DateUtil.formatDate(crl.getThisUpdate(), this.dateFormat);

		if ((this.timeParser.parseLongOrZero(nowtime) >= this.timeParser.parseLongOrZero(thisupdate)) && (this.timeParser.parseLongOrZero(nowtime) <= this.timeParser.parseLongOrZero(nextupdate))) {
			return true;
		}

		return false;
	}

	public boolean isRevoked(Certificate2 cert)
	{
		return this.crl.isRevoked(cert);
	}

	/**
	 * Any exception from crl.verify, including a signature mismatch, yields false; true means
	 * verify returned normally.
	 */
	public boolean verifySignature(PublicKey2 key)
	{
		try {
			this.crl.verify(key);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Reads the file in 10240-byte chunks into memory, then parses it. An open, read or parse
	 * failure is caught and gives false, while an IOException from close propagates.
	 */
	public boolean loadFromFile(String path) throws IOException
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		InputStream is = null;
		byte[] buf = new byte[10240];
		try {
			is = new FileInputStream(path);

			int rdSize;
			while ((rdSize = is.read(buf)) != -1) {
				bao.write(buf, 0, rdSize);
			}

			// an empty file holds no CRL
			if (bao.size() < 1) {
				return false;
			}

			this.crl = new X509CRL(bao.toByteArray());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if (is != null) is.close();
			bao.close();
		}

		return false;
	}

	public X509CRL getCrl()
	{
		return this.crl;
	}
}
