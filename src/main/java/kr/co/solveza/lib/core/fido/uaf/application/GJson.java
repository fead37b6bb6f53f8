/*
 * Provides the single shared Gson instance that the message classes use in toJSON and fromJSON.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Modifier;

public class GJson {
	@Expose
	public static final Gson gson;

    static {
		// transient 및 final 필드는 직렬화 대상에서 제외
		gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.FINAL).create();
	}
}
