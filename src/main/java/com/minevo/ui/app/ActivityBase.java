/*
 * Adds nothing to the library base activity and only renames it in this package.
 */
package com.minevo.ui.app;

public class ActivityBase extends com.aldetor.cert.ui.BaseActivity
{
}
