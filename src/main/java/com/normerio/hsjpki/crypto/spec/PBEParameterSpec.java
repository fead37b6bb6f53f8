/*
 * Declares no fields, constructors or methods; it is an empty class.
 */
package com.normerio.hsjpki.crypto.spec;

public class PBEParameterSpec
{

}
