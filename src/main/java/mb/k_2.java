package mb;

import e6.yi;

import ib.h0_2;
import ib.s_2;
import ib.w_2;

import ka.n_2;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Holds the proxy list for one address and a cursor b into it.
 */
public final class k_2 {

    public final ib.a_2 e_4;
    public final f9.d_2 f;
    public final ib.f_2 g;
    public final s_2 h;

    public List<? extends Proxy> a;
    public List<? extends InetSocketAddress> c;
    public final List<h0_2> d;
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

    public k_2(ib.a_2 address, f9.d_2 routeDatabase, ib.f_2 call, s_2 eventListener) {

        yi.d(address, "address");
        yi.d(routeDatabase, "routeDatabase");
        yi.d(call, "call");
        yi.d(eventListener, "eventListener");
        this.e_4 = address;
        this.f = routeDatabase;
        this.g = call;
        this.h = eventListener;
        this.a = n_2.q;
        this.c = n_2.q;
        this.d = new ArrayList();

        // Proxies: the address's own proxy, else what its selector returns, else NO_PROXY.
        {
            w_2 url = address.a;
            Proxy proxy = address.j;
            yi.d(url, "url");
            List list;
            // An explicit proxy on the address wins; the selector is never consulted.
            if (proxy != null) {

                list = e.h_2.f(proxy);
            } else {

                URI uri = url.g();
                // A URI without a host skips the selector and connects directly.
                if (uri.getHost() == null) {

                    list = jb.c_2.l(new Proxy[]{Proxy.NO_PROXY});
                } else {

                    List<Proxy> proxiesOrNull = address.k_3.select(uri);
                    // A null or empty selector answer falls back to a direct connection.
                    if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {

                        list = jb.c_2.l(new Proxy[]{Proxy.NO_PROXY});
                    } else {

                        list = jb.c_2.x(proxiesOrNull);
                    }
                }
            }

            this.a = list;
            // Start the cursor at the first proxy.
            this.b = 0;
        }
    }

    public static final class a_2 {

        public int a;
        public final List<h0_2> b;

        public final boolean a() {

            return (a < b.size());
        }

        /**
         * Returns items in list order; throws NoSuchElementException once all are taken.
         */
        public final h0_2 b() {

            if (!a()) {

                throw new NoSuchElementException();
            }
            List<h0_2> list = this.b;
            int current = a;
            a = current + 1;
            return list.get(current);
        }


        public a_2(List<h0_2> b) {

            this.b = b;
        }
    }
}
