package kr.co.solveza.lib.core.model;

/**
 * Answer of the RP server's FindTid call: returnCode ("0000" = found) and the pending transaction
 * id (externalIdentifier).
 */
public class FidoResultData {
    /**
     * There are no setters. The fields are filled directly and stay null when absent.
     */
    public String returnCode;
    public String externalIdentifier;

    public String getReturnCode() {
        return returnCode;
    }

    public String getExternalIdentifier() {
        return externalIdentifier;
    }
}
