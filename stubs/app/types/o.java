// Stand-in for a bytecode method visitor (scrambled name app.types.o): b(...) = visit a method call instruction,
// passed on to the next visitor if there is one.
package app.types;

public class o {

    protected final o a;

    public o() {
        this(null);
    }

    public o(o next) {
        this.a = next;
    }

    /** A method call instruction: opcode, owner internal name, method name, descriptor. */
    public void b(int opcode, String owner, String name, String descriptor) {
        if (a != null) {
            a.b(opcode, owner, name, descriptor);
        }
    }
}
