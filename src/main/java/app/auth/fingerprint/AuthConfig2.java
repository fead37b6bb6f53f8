package app.auth.fingerprint;

/**
 * Who is verified and how: serviceId is the customer code, userId the user, mode the screen's
 * opType (0 and 2 register, others authenticate).
 */
public class AuthConfig2 {
    public String serviceId;
    public String userId;
    public int mode;

    public AuthConfig2(String serviceId, String userId, int mode) {
        this.serviceId = serviceId;
        this.userId = userId;
        this.mode = mode;
    }
}
