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
 * Holds the proxy list for one address and a cursor b into it.
 */
public final class RouteSelector {

    public final Address e_4;
    public final RouteDatabase f;
    public final Call g;
    public final EventListener h;

    public List<? extends Proxy> a;
    public List<? extends InetSocketAddress> c;
    public final List<Route> d;
    public int b;

    /**
     * True while some proxy past index b remains or d is non-empty.
     */
    public final boolean a() {

        return (b() || !d.isEmpty());
    }

    public final boolean b() {

        return (b < a.size());
    }

    public RouteSelector(Address address, RouteDatabase routeDatabase, Call call, EventListener eventListener) {

        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(routeDatabase, "routeDatabase");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(eventListener, "eventListener");
        this.e_4 = address;
        this.f = routeDatabase;
        this.g = call;
        this.h = eventListener;
        this.a = CollectionsKt.emptyList();
        this.c = CollectionsKt.emptyList();
        this.d = new ArrayList();

        // Proxies: the address's own proxy, else what its selector returns, else NO_PROXY.
        {
            HttpUrl url = address.url();
            Proxy proxy = address.proxy();
            Intrinsics.checkNotNullParameter(url, "url");
            List list;
            // An explicit proxy on the address wins; the selector is never consulted.
            if (proxy != null) {

                list = CollectionsKt.listOf(proxy);
            } else {

                URI uri = url.uri();
                // A URI without a host skips the selector and connects directly.
                if (uri.getHost() == null) {

                    list = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
                } else {

                    List<Proxy> proxiesOrNull = address.proxySelector().select(uri);
                    // A null or empty selector answer falls back to a direct connection.
                    if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {

                        list = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
                    } else {

                        list = Util.toImmutableList(proxiesOrNull);
                    }
                }
            }

            this.a = list;
            // Start the cursor at the first proxy.
            this.b = 0;
        }
    }

    public static final class Selection {

        public int a;
        public final List<Route> b;

        public final boolean a() {

            return (a < b.size());
        }

        /**
         * Returns items in list order; throws NoSuchElementException once all are taken.
         */
        public final Route b() {

            if (!a()) {

                throw new NoSuchElementException();
            }
            List<Route> list = this.b;
            int current = a;
            a = current + 1;
            return list.get(current);
        }


        public Selection(List<Route> b) {

            this.b = b;
        }
    }
}
