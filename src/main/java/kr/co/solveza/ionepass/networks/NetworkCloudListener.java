package kr.co.solveza.ionepass.networks;

public interface NetworkCloudListener<T> {

    /**
     * 인터페이스명    : NetworkCloudListener
     *
     * 인터페이스설명  : 네트워크 서버 연결을 위한 리스너
     */

    void success(T t);

    /**
     * errId is either a server result code or "9999" for local or transport failures.
     */
    void error(String errId, String errMsg);
}
