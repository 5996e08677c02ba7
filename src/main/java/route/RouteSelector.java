/*
 * Works out, once at construction, the ordered list of proxies to try for one address, and holds
 * the cursors for walking through them and their routes. The address's own proxy wins; otherwise
 * its proxy selector is asked for the URL's URI, and a URI with no host, or a null or empty
 * answer, falls back to a single NO_PROXY. hasNext is true while either a proxy past the cursor or
 * a postponed route remains. The nested Selection is a separate cursor over a fixed list of
 * routes.
 */
package route;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Route;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RouteDatabase;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Holds the proxy list for one address and a cursor nextProxyIndex into it.
 */
public final class RouteSelector {

    public final Address address;
    public final RouteDatabase routeDatabase;
    public final Call call;
    public final EventListener eventListener;

    public List<? extends Proxy> proxies;
    public List<? extends InetSocketAddress> inetSocketAddresses;
    public final List<Route> postponedRoutes;
    /**
     * Position in proxies of the next proxy to try; hasNextProxy compares it against
     * proxies.size().
     */
    public int nextProxyIndex;

    /**
     * True while some proxy past index nextProxyIndex remains or postponedRoutes is non-empty.
     */
    public final boolean hasNext() {

        return (hasNextProxy() || !postponedRoutes.isEmpty());
    }

    public final boolean hasNextProxy() {

        return (nextProxyIndex < proxies.size());
    }

    public RouteSelector(Address address, RouteDatabase routeDatabase, Call call, EventListener eventListener) {

        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(routeDatabase, "routeDatabase");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(eventListener, "eventListener");
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        // Placeholders so every list field is non-null before the block below replaces proxies;
        // inetSocketAddresses and postponedRoutes stay empty here.
        this.proxies = CollectionsKt.emptyList();
        this.inetSocketAddresses = CollectionsKt.emptyList();
        this.postponedRoutes = new ArrayList();

        // Proxies: the address's own proxy, else what its selector returns, else NO_PROXY.
        {
            HttpUrl url = address.url();
            Proxy proxy = address.proxy();
            Intrinsics.checkNotNullParameter(url, "url");
            List list;
            if (proxy != null) {

                list = CollectionsKt.listOf(proxy);
            } else {

                URI uri = url.uri();
                // With no host there is nothing to pass to the proxy selector, so it is never
                // consulted.
                if (uri.getHost() == null) {

                    list = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
                } else {

                    List<Proxy> proxiesOrNull = address.proxySelector().select(uri);
                    // A null answer and an empty list are handled the same way.
                    if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {

                        list = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
                    } else {

                        list = Util.toImmutableList(proxiesOrNull);
                    }
                }
            }

            this.proxies = list;
            // Every branch above yields at least one proxy, so right after construction
            // hasNextProxy returns true.
            this.nextProxyIndex = 0;
        }
    }

    public static final class Selection {

        public int nextRouteIndex;
        public final List<Route> routes;

        public final boolean hasNext() {

            return (nextRouteIndex < routes.size());
        }

        public final Route next() {

            // With two routes, next returns index 0, then index 1, and a third call throws here.
            if (!hasNext()) {

                throw new NoSuchElementException();
            }
            List<Route> list = this.routes;
            int current = nextRouteIndex;
            nextRouteIndex = current + 1;
            return list.get(current);
        }


        public Selection(List<Route> routes) {

            this.routes = routes;
        }
    }
}
