/*
 * Adds nothing to the library sign-list activity and only renames it in this package.
 */
package com.minevo.ui.app;

public class CertListForSignGeneric extends com.aldetor.cert.activity.CertListSignActivity
{
}
