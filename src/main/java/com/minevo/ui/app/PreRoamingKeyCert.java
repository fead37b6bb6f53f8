/*
 * Activity that inherits all its behaviour from CertIdnActivity without adding anything.
 */
package com.minevo.ui.app;

import com.aldetor.cert.activity.CertIdnActivity;

public class PreRoamingKeyCert extends CertIdnActivity
{
}
