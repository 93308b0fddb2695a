// Stand-in for androidx DialogFragment under its scrambled name b.l.a.d.
package b.l.a;

public class d extends androidx.fragment.app.DialogFragment {
}
