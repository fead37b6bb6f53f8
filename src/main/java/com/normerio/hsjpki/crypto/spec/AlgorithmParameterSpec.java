/*
 * Empty marker interface shared by the IV, DES, PBE and PBES2 parameter specs.
 */
package com.normerio.hsjpki.crypto.spec;

public interface AlgorithmParameterSpec { }
