package route;

import java.io.IOException;

/**
 * Runtime wrapper around an {@link IOException}; {@code q} starts out as the same
 * exception as {@code r}.
 */
public final class RouteException extends RuntimeException {

    public final IOException r;
    /**
     * Reassignable; r always keeps the exception passed to the constructor.
     */
    public IOException q;

    public RouteException(IOException r) {

        super(r);
        this.r = r;
        this.q = r;
    }
}
