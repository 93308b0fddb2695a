// Stand-in for a library node type (scrambled name g.a.a.n): the code only creates empty ones.
package g.a.a;

public class n {

    public n() {
    }
}
