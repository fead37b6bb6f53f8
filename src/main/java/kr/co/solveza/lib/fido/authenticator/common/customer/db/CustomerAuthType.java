/*
 * Holds one row of the customer_auth_type table, pairing a customer code and user ID with an
 * integer auth type; CustomerAuthTypeDAO supplies the table's SQL and the cursor readers that fill
 * these fields.
 */
package kr.co.solveza.lib.fido.authenticator.common.customer.db;

public class CustomerAuthType {
    public String customerCd;
    public String userId;
    /**
     * An int field, so an instance never given an auth type reads as 0.
     */
    public int authType;

    public int getAuthType() {
        return authType;
    }

    public String getCustomerCd() {
        return customerCd;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setCustomerCd(String customerCd) {
        this.customerCd = customerCd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CustomerAuthType{" +
                "customerCd='" + customerCd + '\'' +
                ", userId='" + userId + '\'' +
                ", authType=" + authType +
                '}';
    }
}
