package p4;

import android.content.Context;

import v4.q_2;

public final class f_2 implements ia.a_2 {
    // Selects which object get() builds.
    public final int a;
    public final ia.a_2<Context> b;
    public final ia.a_2<?> c;
    public final ia.a_2<?> d;

    public f_2(ia.a_2 contextProvider, ia.a_2 firstProvider, ia.a_2 secondProvider, int which) {
        this.a = which;
        // Both branches store the same fields. Only the selector differs.
        if (which == 1) {
            this.b = contextProvider;
            this.c = firstProvider;
            this.d = secondProvider;
            return;
        }
        this.b = contextProvider;
        this.c = firstProvider;
        this.d = secondProvider;
    }

    @Override
    public Object get() {
        // 0 builds e_2 from a context and two x4.a_2. Any other value builds q_2 from a context,
        // String and int. Mismatched providers throw ClassCastException.
        switch (this.a) {
            case 0: {
                Context context = this.b.get();
                x4.a_2 primary = (x4.a_2) this.c.get();
                x4.a_2 secondary = (x4.a_2) this.d.get();
                return new e_2(context, primary, secondary);
            }
            default: {
                Context context = this.b.get();
                String str = (String) this.c.get();
                // A null from the provider throws NullPointerException on unboxing.
                int intValue = (Integer) this.d.get();
                return new q_2(context, str, intValue);
            }
        }
    }
}
