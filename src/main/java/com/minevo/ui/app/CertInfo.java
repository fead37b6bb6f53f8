/*
 * Adds nothing to the library certificate-sign activity and only renames it here.
 */
package com.minevo.ui.app;

public class CertInfo extends com.aldetor.cert.activity.CertSignActivity
{
}
