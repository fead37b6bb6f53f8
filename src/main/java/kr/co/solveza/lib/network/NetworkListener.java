package kr.co.solveza.lib.network;

/**
 * Receives each request's outcome; handleSuccess's second argument is the sent body or null.
 */
public interface NetworkListener {
    void handleError(String errorCode, String errorMessage);
    void handleSuccess(String resultMessage, String responseMessage);
}
