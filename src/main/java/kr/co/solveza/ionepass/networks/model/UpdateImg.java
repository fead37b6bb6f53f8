/*
 * Data holder for four customer strings: customerBig, customerSmall and customerImg as in
 * ServiceInfo, plus customerCd, which ServiceInfo lacks. Fields are public and the accessors only
 * store and return values, with no validation.
 */
package kr.co.solveza.ionepass.networks.model;

public class UpdateImg {
    public String customerBig;
    public String customerCd;
    public String customerImg;
    public String customerSmall;

    public String getCustomerBig() {
        return customerBig;
    }

    public String getCustomerCd() {
        return customerCd;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public String getCustomerSmall() {
        return customerSmall;
    }

    public void setCustomerBig(String customerBig) {
        this.customerBig = customerBig;
    }

    public void setCustomerCd(String customerCd) {
        this.customerCd = customerCd;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }

    public void setCustomerSmall(String customerSmall) {
        this.customerSmall = customerSmall;
    }
}
