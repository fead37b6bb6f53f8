/*
 * getInstance returns the public static instance field, which stays null until something assigns
 * it.
 */
package com.aldetor.cert;

public class AppSingleton {

	public static AppSingleton getInstance() {		
		return instance;
	}
	
	public static AppSingleton instance;

}
