package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Modifier;

/**
*  \~korean
*  Gson 라이브러리의 JSON 변환 관련 기능을 사용하기 위한 공용 인스턴스
*
*/
public class GJson {
	
	// final, transient 필드는 변환에서 제외한다 (static 필드는 제외하지 않는다).
	@Expose
	public static final Gson gson = new GsonBuilder()
										.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT)
										.create();
}
