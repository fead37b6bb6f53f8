/*
 * Passes each response string, null included, unchanged to the wrapped callback, so it can be used
 * wherever an HttpClientFactory.ResultCallback is expected.
 */
package app.fido.flow;

/**
 * 받은 결과를 다른 ResultCallback에 그대로 전달하는 단순 포워더.
 */
public class ForwardingResultHandler implements HttpClientFactory.ResultCallback {

    public final HttpClientFactory.ResultCallback delegate;

    public ForwardingResultHandler(HttpClientFactory.ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void resultData(String result) {
        delegate.resultData(result);
    }
}
