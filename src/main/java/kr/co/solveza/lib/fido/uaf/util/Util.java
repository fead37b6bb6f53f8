/*
 * Shares one Gson instance whose modifier exclusions replace Gson's defaults, so static non-final
 * fields are serialized.
 */
package kr.co.solveza.lib.fido.uaf.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Modifier;

public class Util {

	// transient 및 final 필드는 직렬화에서 제외
	@Expose
	public static final Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.FINAL)
			.create();
}
