/*
 * Decides from a stored customer record, looked up by account and service, whether failed
 * verifications have reached a threshold and whether a lock period is still running. The record is
 * loaded once in the constructor and reloaded only by isFailCountExceeded. Every other check reads
 * that cached copy, and a missing record counts as zero failures and unlocked.
 */
package app.verify.config;

import android.content.Context;

import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/**
 * 인증실패한 기록을 확인하는데 사용된다.
 */
public class CustomerFailTracker {

    public CustomerDB customer;
    public Context context;
    public String account;
    public String service;

    /**
     * Both checks use >=, so with the default of 10 the tenth failure trips them.
     */
    public int failThreshold = 10;
    public int lockMinutes = 10; // 분

    public CustomerFailTracker(Context context, String account, String service) {
        CustomerDB customer = null;
        try {
            // Any lookup failure is swallowed here, leaving customer null.
            customer = CustomerDBHelper.getInstance(context).getCustomer(account, service);
        } catch (Exception e) {
        }
        this.customer = customer;
        this.context = context;
        this.account = account;
        this.service = service;
    }

    /**
     * The count is read again from the database, where a failed attempt has just been added.
     */
    public boolean isFailCountExceeded() {
        try {
            this.customer = CustomerDBHelper.getInstance(context).getCustomer(account, service);
        } catch (Exception e) {
        }
        return getFailCount() >= failThreshold;
    }

    public int getFailCount() {
        if (!hasCustomer()) return 0;
        return this.customer.getFailCountInt();
    }

    public boolean hasCustomer() {
        return this.customer != null;
    }

    public boolean isLocked() {
        if (!hasCustomer()) return false;
        int failCount = this.customer.getFailCountInt();

        if (failCount >= failThreshold) {
            long failDate = 0L;
            if (!hasCustomer()) {
                failDate = 0L;
            } else {
                failDate = this.customer.getFailDateLong();
            }
            long now = System.currentTimeMillis();
            // The customer stays locked while the last failure date plus lockMinutes in
            // milliseconds lies in the future; with 10 minutes that is failDate + 600000.
            boolean isLocked = ((failDate + lockMinutes * 60 * 1000) > now);
            return isLocked;
        } else {
            return false;
        }
    }

    public boolean hasFailures() {
        if (!hasCustomer()) return false;
        return this.customer.getFailCountInt() > 0;
    }
}
