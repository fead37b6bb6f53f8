/*
 * Removes expired and malformed entries from a shared static table on a timer. startService must
 * run first: it sizes KEY_TABLE, sets the period and schedules a new instance, and that instance's
 * run then scans every entry. Each value is a UtilPlainText whose first item holds the time the
 * entry was registered, in milliseconds as decimal text. The timing and count settings are static
 * fields shared by every instance.
 */
package com.normerio.hsjpki.process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**		
 * <p>	
 * 만료된 키를 주기적으로 제거하는 Service Class
 * </p>
 */
public class KeyCleanupService extends TimerTask {
	public static Timer timer;

	public static String logPrefix = "E2EServerKeyLifeCycleService:";
	public static Hashtable KEY_TABLE;

	public static KeyCleanupService instance;

	public static int keyLifeSeconds = 600;
	public static long keyTimeoutMillis;
	public static int cleanupPeriodMillis = 1000 * 20;
	public static int expectedEntryCount = 4;

	public static long totalRemoved = 0;

 

	public KeyCleanupService() {
		
	}

	/**
	 * 만료시 테이블 초기화(keytable.clear())하는 메소드 
	 * @return void
	 */
	public void purgeKey() {
		KEY_TABLE.clear();
	};

	@Override
	public void run() {
		System.out.println(logPrefix + "run()");
		String x = null;

		try {
			// A timeout under 30000 ms is rebuilt from keyLifeSeconds, so 600 s gives 600000 ms.
			// Once the timeout is 30000 or more, later changes to keyLifeSeconds no longer reach
			// it.
			if (keyTimeoutMillis < 30000) {
				keyTimeoutMillis = keyLifeSeconds * 1000L;
			}

			Date now = new Date(); // 메소드가 호출된 시점을 알아야 하지요.
			SimpleDateFormat formatter2 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			System.out.println(logPrefix + formatter2.format(now));

			Enumeration key;
			key = KEY_TABLE.keys();
			long curTime = System.currentTimeMillis();
			int rmCount = 0;
			while (key.hasMoreElements()) {

				x = (String) key.nextElement();

				UtilPlainText  ps = ( UtilPlainText ) KEY_TABLE.get(x);
				byte[] c = ps.getBytes(0);
				// 첫 번째 항목은 키가 등록된 시각(ms)
				long itime = Long.parseLong(new String(c));
				System.out.println(x + ":" + KEY_TABLE.get(x));

				// Entries removed for age are counted in rmCount; entries removed below for a
				// wrong item count are not.
				if ((curTime - itime) > keyTimeoutMillis) {
					System.out.println("REMOVE timeout key:" + x + ":"  + KEY_TABLE.get(x));
					
					KEY_TABLE.remove(x);
					rmCount++;
				}
				
				
				// An entry whose item count differs from expectedEntryCount (4 by default) is
				// dropped even when it is still fresh.
				if(expectedEntryCount != ps.count()){
					System.out.println("REMOVE strange key:" + x + ":"  + KEY_TABLE.get(x));
					
					KEY_TABLE.remove(x);
				}
				
			}
			totalRemoved += rmCount;
			System.out.println("REMOVE KEY cur:" + rmCount +",\tTOTAL:"+totalRemoved);
			// The running total goes back to zero once it passes ten million.
			if(totalRemoved > 10000000){
				totalRemoved = 0;
			}
			System.out.println("SIZE:"+KEY_TABLE.size());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(logPrefix + "error:KEY[" + x + "], msg["
					+ e.toString() + "]");
			// Any failure drops the entry held in x and ends this pass, and later entries wait for
			// the next run. Failures include a missing first item (getBytes returns null, so new
			// String throws) and one that is not a number.
			try {
				KEY_TABLE.remove(x);
			} catch (Exception ee) {
				; // do nothing
			}
		}
	}

	/**
	 * 만료시간 및 타이머 설정하는 메소드 
	 * @param keyLifeSeconds
	 * @param keyTableInitialSize
	 * @param keyTablePurgePeriod
	 * @return void
	 */
	public void startService(final int keyLifeSeconds, int keyTableInitialSize, int keyTablePurgePeriod) {
		KeyCleanupService.keyLifeSeconds = keyLifeSeconds;
		// Initial capacity is clamped to 1000..100000 and the period to 10..600 seconds, so a
		// period of 5 becomes 10 and the task runs every 10000 ms.
		if(keyTableInitialSize < 1000){
			keyTableInitialSize = 1000;
		}
		if(keyTableInitialSize > 100000){
			keyTableInitialSize = 100000;
		}
		// Each call builds a fresh table, so entries put earlier are dropped.
		KEY_TABLE = new Hashtable(keyTableInitialSize);
		
		if(keyTablePurgePeriod < 10){
			keyTablePurgePeriod = 10;
		}
		if(keyTablePurgePeriod > 600){
			keyTablePurgePeriod = 600;
		}
		cleanupPeriodMillis = keyTablePurgePeriod * 1000;
		timer = new Timer();

		instance = new KeyCleanupService();
		// The first run comes 10 seconds after scheduling.
		timer.scheduleAtFixedRate(instance, 10000, cleanupPeriodMillis);
	}
}
