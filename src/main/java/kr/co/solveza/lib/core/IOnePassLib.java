/*
 * Drives FIDO UAF registration, authentication, deregistration, adding a second verification
 * method and deleting one, all through the FidoAuthManager kept in ipm. Static helpers cover a tid
 * lookup call, a SHA-256 request checksum, authenticator installation and random digit strings.
 * Each request method refuses to start while ipm.inProgress is set, stores the customer and user
 * values on ipm, sets ipm.state, and then either posts a UAF message through NetworkRequest or
 * launches the user verification activity. Activity results are then passed into
 * sendUAFResponseData. It branches on ipm.state to send a completion message, launch the next
 * verification step, or end through ipm.finishWithResult or ipm.finishSuccess.
 */
package kr.co.solveza.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.verify.config.UserVerificationResolver;
import app.fido.callback.ResultCallback;
import app.fido.callback.TypedHolder;
import app.fido.flow.AuthOperationListener;
import app.fido.flow.CustomerCleanupListener;
import app.fido.flow.FidoAuthManager;
import app.fido.flow.FidoResultHandler;
import app.fido.flow.ForwardingResultHandler;
import app.fido.flow.HttpRequestTask;
import app.fido.flow.RegistrationCompleteListener;
import app.fido.flow.RegistrationListener;

import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

import kr.co.solveza.lib.core.fido.message.exception.RPException;
import kr.co.solveza.lib.core.fido.uaf.application.UAFReqContext;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.core.fido.uaf.util.EndPoints;
import kr.co.solveza.lib.core.model.FidoResultData;
import kr.co.solveza.lib.fido.authenticator.common.asm.authinfo.ASMInstallAuth;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;
import kr.co.solveza.lib.network.NetworkRequest;

import org.spongycastle.util.encoders.Base64;

/**
 * Keeps no state of its own; every step of an operation reads and writes the fields of ipm, so one
 * instance must see both the request call and the matching sendUAFResponseData call.
 */
public class IOnePassLib {

    /**
     * The literals "UAF_ERR_3" and "UAF_ERR_1" in sendUAFResponseData equal CANCEL and REG_FAIL.
     * An authentication activity error of 16 produces "UAF_ERR_16", the value of ERROR_CODE_FAIL.
     */
    public static final String ERROR_CODE_REG_FAIL = "UAF_ERR_1";
    public static final String ERROR_CODE_AUTH_ERROR = "UAF_ERR_0";
    public static final String ERROR_CODE_CANCEL = "UAF_ERR_3";
    public static final String ERROR_CODE_FAIL = "UAF_ERR_16";


    /**
     * These values match the ipm.state values the methods set: 0 in reqRegistration, 2 in
     * reqDeregistration, 3 then 4 in the add-method flow, and 5 in deleteVerification. The
     * four-argument reqAuthentication passes 1 as its operation.
     */
    public static final int OPTYPE_REG = 0;
    public static final int OPTYPE_AUTH = 1;
    public static final int OPTYPE_DEREG = 2;
    public static final int OPTYPE_ADD_AUTH = 3;
    public static final int OPTYPE_ADD_REG = 4;
    public static final int OPTYPE_DELETE = 5;

    /**
     * The fields of ipm are shared across calls. Note that ipm.customerCd receives the customerId
     * argument and ipm.userId receives the customerCd argument in every request method here.
     */
    public FidoAuthManager ipm;

    public IOnePassLib(Context context, ResultCallback listener) {
        this.ipm = new FidoAuthManager(context, listener);
    }

    /**
     * Builds a new instance on each call, so an operation in progress is tracked only by the
     * instance that started it.
     */
    public static IOnePassLib getInstance(Context context, ResultCallback listener) {
        return new IOnePassLib(context, listener);
    }

    /**
     * Posts {"userName": <Base64 of customerId>} to the FindTid web API, and the reply reaches the
     * holder through FidoResultHandler wrapped by ForwardingResultHandler.
     */
    public static void callFindTid(Context context, String server, String customerId,
            TypedHolder<FidoResultData> holder) {
        // Base64 output holds only letters, digits, '+', '/' and '=', so concatenating it into the
        // JSON string needs no escaping.
        customerId = Base64.toBase64String(customerId.getBytes());
        String param = "{\"userName\":\"" + customerId + "\"}";
        String url = server + "/rpserver/webapi/FIDO/FindTid";
        ForwardingResultHandler handler =
                new ForwardingResultHandler(new FidoResultHandler(holder, context));
        new HttpRequestTask(0, context, param, handler).execute(new String[]{url});
    }

