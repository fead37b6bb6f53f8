/*
 * Data holder for per-customer service settings: customerBig, customerSmall, customerImg and
 * cName, the idPasswdUrl, idVerifyServiceUrl and fidoGwUrl addresses, a flag for ID verification
 * use and the FIDO server version. All nine values are Strings exposed both as public fields and
 * through accessors that store and return them with no checks.
 */
package kr.co.solveza.ionepass.networks.model;

public class ServiceInfo {
    public String customerBig;
    public String customerSmall;
    public String cName;
    public String idPasswdUrl;
    /**
     * Held as a String rather than a boolean, so callers must compare its text; this class defines
     * no accepted values for it.
     */
    public String isIdVerifyServiceUse;
    public String idVerifyServiceUrl;
    public String customerImg;
    public String fidoGwUrl;
    /**
     * Also a String, so any version comparison stays textual unless the caller parses it.
     */
    public String fidoServerVersion;
    public String getCustomerBig() {
        return customerBig;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public String getCustomerSmall() {
        return customerSmall;
    }

    public String getFidoGwUrl() {
        return fidoGwUrl;
    }

    public String getFidoServerVersion() {
        return fidoServerVersion;
    }

    public String getIdPasswdUrl() {
        return idPasswdUrl;
    }

    public String getIdVerifyServiceUrl() {
        return idVerifyServiceUrl;
    }

    public String getIsIdVerifyServiceUse() {
        return isIdVerifyServiceUse;
    }

    /**
     * getcName and setcName keep the lowercase c of the field name cName rather than capitalizing
     * it.
     */
    public String getcName() {
        return cName;
    }

    public void setCustomerBig(String customerBig) {
        this.customerBig = customerBig;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }

    public void setCustomerSmall(String customerSmall) {
        this.customerSmall = customerSmall;
    }

    public void setFidoGwUrl(String fidoGwUrl) {
        this.fidoGwUrl = fidoGwUrl;
    }

    public void setFidoServerVersion(String fidoServerVersion) {
        this.fidoServerVersion = fidoServerVersion;
    }

    public void setIdPasswdUrl(String idPasswdUrl) {
        this.idPasswdUrl = idPasswdUrl;
    }

    public void setIdVerifyServiceUrl(String idVerifyServiceUrl) {
        this.idVerifyServiceUrl = idVerifyServiceUrl;
    }

    public void setIsIdVerifyServiceUse(String isIdVerifyServiceUse) {
        this.isIdVerifyServiceUse = isIdVerifyServiceUse;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    @Override
    public String toString() {
        return "ServiceInfo{" +
                "idPasswdUrl='" + idPasswdUrl + '\'' +
                ", isIdVerifyServiceUse='" + isIdVerifyServiceUse + '\'' +
                ", idVerifyServiceUrl='" + idVerifyServiceUrl + '\'' +
                ", customerImg='" + customerImg + '\'' +
                ", fidoGwUrl='" + fidoGwUrl + '\'' +
                ", fidoServerVersion='" + fidoServerVersion + '\'' +
                ", cName='" + cName + '\'' +
                '}';
    }
}
