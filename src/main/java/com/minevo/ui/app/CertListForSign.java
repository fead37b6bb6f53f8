/*
 * Adds nothing to the library second sign activity and only renames it here.
 */
package com.minevo.ui.app;

public class CertListForSign extends com.aldetor.cert.activity.CertSignActivity2
{
}
