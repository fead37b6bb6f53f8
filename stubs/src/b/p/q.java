// Stand-in for androidx.lifecycle.Observer under its obfuscated name b.p.q (a = onChanged).
package b.p;

public interface q<T> {
    void a(T t);
}
