package app.fido.response;

import java.util.Arrays;

import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthConfig;

public class TokenValidator {
	/**
	 * Checks the request token against the one stored in AuthConfig. authConfig must not be null.
	 */
	public static boolean isTokenValid(AuthConfig authConfig,byte[] tokenValue){
		
		//사용자 검증방법 설정이 'None'(0)일 때는 항상 유효함
		if(authConfig.getUserVerify()==0)
			return true;
	
		
		//사용자 검증방법 설정 값이 None이 아닌 상태에서 검증 토큰이 없다. false로 리턴함
		if(tokenValue==null){
			return false;
		}
		
		
		//값이 일치 하는지 여부 검증
		if((Arrays.equals(authConfig.getTokenValue(), tokenValue))==false){
			return false;
		}
		
		//만료기한이 0이면 영원히 쓸 수 있음
		if(authConfig.getTokenLifeTime()==0){
			return true;
		}
		else{
			long currentTime=System.currentTimeMillis();
			// The lifetime is in seconds and the end is inclusive. For example, a token created at
			// 1,000,000 ms with a lifetime of 60 stays valid up to 1,060,000 ms.
			return (currentTime<=(authConfig.getTokenCreationTime()+(authConfig.getTokenLifeTime()*1000)));
		}
	}
}
