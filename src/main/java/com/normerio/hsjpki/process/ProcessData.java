/*
 * Holds the results of one processing step: raw bytes plus signature, algorithm, label,
 * certificate, timestamp and hash strings. They sit in public fields that callers may read or
 * write directly or through the matching getters and setters.
 */
package com.normerio.hsjpki.process;

/**
 * 처리 결과 값을 담는다.
 */
public class ProcessData {
	
	/**
	 * The array is stored and returned by reference, so changes made to it after setData or
	 * getData show up in this object.
	 */
	public byte[]	data;
	public String  signature;
	public String  algorithm;
	public String  label;
	public String  certificate;
	public String  timestamp;
	public String  hash;	
	
	public String getCertificate() {
		return certificate;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public byte[] getData() {
		return data;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getAlgorithm() {
		return algorithm;
	}
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	
	public String getLabel() {
		return label;
	}


	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	
	public String getHash() {
		return hash;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getTimestamp() {
		return timestamp;
	}
	
	
}
