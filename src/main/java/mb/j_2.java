package mb;

import java.io.IOException;

/**
 * Runtime wrapper around an {@link IOException}; {@code q} starts out as the same
 * exception as {@code r}.
 */
public final class j_2 extends RuntimeException {

    public final IOException r;
    /**
     * Reassignable; r always keeps the exception passed to the constructor.
     */
    public IOException q;

    public j_2(IOException r) {

        super(r);
        this.r = r;
        this.q = r;
    }
}