    /**
     * Returns the uppercase hex SHA-256 of url + customer + the cloud API key, always 64
     * characters on success.
     */
    public static String checkSum(String url, String customer) {

        StringBuffer hexString = new StringBuffer();
        String beforeEnc = "";

        try {
            beforeEnc = url + customer + IOnePassSecretLib.getCloudApiKey();
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            // The input is encoded as UTF-8 explicitly, so the digest does not depend on the
            // platform charset.
            byte[] hash = md.digest(beforeEnc.getBytes("UTF-8"));


            for (int i = 0; i < hash.length; i++) {

                // Masking with 0xff turns a negative byte into 0..255, for example byte -1 becomes
                // 255 and then "ff". A single-digit result such as 0x0A gives "a" and is padded to
                // "0a".
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);

            }

            beforeEnc = hexString.toString();
            // Uppercasing happens after padding, so 0x0A ends as "0A".
            beforeEnc = beforeEnc.toUpperCase();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or a failing key lookup, yields an empty
            // string instead of throwing.
            beforeEnc = "";
        }
        return beforeEnc;
    }

    /**
     * Returns true when an authenticator row already exists for the resolved AAID. Otherwise it
     * installs one and returns whether that install succeeded.
     */
    public static boolean initAuthenticator(Context context) {

        AuthDBHelper authDBHelper = AuthDBHelper.getInstance(context);
        String aaid = new UserVerificationResolver().getAaidCode("rsassa_der_key_raw");

        // The AAID string is looked up as bytes in the platform default charset.
        if (authDBHelper.getAuthenticator(aaid.getBytes()) != null) {
            return true;
        } else {
            boolean bTemp = ASMInstallAuth.installAuthenticatorInfo(context, aaid);
            if (!bTemp) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a string of len random decimal digits. With dupCd 1 digits may repeat. With dupCd 2
     * each digit appears at most once. Any other dupCd returns an empty string.
     */
    public static String numberGen(int len, int dupCd) {

        Random rand = new Random();

        String numStr = "";

        for (int i = 0; i < len; i++) {

            String ran = Integer.toString(rand.nextInt(10));

            if (dupCd == 1) {
                numStr += ran;
            } else if (dupCd == 2) {
                if (!numStr.contains(ran)) {
                    numStr += ran;
                } else {
                    // A repeated digit is rejected and i is stepped back so the iteration runs
                    // again. For len 3, drawing 5, 5, 2, 7 gives "527".
                    i -= 1;
                }
            }

        }

        return numStr;

    }

    /**
     * Starts adding a new verification method for an already registered customer. It first
     * launches the activity so the user verifies with the current default method;
     * sendUAFResponseData then continues in states 3 and 4.
     */
    public void addReqRegistration(final String customerCd, final String customerId, int userVerification) {

        Context context = this.ipm.context;

        CustomerDB customerDB = null;
        // A lookup exception leaves customerDB null, which reports "9999" as if no device were
        // registered.
        try {
            customerDB =
                    CustomerDBHelper.getInstance(context).getCustomer(customerId, customerCd);
        } catch (Exception e) {

        }

        if (customerDB != null) {
            // Asking for the method that is already the default fails at once with code "9".
            if (userVerification == customerDB.getDefVerify()) {
                this.ipm.finishWithResult(false, "9", "이미 등록된 인증입니다.");
            } else {


                Integer authType = null;
                // A failed getAuthType lookup is printed and leaves authType null, so the flow
                // continues as if the method were not yet registered.
                try {
                    authType =
                            CustomerDBHelper.getInstance(context).getAuthType(customerId, customerCd, userVerification);
                } catch (Exception ex) {
                    try {
                        throw ex;
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                if (authType == null) {
                    // The requested method is kept in selectedVerification until state 3 succeeds.
                    // userVerification is set to the current default, so the first activity checks
                    // the existing method.
                    this.ipm.selectedVerification = userVerification;
                    int userSelectedVerification = customerDB.getDefVerify();
                    if (!this.ipm.inProgress) {
                        this.ipm.customerCd = customerId;
                        this.ipm.userVerification = userSelectedVerification;
                        if (this.ipm.validateRequest()) {
                            Log.d("IOnePassLib ::: ", "username : [" + customerCd + "]");
                            if (customerCd != null && !customerCd.isEmpty()) {
                                this.ipm.userId = customerCd;
                                this.ipm.inProgress = true;
                                // State 3 sends the next activity result to the re-verification
                                // branch of sendUAFResponseData. Request code 1003 with opType 3
                                // marks this step.
                                this.ipm.state = 3;
                                Intent intent = new Intent(this.ipm.context, UserVerificationResolver.getUserVerificationActivityClass(this.ipm.context));
                                intent.putExtra("opType", 3);
                                intent.putExtra("customerCd", this.ipm.customerCd);
                                intent.putExtra("userSelectVerification", userSelectedVerification);
                                intent.putExtra("userId", this.ipm.userId);
                                ((Activity) this.ipm.context).startActivityForResult(intent, 1003);
                                ((Activity) this.ipm.context).overridePendingTransition(0, 0);
                            } else {
                                Log.e("IOnePassLib ::: ", "username is null");

                            }
                        }
                    }
                } else {
                    this.ipm.finishWithResult(false, "9", "이미 등록된 인증입니다.");
                }
            }

        } else {
            // Reports through the listener directly with the current ipm.state and leaves
            // inProgress unchanged.
            this.ipm.listener.onError(this.ipm.state, "9999", "등록된 장치가 없습니다.");
        }


    }

    /**
     * Removes one verification method from a customer, inside transactions on both the customer
     * and the ASM helpers. It refuses when the customer is missing or only one method remains.
     */
    public void deleteVerification(final String customerCd, final String customerId, int userVerification) {
        if (!this.ipm.inProgress) {
            this.ipm.customerCd = customerId;
            this.ipm.userId = customerCd;
            this.ipm.userVerification = userVerification;
            if (this.ipm.validateRequest()) {
                Log.d("IOnePassLib ::: ", "username : [" + customerCd + "]");
                if (customerCd != null && !customerCd.isEmpty()) {
                    // inProgress is set here and is never cleared in this method except through
                    // the finish calls on ipm.
                    this.ipm.inProgress = true;
                    this.ipm.state = 5;

                    ASMDBHelper asmdbHelper = ASMDBHelper.getInstance(this.ipm.context);
                    CustomerDBHelper customerDBHelper = CustomerDBHelper.getInstance(this.ipm.context);
                    boolean deleteSuccess = false;

                    try {
                        // Transactions begin customer then ASM and are ended in the reverse order
                        // in the finally block.
                        customerDBHelper.beginTransaction();
                        asmdbHelper.beginTransaction();
                        List<Integer> authTypeList =
                                customerDBHelper.getAuthTypeList(customerId, customerCd);

                        CustomerDB customer = customerDBHelper.getCustomer(customerId, customerCd);
                        if (customer == null) {
                            ipm.finishWithResult(false, "9999", "인증장치 삭제에 실패하였습니다.1");
                        } else {
                            // Checking the count before any delete keeps at least one method
                            // registered.
                            if (authTypeList.size() < 2) {
                                ipm.finishWithResult(false, "9999", "마지막 인증수단은 삭제할수 없습니다.");
                            } else {
                                if (customer.getDefVerify() == userVerification) {
                                    // the first remaining method becomes the new default
                                    int newDef = 0;
                                    // With methods [1, 4, 8] and method 1 being both the default
                                    // and the one deleted, the loop picks 4 as the new default.
                                    for (int authType :
                                            authTypeList) {
                                        if (authType != userVerification) {
                                            newDef = authType;
                                            break;
                                        }
                                    }

                                    customer.setDefVerify(newDef);
                                    // An early return skips setTransactionSuccessful, so both
                                    // transactions are ended in finally without being marked
                                    // successful.
                                    deleteSuccess = customerDBHelper.updateCustomer(customer);
                                    if (!deleteSuccess) {
                                        ipm.finishWithResult(false, "9999", "인증장치 삭제에 실패하였습니다.2");
                                        return;
                                    }
                                }

                                // The ASM registration row is removed before the customer's auth
                                // type row, and each failure returns a distinct numbered message.
                                deleteSuccess = asmdbHelper.deleteASMRegisterInfo(customerId, customerCd, userVerification);
                                if (!deleteSuccess) {
                                    ipm.finishWithResult(false, "9999", "인증장치 삭제에 실패하였습니다.3");
                                    return;
                                }

                                deleteSuccess = customerDBHelper.deleteAuthType(customerId, customerCd, userVerification);
                                if (!deleteSuccess) {
                                    ipm.finishWithResult(false, "9999", "인증장치 삭제에 실패하였습니다.4");
                                    return;
                                }

                                // Both transactions are marked only after all deletes succeed, so
                                // a partial delete is never marked successful.
                                asmdbHelper.setTransactionSuccessful();
                                customerDBHelper.setTransactionSuccessful();
                                ipm.finishSuccess();
                            }

                        }


                    } catch (Exception ex) {
                        // An exception finishes with an empty error code and the exception message
                        // as text.
                        ipm.finishWithResult(false, "", ex.getMessage());
                    } finally {

                        asmdbHelper.endTransaction();
                        customerDBHelper.endTransaction();
                    }

                } else {
                    Log.e("IOnePassLib ::: ", "username is null");

                }
            }
        }
    }

    /**
     * Passes 1 as the operation, the same value as OPTYPE_AUTH.
     */
    public void reqAuthentication(final String customerCd, final String customerId, String txContent
            , int userVerification) {
        this.ipm.startAuthentication(customerCd, customerId, txContent, userVerification, 1);
    }

    public void reqAuthentication(final String customerCd, final String customerId, String txContent
            , int userVerification, int operation) {
        this.ipm.startAuthentication(customerCd, customerId, txContent, userVerification, operation);
    }

    /**
     * Asks the relying party for a Dereg request. CustomerCleanupListener handles the server
     * reply, and a later activity result in state 2 ends the operation as a success.
     */
    public void reqDeregistration(final String customerCd, final String customerId) {
        if (!this.ipm.inProgress) {
            this.ipm.customerCd = customerId;
            this.ipm.userId = customerCd;
            // -1 marks that no particular verification method applies to deregistration.
            this.ipm.userVerification = -1;
            if (this.ipm.validateRequest()) {
                Log.d("IOnePassLib ::: ", "username : [" + customerCd + "]");
                if (customerCd != null && !customerCd.isEmpty()) {
                    this.ipm.inProgress = true;
                    this.ipm.state = 2;
                    UAFReqContext reqContext = new UAFReqContext();
                    reqContext.setUsername(customerCd);
                    reqContext.setDeviceInfo(this.ipm.context);
                    // The request context carries the username and device info, and the RP client
                    // wraps it into the UAF request message for the given operation.
                    String UAFRequestContext = reqContext.toJSON();
                    String UAFReqMsg = this.ipm.rpClient.getUAFRequestMsg(Operation.Dereg.toString(), UAFRequestContext);
                    NetworkRequest.requestUaf(EndPoints.getRequestEndpointI(this.ipm.context, this.ipm.baseUrl), 
                            "UAF_OPERATION", UAFReqMsg, new CustomerCleanupListener(this.ipm));
                } else {
                    Log.e("IOnePassLib ::: ", "username is null");

                }
            }
        }
    }

    /**
     * Starts a fresh registration by posting a Reg request. AuthOperationListener handles the
     * reply, and sendUAFResponseData with request code 1000 completes the flow in state 0.
     */
    public void reqRegistration(final String customerCd, final String customerId,
            String txContent, int userSelectedVerification) {
        if (!this.ipm.inProgress) {
            this.ipm.customerCd = customerId;
            this.ipm.userVerification = userSelectedVerification;
            if (this.ipm.validateRequest()) {
                Log.d("IOnePassLib ::: ", "username : [" + customerCd + "]");
                if (customerCd != null && !customerCd.isEmpty()) {
                    this.ipm.userId = customerCd;
                    this.ipm.inProgress = true;
                    this.ipm.state = 0;
                    UAFReqContext reqContext = new UAFReqContext();
                    reqContext.setUsername(customerCd);
                    reqContext.setDeviceInfo(this.ipm.context);
                    // txContent goes into the request context as the issue code, unlike
                    // reqAuthentication where it is passed on as transaction content.
                    reqContext.setIssueCode(txContent);
                    String UAFRequestContext = reqContext.toJSON();
                    Log.e("IOnePassLib ::: ", "UAFRequestMsg=[" + UAFRequestContext + "]");
                    String UAFReqMsg = this.ipm.rpClient.getUAFRequestMsg(Operation.Reg.toString(), UAFRequestContext);
                    NetworkRequest.requestUaf(EndPoints.getRequestEndpointI(this.ipm.context, this.ipm.baseUrl), 
                            "UAF_OPERATION", UAFReqMsg, new AuthOperationListener(this.ipm));
                } else {
                    Log.e("IOnePassLib ::: ", "username is null");

                }
            }
        }
    }

    /**
     * Delegates FCM token registration for userId to ipm.
     */
    public void sendRegInfo(String token, String userId) {
        this.ipm.registerFcmToken(token, userId);
    }

    /**
     * resultCode -1 is Activity.RESULT_OK. Each branch checks its own request code, and a state
     * with no branch, such as 5, does nothing.
     */
    public void sendUAFResponseData(int requestCode, int resultCode, Intent data, String fcmToken) {
        Log.i("IOnePassLib ::: ", "REQUEST CODE : " + requestCode + " / RESULT CODE : " + resultCode);
        // dispatch on the operation currently in progress
        int state = this.ipm.state;
        if (state == 0) {
            Log.i("IOnePassLib ::: ", "REQUEST CODE : " + requestCode + " / RESULT CODE : " + resultCode);
            if (this.ipm.state == 0) {
                // Only request code 1000 with RESULT_OK continues registration. Any other pair
                // ends the operation with an error.
                if (requestCode == 1000 && resultCode == -1) {
                    if (this.ipm.validateRequest()) {
                        try {
                            String sendUAFResponseData = this.ipm.rpClient.getSendUAFResponseData(this.ipm.context,
                                    requestCode, resultCode, data, this.ipm.customerCd, this.ipm.userVerification,
                                    this.ipm.userId);
                            Log.d("IOnePassLib ::: ",
                                    "IOP_FIDO_RP_CLIENT.onActivityResult getSendUAFResponseData : "
                                    + sendUAFResponseData);
                            if (sendUAFResponseData != null) {
                                // The RP client's response data is turned into a registration
                                // response and posted as UAF_OPERATION_COMPLETION_STATUS.
                                // RegistrationListener receives fcmToken for use after the server
                                // replies.
                                String responseMsg = this.ipm.buildRegistrationResponse(sendUAFResponseData);
                                NetworkRequest.requestUaf(EndPoints.getResponseEndpointI(this.ipm.context, this.ipm.baseUrl),
                                        "UAF_OPERATION_COMPLETION_STATUS", responseMsg,
                                        new RegistrationListener(this.ipm, fcmToken));
                            } else {
                                // A null response means the RP client failed. The reported code is
                                // the server error code when it is non-zero, otherwise "UAF_ERR_"
                                // plus the client error code; for example, server code 0 and
                                // client code 5 give "UAF_ERR_5".
                                String errorMessage = RPException.getErrorMessage((short) this.ipm.rpClient.getRPResult()
                                        .getErrorCode());
                                String errorCode = "UAF_ERR_" + this.ipm.rpClient.getRPResult().getErrorCode();
                                this.ipm.finishWithResult(false,
                                        this.ipm.rpClient.getRPResult().getServerErrorCode() != 0
                                        ? String.valueOf(this.ipm.rpClient.getRPResult().getServerErrorCode())
                                        : errorCode, errorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.ipm.finishWithResult(false, "1400", "BAD_REQUEST");
                        }
                    }
                } else if (data != null) {
                    // A missing errorCode extra defaults to 255, which falls through to the
                    // activity error code path.
                    short errorExtra = data.getShortExtra("errorCode", (short) 255);
                    if (9 == errorExtra) {
                        this.ipm.finishWithResult(false, String.valueOf(errorExtra), "이미 인증방법이 등록되었습니다.");
                    } else {
                        short activityErrorCode = this.ipm.rpClient.getActivityErrorCode(data);
                        Log.d("IOnePassLib ::: ",
                                "IOP_FIDO_RP_CLIENT_Working.onActivityResult : " + (int) activityErrorCode);
                        this.ipm.finishWithResult(false, "UAF_ERR_" + (int) activityErrorCode, "");
                    }
                } else {
                    this.ipm.finishWithResult(false, String.valueOf(resultCode), "");
                }
            }
        } else if (1 == state) {
            Log.i("IOnePassLib ::: ", "REQUEST CODE : " + requestCode + " / RESULT CODE : " + resultCode);
            int currentState = this.ipm.state;
            // The outer branch already requires state 1, so this check passes only for state 1
            // with a valid request.
            if ((currentState == 1 || currentState == 3) && this.ipm.validateRequest()) {
                if (requestCode == 1001 && resultCode == -1) {
                    try {
                        String sendUAFResponseData = this.ipm.rpClient.getSendUAFResponseData(this.ipm.context,
                                requestCode, resultCode, data, this.ipm.customerCd, this.ipm.userVerification,
                                this.ipm.userId);
                        Log.d("IOnePassLib ::: ",
                                "IOP_FIDO_RP_CLIENT.onActivityResult sendUAFAuthResponseData : " + sendUAFResponseData);
                        if (sendUAFResponseData != null) {
                            // The authentication response is checked locally before the same data
                            // is posted unchanged as the completion status.
                            this.ipm.verifyAuthenticationResponse(sendUAFResponseData);
                            NetworkRequest.requestUaf(EndPoints.getResponseEndpointI(this.ipm.context, this.ipm.baseUrl),
                                    "UAF_OPERATION_COMPLETION_STATUS", sendUAFResponseData,
                                    new RegistrationCompleteListener(this.ipm));
                        } else {
                            String errorMessage = RPException.getErrorMessage((short) this.ipm.rpClient.getRPResult()
                                    .getErrorCode());
                            String errorCode = "UAF_ERR_" + this.ipm.rpClient.getRPResult().getErrorCode();
                            this.ipm.finishWithResult(false,
                                    this.ipm.rpClient.getRPResult().getServerErrorCode() != 0
                                    ? String.valueOf(this.ipm.rpClient.getRPResult().getServerErrorCode())
                                    : errorCode, errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while building or sending the response ends as "1013".
                        this.ipm.finishWithResult(false, "1013", "AUTHENTICATION_INCOMPLETED");
                    }
                } else if (data != null) {
                    short activityErrorCode = this.ipm.rpClient.getActivityErrorCode(data);
                    // Activity error 16 increments the stored failure count for this customer and
                    // user. Failures in that update are ignored, and the operation still finishes
                    // with "UAF_ERR_16".
                    if (activityErrorCode == 16) {
                        Context context = this.ipm.context;
                        String customerCd = this.ipm.customerCd;
                        String userId = this.ipm.userId;
                        try {
                            CustomerDBHelper.getInstance(context).addCustomerFailCount(customerCd, userId);
                        } catch (Exception e) {
                        }
                    }
                    Log.d("IOnePassLib ::: ",
                            "IOP_FIDO_RP_CLIENT_Working.onActivityResult : " + (int) activityErrorCode);
                    this.ipm.finishWithResult(false, "UAF_ERR_" + (int) activityErrorCode, "");
                } else {
                    this.ipm.finishWithResult(false, String.valueOf(resultCode), "");
                }
            }
        } else if (2 == state) {
            Log.i("IOnePassLib ::: ", "REQUEST CODE : " + requestCode + " / RESULT CODE : " + resultCode);
            if (this.ipm.state == 2) {
                // Both branches finish successfully, so deregistration reports success whatever
                // the activity returned.
                if (requestCode == 1002 && resultCode == -1) {
                    this.ipm.finishSuccess();
                } else {
                    this.ipm.finishSuccess();
                }
            }
        } else if (3 == state) {
            // Any result other than RESULT_OK (-1) in state 3 finishes with the result code.
            if (resultCode == -1) {
                // The verification activity reports its outcome in the "bundle_uvresult" bundle.
                // When that bundle is absent, nothing is finished and the operation stays in
                // progress.
                Bundle bundleExtra = data.getBundleExtra("bundle_uvresult");
                if (bundleExtra != null) {
                    boolean changeAuthYn = bundleExtra.getBoolean("changeAuthYn");
                    int changeAuth = bundleExtra.getInt("changeAuth", -1);
                    // The user chose a different existing method to verify with, so the same
                    // opType 3 step is launched again with that method, and state stays 3.
                    if (changeAuthYn && changeAuth >= 0) {
                        Intent intent = new Intent(this.ipm.context, UserVerificationResolver.getUserVerificationActivityClass(this.ipm.context));
                        intent.putExtra("opType", 3);
                        intent.putExtra("customerCd", this.ipm.customerCd);
                        intent.putExtra("userSelectVerification", changeAuth);
                        intent.putExtra("userId", this.ipm.userId);
                        ((Activity) this.ipm.context).startActivityForResult(intent, 1003);
                        ((Activity) this.ipm.context).overridePendingTransition(0, 0);
                    } else {
                        boolean userCancel = bundleExtra.getBoolean("usercancel");
                        boolean internalError = bundleExtra.getBoolean("internalerror");
                        if (userCancel) {
                            this.ipm.finishWithResult(false, "UAF_ERR_3", "등록이 취소되었습니다.");
                        } else if (internalError) {
                            this.ipm.finishWithResult(false, "UAF_ERR_1", "인증이 실패하였습니다.");
                        } else {
                            // A successful verification with the existing method resets the
                            // customer's failure count, the counterpart of the increment in state
                            // 1.
                            Context context = this.ipm.context;
                            String customerCd = this.ipm.customerCd;
                            String userId = this.ipm.userId;
                            try {
                                CustomerDBHelper.getInstance(context).clearCustomerFailCount(customerCd, userId);
                            } catch (Exception e) {
                            }
                            // existing method verified, now register the newly selected one
                            this.ipm.state = 4;
                            Intent intent = new Intent(this.ipm.context, UserVerificationResolver.getUserVerificationActivityClass(this.ipm.context));
                            // opType 2 with selectedVerification, which addReqRegistration stored,
                            // launches enrollment of the new method. Its result returns in state
                            // 4.
                            intent.putExtra("opType", 2);
                            intent.putExtra("customerCd", this.ipm.customerCd);
                            intent.putExtra("userSelectVerification", this.ipm.selectedVerification);
                            intent.putExtra("userId", this.ipm.userId);
                            ((Activity) this.ipm.context).startActivityForResult(intent, 1003);
                            ((Activity) this.ipm.context).overridePendingTransition(0, 0);
                        }
                    }
                }
            } else {
                this.ipm.finishWithResult(false, String.valueOf(resultCode), "");
            }
        } else if (4 == state && resultCode == -1) {
            Bundle bundleExtra = data.getBundleExtra("bundle_uvresult");
            if (bundleExtra != null) {
                boolean userCancel = bundleExtra.getBoolean("usercancel");
                boolean internalError = bundleExtra.getBoolean("internalerror");
                if (userCancel) {
                    this.ipm.finishWithResult(false, "UAF_ERR_3", "등록이 취소되었습니다.");
                    return;
                }
                if (internalError) {
                    this.ipm.finishWithResult(false, "UAF_ERR_1", "등록이 실패하였습니다.");
                    return;
                }
            }
            this.ipm.finishSuccess();
        } else if (4 == state) {
            // A non-OK result in state 4 finishes with the raw result code, for example "0" for
            // RESULT_CANCELED.
            this.ipm.finishWithResult(false, String.valueOf(resultCode), "");
        }
    }

    /**
     * Sets the base URL that EndPoints reads when reqRegistration, reqDeregistration and
     * sendUAFResponseData build their request and response endpoints.
     */
    public void setFidoServer(String url) {
        this.ipm.baseUrl = url;
    }
}
