/*
 * Empty marker interface shared by the DES, RSA, SEED and PBE key specs.
 */
package com.normerio.hsjpki.crypto.spec;

public interface KeySpec { }
