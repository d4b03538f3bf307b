package g.b.a;

/**
 * Stand-in for an outside call made from App.onCreate that nothing here identifies: it does
 * nothing.
 */
public class k_2 {
    public static void i(boolean enabled) {
    }
}
