/*
 * Activity that reuses RoamingCertActivity unchanged, adding no fields or methods.
 */
package com.minevo.ui.app;

import com.aldetor.cert.activity.RoamingCertActivity;

public class RoamingKeyCert extends RoamingCertActivity
{
}
