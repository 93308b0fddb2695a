// Stand-in for a bytecode type (scrambled name app.types.r): field a = its sort
// (1 boolean, 2 char, 3 byte, 4 short, 5 int, 6 float, 7 long, 8 double).
package app.types;

public class r {

    public final int a;

    public r(int a) {
        this.a = a;
    }
}
