/*
 * Exchanges length-framed byte messages with a server over one TCP connection: each request goes
 * out as a 4-byte big-endian length and then the bytes, and each reply is read back in the same
 * form. connect opens the socket and wraps its streams, sendAndReceive does one write and one
 * blocking read, and close releases everything. connect takes its own ip and port and does not
 * read host and port. Every failure is logged to standard output and rethrown as a plain Exception
 * that carries the cause text.
 */
package com.normerio.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.Socket;

public class ClientSocket {

	public String host;
	public int port;
	public Socket socket = null;
	public DataInputStream inputStream = null;
	public DataOutputStream outputStream = null;
	/**
	 * Read timeout in milliseconds (30 s). It is applied only when connect creates the socket, so
	 * setTimeout must come before connect.
	 */
	public int timeout = 30 * 1000;
	public int maxReceiveSize = 100 * 1024;

	public ClientSocket() {
	}

	public ClientSocket(String host, int port) {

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

	/**
	 * Each of socket, output stream and input stream is created only while its field is null, so
	 * calling connect again on an open instance keeps the old connection and ignores the new ip
	 * and port.
	 */
	public void connect(String ip, int port) throws Exception {

		try {

			if (socket == null) {
				socket = new Socket(InetAddress.getByName(ip), port);
				socket.setSoTimeout(timeout);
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
	 * Each field is reset to null so a later connect builds a fresh connection. An exception in
	 * one step is rethrown at once, and the later steps do not run.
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

	private void writeMessage(DataOutputStream destination, byte[] message) throws Exception {

		try {

			// A 5-byte message is sent as 00 00 00 05 followed by its five bytes.
			destination.writeInt(message.length);
			destination.write(message);
			destination.flush();

		} catch (java.io.IOException e) {

			System.out.println("ERROR : ClientSocket.write Exception  :::" + "데이터 송신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("데이터 송신 중 오류가 발생하였습니다." + e.toString());

		}

	}

	private byte[] readMessage(DataInputStream source) throws Exception {

		try {

			int size = source.readInt();

			System.out.println("INFO : 결과 수신 시작");
			if (size < 1 || size > maxReceiveSize) {
				throw new Exception("수신 메시지 크기 오류(0 또는 너무 큼 : " + maxReceiveSize + " 이상 : " + size);
			}

			ByteArrayOutputStream ms = new ByteArrayOutputStream();
			int act = 0;
			int read = 0;
			byte[] buffer = new byte[size];
			// A read may return fewer bytes than requested, so the loop asks only for what
			// remains. A 1000-byte reply that arrives as 600 and then 400 bytes takes two passes.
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

			System.out.println("ERROR : ClientSocket.read Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.read Exception  :::" + "데이터 수신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());
		}

	}

	/**
	 * connect must be called first, since both streams come from it.
	 */
	public byte[] sendAndReceive(byte[] msg) throws Exception {

		try {

			writeMessage(outputStream, msg);

			return readMessage(inputStream);

		} catch (Exception e) {

			System.out.println("ERROR : ClientSocket.send Exception  :::" + "통신 중 오류가 발생하였습니다." + e.toString());

			throw new Exception("통신 중 오류가 발생하였습니다." + e.toString());

		}
	}

	@Override
	public void finalize() throws Exception {
		this.close();
	}
}
