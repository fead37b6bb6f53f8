/*
 * Talks to a server over a plain TCP socket in two ways: as a length-framed message exchange, or
 * by writing raw HTTP request text and reading the response. sendHttpRequest writes the header and
 * optional body, then either parses the reply through HttpResponseParser or, when rawOutputStream
 * is set, copies the reply bytes to that stream untouched. sendRequestForLength reads one chunk
 * and extracts its content-length value. lastHeader and statusCode keep the outcome of the latest
 * parse. connect must come before any send, because every send uses the stream fields that connect
 * fills.
 */
package com.normerio.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HttpClient2 {

	public String host;
	public int port;
	public Socket socket = null;
	public DataInputStream inputStream = null;
	public DataOutputStream outputStream = null;
	/**
	 * Used both as the connect timeout and as the per-read timeout.
	 */
	public int timeout = 8 * 1000;		//8초
	/**
	 * Equals 2097152 bytes. It caps the bytes buffered by readHttpResponse and the length prefix
	 * that readMessage accepts.
	 */
	public int maxReceiveSize = 2 * 1024 * 1024;	//2MB
	public int bufferSize = 32 * 1024;	//32KB
	/**
	 * When this is non-null, sendHttpRequest relays the response here and returns null instead of
	 * parsing it.
	 */
	public DataOutputStream rawOutputStream = null;
	public String lastHeader = null;
	/**
	 * Stays -1 until readHttpResponse gets a complete parse.
	 */
	public int statusCode = -1;
	public HttpResponseParser parser = new HttpResponseParser();

	public HttpClient2() {
	}

	public HttpClient2(String host, int port) {

		this.host = host;
		this.port = port;

		System.out.println("DEBUG : HOST="+this.host);
		System.out.println("DEBUG : PORT="+this.port);
	}

	public void setAddress(String host, int port) {

		this.host = host;
		this.port = port;

		System.out.println("DEBUG : HOST="+this.host);
		System.out.println("DEBUG : PORT="+this.port);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void connect(String ip, int port) throws Exception {

		try {
			if (socket == null) {
				socket = new Socket();
				// The read timeout is set before connecting, and the connect call bounds the
				// connection attempt with the same value.
				socket.setSoTimeout(timeout);
				socket.connect(new InetSocketAddress(ip, port), timeout);
			}

			if (outputStream == null) {
				outputStream = new DataOutputStream(socket.getOutputStream());
			}

			if (inputStream == null) {
				inputStream = new DataInputStream(socket.getInputStream());
			}

		} catch (Exception e) {
			String errMessage = e.toString();
			System.out.println("ERROR : ClientSocket.connect Exception  :::" + "IP:" + ip + ":PORT :" + port + ":connect:" + e.toString());
			throw new Exception("IP:" + ip + ":PORT :" + port + ":connect:" + e.toString());
		}
	}

	/**
	 * Closes input, output, then the socket, nulling each field. A failure in one step is rethrown
	 * at once, and the later steps do not run.
	 */
	public void close() throws Exception {

		try {

			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.close Exception  :::" + e.toString());

			throw new Exception("소켓을 닫는 중 오류가 발생했습니다." + e.toString());
		}

		try {

			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.close Exception  :::" + e.toString());

			throw new Exception("소켓을 닫는 중 오류가 발생했습니다." + e.toString());
		}

		try {

			if (socket != null) {
				socket.close();
				socket = null;
			}

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.close Exception  :::" + e.toString());

			throw new Exception("소켓을 닫는 중 오류가 발생했습니다." + e.toString());
		}

	}

	/**
	 * The header is sent exactly as given, encoded with the platform default charset, so it must
	 * already end with the blank line that separates it from the body. A null or empty body sends
	 * the header alone.
	 */
	private void writeRequest(DataOutputStream destination, String header, byte[] body) throws Exception {

		try {

			destination.write(header.getBytes());

			if (body != null && body.length > 0) {
				destination.write(body);
			}

			destination.flush();

		} catch (java.io.IOException e) {

			System.out.println("ERROR : ClientSocket.write Exception  :::" + "데이터 송신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("데이터 송신 중 오류가 발생하였습니다." + e.toString());

		}

	}

	private void writeMessage(DataOutputStream destination, byte[] message) throws Exception {

		try {

			destination.writeInt(message.length);
			destination.write(message);
			destination.flush();

		} catch (java.io.IOException e) {

			System.out.println("ERROR : ClientSocket.write Exception  :::" + "데이터 송신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("데이터 송신 중 오류가 발생하였습니다." + e.toString());

		}

	}

	/**
	 * Reads until read returns less than 1 (end of stream) and flushes after every chunk. Nothing
	 * is buffered or size-checked.
	 */
	private byte[] relayStream(DataInputStream source) throws Exception {

		int bytesRead = 0;

		int readBufferSize = bufferSize;
		bytesRead = 0;
		byte[] buffer = new byte[readBufferSize];

		try {

			System.out.println("INFO : 결과 수신 시작(직접 전송)");

			while (true) {

				//결과 읽기(파일의 끝에 도달 할 때 까지 반복
				bytesRead = source.read(buffer, 0, readBufferSize);
				if (bytesRead < 1) {
					break;
				}

				rawOutputStream.write(buffer, 0, bytesRead);
				rawOutputStream.flush();
			}

			rawOutputStream.flush();

			return null;

		} catch (EOFException e) {

			System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());

		} catch (Exception e) {

			System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());

		}

	}

	private byte[] readHttpResponse(DataInputStream source) throws Exception {

		ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();
		ByteArrayOutputStream contentResultBuffer = new ByteArrayOutputStream();
		int bytesRead = 0;

		int readBufferSize = bufferSize;
		bytesRead = 0;
		byte[] buffer = new byte[readBufferSize];

		boolean isBodyResult = false;
		try {

			System.out.println("INFO : 결과 수신 시작");

			while (true) {

				//결과 읽기(파일의 끝에 도달 할 때 까지 반복
				bytesRead = source.read(buffer, 0, readBufferSize);
				if (bytesRead < 1) {
					break;
				}

				// The cap counts every byte buffered in both phases, header included. A chunk that
				// would take the total past 2097152 bytes aborts the read.
				if (resultBuffer.size() + bytesRead > maxReceiveSize) {
					throw new Exception("수신 메시지 크기 오류(너무 큼 : " + maxReceiveSize + " 이상)");
				}

				if (!isBodyResult) {

					resultBuffer.write(buffer, 0, bytesRead);

					// The whole accumulated buffer is parsed again after each chunk. A result of 0
					// means a complete response, INCOMPLETE means keep reading, and any other
					// value is treated as an error.
					int rv = parser.parse(resultBuffer.toByteArray());
					if (rv == 0) {
						lastHeader = parser.getRawHeader();
						statusCode = parser.getStatusCode();

						byte[] body = parser.getBody();
						// A 200 reply whose body is not yet available switches to raw mode. Any
						// other complete reply returns its body at once, which may be null.
						if(statusCode == 200 && body == null) {	//Raw Mode(body는 아직 전송 중
							isBodyResult = true;
						} else {
							return body;
						}
					} else if(rv == HttpResponseParser.INCOMPLETE) {
						//계속 받는다..
					} else {
						//파싱 에러
						System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다. (RV=" + rv + ")");
						throw new Exception("데이터 수신 중 오류가 발생하였습니다. (RV=" + rv + ")");
					}
				}
				else{
					// After the switch, contentResultBuffer holds only the chunks read in raw
					// mode. resultBuffer keeps the whole response for re-parsing.
					contentResultBuffer.write(buffer,0,bytesRead);
					resultBuffer.write(buffer, 0, bytesRead);
					String html = new String(buffer);
					// A re-parse happens only when the current chunk contains the closing html tag
					// past its first character. Otherwise reading goes on until end of stream.
					if(html.indexOf("</html>")  > 0){
						int rv2 = parser.parse(resultBuffer.toByteArray());
						if (rv2 == 0) {
							lastHeader = parser.getRawHeader();
							statusCode = parser.getStatusCode();

							int htmlLenth = resultBuffer.toByteArray().length;

							int headerLength = lastHeader.length();

							int bodyLength = resultBuffer.toByteArray().length - lastHeader.length() - 2;

							byte[] body =new byte[bodyLength];

							// Skips the header plus 2 more bytes. With a 100-byte header and 500
							// bytes received, the copy takes bytes 102..499 (398 bytes) into a
							// 398-byte array.
							System.arraycopy(resultBuffer.toByteArray(), lastHeader.length()+2, body,0,resultBuffer.toByteArray().length - lastHeader.length()-2);

							// Bytes before the first '<' are dropped. A 398-byte body whose first
							// '<' is at index 3 yields a 395-byte result, and a body with no '<'
							// is kept whole.
							int startPos = findHtmlStart(body);

							System.out.println("neolook findStartHtmlPos="+startPos);

							if(startPos < 0){
								startPos = 0;
							}

							int resultLength = bodyLength -startPos;
							byte[] result = new byte[resultLength];

							System.arraycopy(body,startPos,result,0,resultLength);

							return result;
						}

					}
				}

			}

			// If the stream ends before raw mode began, the call fails. After raw mode began, the
			// bytes gathered in raw mode are returned.
			if(!isBodyResult) {
				System.out.println("NEOLOOK recv error??? -1"+"\r\n["+new String(contentResultBuffer.toByteArray())+"]");
				throw new Exception("서버 데이터 수신 에러 : Empty message");
			}

			return contentResultBuffer.toByteArray();

		} catch (EOFException e) {
			if(!isBodyResult) {
				System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());
				throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());
			}

			return contentResultBuffer.toByteArray();

		} catch (Exception e) {

			System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());

		} finally {

			resultBuffer.close();
			contentResultBuffer.close();
		}

	}

	/**
	 * Only one read is made, so the content-length line must arrive within the first chunk of at
	 * most bufferSize bytes. The method returns -1 when nothing is read or the name is not found.
	 */
	private int readContentLength(DataInputStream source) throws Exception {

		ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();
		ByteArrayOutputStream contentResultBuffer = new ByteArrayOutputStream();
		int bytesRead = 0;

		int readBufferSize = bufferSize;
		bytesRead = 0;
		byte[] buffer = new byte[readBufferSize];
		try {

			System.out.println("INFO : 결과 수신 시작");

			bytesRead = source.read(buffer, 0, readBufferSize);
			if (bytesRead < 1) {
				System.out.println("NEOLOOK recv error??? -1"+"\r\n["+new String(contentResultBuffer.toByteArray())+"]");
				return -1;
			}

			byte[] ha = new byte[bytesRead];
			System.arraycopy(buffer, 0, ha, 0, bytesRead);

			String hs = new String(ha);
			hs = parser.toLower(hs);
			int index = hs.indexOf("content-length");
			// Returns -1 for a missing name, and also when the name sits at the very start of the
			// chunk.
			if(index < 1) {
				return -1;
			}

			int index2 = hs.indexOf("\r\n", index);
			if(index2 < 0) {
				index2 = hs.length();
			}

			// For a chunk containing "content-length: 1234\r\n", index moves past the colon, and
			// the extra +1 below skips the space, so the substring is "1234".
			index += "content-length:".length();

			return Integer.parseInt(hs.substring(index+1, index2));

		} catch (EOFException e) {

			System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());

		} catch (Exception e) {

			System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());

		} finally {

			resultBuffer.close();
			contentResultBuffer.close();
		}
	}

	private byte[] readMessage(DataInputStream source) throws Exception {

		try {

			int size = source.readInt();

			System.out.println("INFO : 결과 수신 시작");
			// The length prefix must be between 1 and 2097152 before any buffer is allocated.
			if (size < 1 || size > maxReceiveSize) {
				throw new Exception("수신 메시지 크기 오류(0 또는 너무 큼 : " + maxReceiveSize + " 이상 : " + size);
			}

			ByteArrayOutputStream ms = new ByteArrayOutputStream();
			int act = 0;
			int read = 0;
			byte[] buffer = new byte[size];
			// Keeps reading until size bytes are collected, asking each time only for the bytes
			// still missing.
			while (true) {
				read = source.read(buffer, 0, size - act);
				ms.write(buffer, 0, read);
				act += read;
				if (act >= size) {
					break;
				}
			}

			byte[] result = ms.toByteArray();
			ms.close();

			return result;
		} catch (EOFException e) {

			System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());

		} catch (Exception e) {

			System.out.println("ERROR : MyHttpClient Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());
		}

	}

	public byte[] sendAndReceive(byte[] msg) throws Exception {

		try {

			writeMessage(outputStream, msg);

			return readMessage(inputStream);

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.send Exception  :::" + "통신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("통신 중 오류가 발생하였습니다." + e.toString());

		}
	}

	public byte[] sendHttpRequest(String header, byte[] body) throws Exception {

		try {

			writeRequest(outputStream, header, body);

			// The choice of path depends only on whether rawOutputStream was set before the call.
			if (rawOutputStream == null) {
				return readHttpResponse(inputStream);
			} else {
				return relayStream(inputStream);
			}

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.send Exception  :::" + "통신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("통신 중 오류가 발생하였습니다." + e.toString());

		}
	}

	public int sendRequestForLength(String header, byte[] body) throws Exception {

		try {

			writeRequest(outputStream, header, body);

			// Any parse failure of the value surfaces here as a wrapped Exception.
			return readContentLength(inputStream);

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.send Exception  :::" + "통신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("통신 중 오류가 발생하였습니다." + e.toString());

		}
	}

	@Override
	public void finalize() throws Exception {
		this.close();
	}

	/**
	 * Returns the index of the first '<' byte, or -1 if there is none. For the bytes "\r\n<html>"
	 * it returns 2.
	 */
	public int findHtmlStart(byte[] body){
		for(int i=0; i<body.length; i++)
		{
			if(body[i] == '<')
			{
				return i;
			}
		}

		return -1;
	}

}
