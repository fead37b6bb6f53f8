package com.minevo.pki;

import com.normerio.hsjpki.process.KeyCleanupService;

public class ServiceStarter extends KeyCleanupService {
	/**
	 * Create a new ServiceStarter object.
	 */

	public ServiceStarter() {
		super();
	}

	/**
	 *
	 * 이 메소드는 상위 클래스의 startService를 호출한다.
	 */
	@Override
	public void startService(int checkSessionTime, int checkKeyTime,
			int ThreadTime) {
		// Parameters reach the parent unchanged; their units and thread behaviour are defined by
		// KeyCleanupService.
		super.startService(checkSessionTime, checkKeyTime, ThreadTime);
	}

}
