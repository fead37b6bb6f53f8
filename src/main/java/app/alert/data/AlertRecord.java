/*
 * Plain mutable holder for one alertHistory row, filled by AlertDatabase; toString prints every
 * field under its column name for logging.
 */
package app.alert.data;

public class AlertRecord {
    public String regDate;
    public String userId;
    public String customerCode;
    public String title;
    public String message;
    public String messageOriginal;
    public String readYn;

    @Override
    public String toString() {
        return "AlertDB{regDate='"+regDate+'\''+", userId='"+userId+'\''+", customerCd='"+customerCode+'\''+", title='"+title+'\''+", message='"+message+'\''+", messageOriginal='"+messageOriginal+'\''+", readYn='"+readYn+'\''+'}';
    }
}
