// Stand-in for the JOSE library's algorithm class (scrambled name c.n.a.a_2): a named algorithm.
package c.n.a;

public class a_2 {

    public final String name;

    public final p requirement;

    public a_2(String name, p requirement) {
        if (name == null) {
            throw new IllegalArgumentException("The algorithm name must not be null");
        }
        this.name = name;
        this.requirement = requirement;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && name.equals(((a_2) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
