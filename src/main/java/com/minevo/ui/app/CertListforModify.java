/*
 * Adds nothing to the library password-change dialog and only renames it here.
 */
package com.minevo.ui.app;

public class CertListforModify extends com.aldetor.cert.activity.PasswordChangeDialog
{
}
