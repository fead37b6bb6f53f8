/*
 * Adds nothing to the library delete dialog and only renames it here.
 */
package com.minevo.ui.app;

public class CertListforDelete extends com.aldetor.cert.activity.DeleteCertDialog
{
}
