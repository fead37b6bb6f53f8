package com.normerio.hsjpki.crypto.provider.kcdsa;

/**
 * Holds the KCDSA domain parameters. params stays null after the no-argument constructor until
 * setParams is called.
 */
public class KeyContainer {
	public KcdsaParameters params;
	
	public KeyContainer() {
	}
	
	public KeyContainer(KcdsaParameters params) {
		this.params = params;
	}
	
	
	/**
	 * params속성의 getter
	 * @return params를 반환한다.
	 */
	public KcdsaParameters getParams() {
		return this.params;
	}
	
	/**
	 * params속성의 setter
	 * @param params set할 params
	 */
	public void setParams(KcdsaParameters params) {
		this.params = params;
	}
}
