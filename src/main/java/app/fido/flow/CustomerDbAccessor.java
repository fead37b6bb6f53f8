package app.fido.flow;

import android.content.Context;

import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/**
 * CustomerDB 조회 헬퍼.
 * 특정 (customerCd, userId) 조합의 DB 레코드 조회(findCustomer),
 * 특정 인증 타입 등록 여부 조회(hasAuthType) 를 담당.
 */
public class CustomerDbAccessor {

    /**
     * The helper singleton is fetched with this context on every call.
     */
    public Context context;

    public CustomerDbAccessor(Context context) {
        this.context = context;
    }

    /**
     * customerCd, userId에 해당하는 CustomerDB 레코드 조회.
     * @return 레코드 또는 null (조회 실패 시)
     */
    public CustomerDB findCustomer(String customerCd, String userId) {
        // Any exception from the helper is swallowed here, so a null result means either no record
        // or a failed lookup.
        try {
            return CustomerDBHelper.getInstance(context).getCustomer(customerCd, userId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * customerCd, userId에 authType이 등록되어 있는지 여부.
     * 예외 발생 시 false 반환.
     */
    public boolean hasAuthType(String customerCd, String userId, int authType) {
        // Registration is read as "the helper returned a non-null value"; the returned integer
        // itself is never inspected.
        try {
            Integer result = CustomerDBHelper.getInstance(context)
                    .getAuthType(customerCd, userId, authType);
            return result != null;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup reads the same as "not registered", so callers cannot tell the two
            // apart.
            return false;
        }
    }
}
