/*
 * Adds nothing to the library verify activity and only renames it here.
 */
package com.minevo.ui.app;

public class CertListforCheck extends com.aldetor.cert.activity.CertVerifyActivity
{
}
