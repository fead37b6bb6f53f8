package kr.co.solveza.lib.fido.uaf.protocol;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;

/**
 * JSON에서 변환되어지며 validation 값을 체크하는 모든 Class들의 Interface<br>
 * <br>
 *
 */
public interface UAFObject {
	/**
	 * JSON
	 * 형식의 string 값을 각각의 개체에 대한 객체로 변환시킨다.
	 * 
	 * @param jsonStr
	 *            JSON으로 변환할 문자열
	 * @throws InvalidException 형식이 올바르지 않으면 에러를 던진다.
	 * @see RegistrationRequest
	 * @see RegistrationResponse
	 * @see AuthenticationRequest
	 * @see AuthenticationResponse
	 */
	void fromJSON(String jsonStr) throws InvalidException;

	/**
	 * 자신 객체를 JSON 형식의 String 값으로 변환해 주는 메소드
	 * 
	 * @return 변환된 String
	 */
	String toJSON();

	/**
	 * 객체가 유효한 객체인지 검증하는 메소드
	 * 
	 * @throws InvalidException 형식이 올바르지 않으면 에러를 던진다.
	 * @throws UAFException
	 */
	void validate() throws InvalidException, UAFException;
}
