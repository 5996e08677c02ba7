package route;

import java.io.IOException;

/**
 * Runtime wrapper around an {@link IOException}; {@code lastConnectException} starts out
 * as the same exception as {@code firstConnectException}.
 */
public final class RouteException extends RuntimeException {

    public final IOException firstConnectException;
    /**
     * Reassignable; firstConnectException always keeps the exception passed to the constructor.
     */
    public IOException lastConnectException;

    public RouteException(IOException firstConnectException) {

        super(firstConnectException);
        this.firstConnectException = firstConnectException;
        this.lastConnectException = firstConnectException;
    }
}
