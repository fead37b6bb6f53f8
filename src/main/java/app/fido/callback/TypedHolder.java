package app.fido.callback;

/**
 * FidoResultHandler에 전달되는 리스너를 나타내는 표식 인터페이스.
 */
public interface TypedHolder<T> {}
