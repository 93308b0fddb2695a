// Stand-in for the JOSE library's JWE encryption method (scrambled name c.n.a.e_2): an algorithm name such as "A128GCM".
package c.n.a;

public class e_2 extends a_2 {

    public e_2(String name) {
        super(name, null);
    }
}
