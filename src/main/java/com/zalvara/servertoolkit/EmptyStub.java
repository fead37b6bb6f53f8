/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package com.zalvara.servertoolkit;

public class EmptyStub {}
