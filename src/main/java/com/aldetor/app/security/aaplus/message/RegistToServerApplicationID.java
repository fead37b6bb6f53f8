/*
 * Registers an application ID with a server by sending five text fields, encoded as one sequence,
 * in a raw HTTP/1.0 POST. Callers set the host and port with setServerInfo, validate and store the
 * fields with setApplicationIDValue, then call regist, which reads the stored fields. If
 * validation never succeeded, the empty-string defaults are sent. setLicensePath,
 * setApplicationIDValue and regist clear errorDesc first and return 0 on success.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.network.HttpClient2;
import com.normerio.hsjpki.toolkit.HSJProvider;

public class RegistToServerApplicationID {
	public String errorDesc = "";
	public String serverHost = "";
	public int serverPort = 0;
	public String serviceName = "";
	public String packageName = "";
	public String deviceType = "";
	public String aaplusUrl = "";
	public String description = "";
	
	/**
     *	HTTP 해더 생성
     */
    private String buildRequestHeader(int messageLength) {
    	StringBuffer text = new StringBuffer();
    	text.append("POST /server/regist_appid HTTP/1.0\r\n");
    	text.append("Content-Type: application/octet-stream\r\n");
    	// String.format fills %d with the body length, so a 120-byte body gives "Content-Length:
    	// 120"; the blank line after it ends the header.
    	text.append("Content-Length: %d\r\n\r\n");
    	
    	return String.format(text.toString(), messageLength );
    }
    
    public String getErrorDesc() {
    	return errorDesc;
    }
    
    /**
     * 서버정보 설정
     */
    public void setServerInfo( String host, int port )
    {
    	serverHost = host;
    	serverPort = port;
    }
    
    /**
     * 라이센스파일 등록
     */
    public int setLicensePath( String filePath )
    {
        errorDesc = "";
        // Always returns 0; nothing from installProvider is checked here.
        HSJProvider.installProvider(filePath);
        return 0;
    }
    
    /**
     * 요청 정보 설정
     */
    public int setApplicationIDValue( String serviceName, String packageName, String deviceType, String url, String desc )
    {
    	errorDesc = "";
		// Each field must be 1 to 255 characters long; the first field that fails sets errorDesc
		// and returns 1.
		if( serviceName == null || serviceName.length() < 1 || serviceName.length() > 255 ) {
			errorDesc = "serviceName error";
			return 1;
		}
		
		if( packageName == null || packageName.length() < 1 || packageName.length() > 255 ) {
			errorDesc = "packageName error";
			return 1;
		}
		
		if( deviceType == null || deviceType.length() < 1 || deviceType.length() > 255 ) {
			errorDesc = "deviceType error";
			return 1;
		}
		
		if( url == null || url.length() < 1 || url.length() > 255 ) {
			errorDesc = "aaplus_url error";
			return 1;
		}
		
		if( desc == null || desc.length() < 1 || desc.length() > 255 ) {
			errorDesc = "desc error";
			return 1;
		}
		
		String temp = url.toLowerCase();
		if( !temp.startsWith("http://")) {
			errorDesc = "aaplus_url data error(must start with [http://])";
			return 1;
		}
		if( !temp.endsWith("/") ) {
			errorDesc = "aaplus_url data error(must end with [/])";
			return 1;
		}
		
		// Fields are stored only after every check passes, so a rejected call keeps the earlier
		// values.
		this.serviceName = serviceName;
		this.packageName = packageName;
		this.deviceType = deviceType;
		this.aaplusUrl = url;
		this.description = desc;
        return 0;
    }

    public int regist()
    {
    	errorDesc = "";
		
		// 메시지 구성
    	byte[] serviceMessage;
    	{
    		UtilPlainText utilPlainText = new UtilPlainText();
    		// Element order is service name, package name, device type, URL, description.
    		utilPlainText.add(serviceName);
    		utilPlainText.add(packageName);
    		utilPlainText.add(deviceType);
    		utilPlainText.add(aaplusUrl);
    		utilPlainText.add(description);
    		serviceMessage = utilPlainText.toASN1Object().getBuffer();
    	}

    	// 요청 HTTP Header 구성
        String headerMessage = buildRequestHeader(serviceMessage.length);
        
        // 서버와 연결
        int statusCode;
        byte[] httpData;
        {
        	HttpClient2 httpUtil = new HttpClient2();
        	try {
				httpUtil.connect(serverHost, serverPort);
				httpData = httpUtil.sendHttpRequest(headerMessage, serviceMessage);
				statusCode = httpUtil.statusCode;
				
				// Return codes are 1 for a non-200 status and 2 when the body does not start with
				// "OK", in which case the body becomes errorDesc. Any exception from connecting,
				// sending or decoding returns 3.
				if( statusCode != 200 ) { // 응답 코드
					errorDesc = "위변조 검증서버 응답 오류입니다.";
					return 1;
				}
				
				// Decoded with the platform default charset.
				String results = new String(httpData);
				if( results.startsWith("OK") ) {
					return 0;
				}
				errorDesc = results;
				return 2;
			} catch (Exception e) {
				errorDesc = "처리 중 오류가 발생했습니다.\n\n오류 상세 내용:\n" + e.toString();
				return 3;
			}
        }
    }
}
