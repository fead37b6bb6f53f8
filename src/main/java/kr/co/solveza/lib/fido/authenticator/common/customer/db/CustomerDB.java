/*
 * Holds one customer record for a user: gateway and service URLs, display name and image, a
 * default verification setting, the server version and failure tracking. The failure count and
 * failure date are kept as strings, matching the TEXT columns in CustomerDBDAO, and are exposed
 * both raw and as parsed numbers. The numeric setters write decimal strings that the parsing
 * getters read back.
 */
package kr.co.solveza.lib.fido.authenticator.common.customer.db;

public class CustomerDB {
    public String userId;                     //회원ID
    public String customerCd;                 //고객코드
    public String fidoGwUrl;                  //FIDO 게이트웨이 URL
    public String customerName;               //고객이름
    public String customerImg;                //이미지
    public String isIdVerifyServiceUse;       //공인인증 서비스 사용여부
    public String idVerifyServiceUrl;         //공인인증 서비스 URL
    public String idPasswdUrl;                //Id/Passwd서비스 URL
    public String regDate;                    //등록일자
    /**
     * Stored as an int, so it reads 0 until set.
     */
    public int defVerify;                    //기본제품인증방식
    public String fidoServerVersion;          //서버버전
    public String tid;
    /**
     * Kept as text, so a value read from the database can be anything; use getFailCountInt for
     * arithmetic.
     */
    public String failCount;                   // 인증실패횟수
    public String failDate;                    //인증실패일자

    public String getCustomerCd() {
        return customerCd;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getDefVerify() {
        return defVerify;
    }

    public String getFailCount() {
        return failCount;
    }

    /**
     * Parses failCount as a decimal int; null, empty or non-numeric text all fall to the catch and
     * give 0, e.g. "3" gives 3, "abc" gives 0 and null gives 0.
     */
    public int getFailCountInt() {
        int count = 0;
        // Any parse failure is swallowed, so a corrupt value reads as zero failures instead of
        // throwing.
        try {
            count = Integer.parseInt(failCount);
        } catch (Exception e) {
        }

        return count;

    }

    public String getFailDate() {
        return failDate;
    }

    /**
     * Same rule as getFailCountInt but with a long: "1700" gives 1700, while null or non-numeric
     * text gives 0, so 0 also means the date is unset.
     */
    public long getFailDateLong() {
        long date = 0;
        try {
            date = Long.parseLong(failDate);
        } catch (Exception e) {
        }

        return date;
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

    public String getRegDate() {
        return regDate;
    }

    public String getTid() {
        return tid;
    }

    public String getUserId() {
        return userId;
    }

    public void setCustomerCd(String customerCd) {
        this.customerCd = customerCd;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDefVerify(int defVerify) {
        this.defVerify = defVerify;
    }

    /**
     * Stores the text as given, with no check that it is numeric.
     */
    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    /**
     * Writes the decimal form, so setFailCount(5) stores "5" and getFailCountInt then returns 5.
     */
    public void setFailCount(int failCount) {
        this.failCount = String.valueOf(failCount);
    }

    public void setFailDate(String failDate) {
        this.failDate = failDate;
    }

    /**
     * Writes the decimal form of the long, which getFailDateLong parses back to the same value.
     */
    public void setFailDate(long failDate) {
        this.failDate = String.valueOf(failDate);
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

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints every field, the URLs included, so the output holds whatever those fields contain.
     */
    @Override
    public String toString() {
        return "CustomerDB{" +
                "userId='" + userId + '\'' +
                ", customerCd='" + customerCd + '\'' +
                ", fidoGwUrl='" + fidoGwUrl + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerImg='" + customerImg + '\'' +
                ", isIdVerifyServiceUse='" + isIdVerifyServiceUse + '\'' +
                ", idVerifyServiceUrl='" + idVerifyServiceUrl + '\'' +
                ", idPasswdUrl='" + idPasswdUrl + '\'' +
                ", regDate='" + regDate + '\'' +
                ", defVerify=" + defVerify +
                ", fidoServerVersion='" + fidoServerVersion + '\'' +
                ", tid='" + tid + '\'' +
                ", failCount='" + failCount + '\'' +
                ", failDate='" + failDate + '\'' +
                '}';
    }
}
