/*
 * Tests the proxy choice of this package's RouteSelector on a fixed Address. The Address's own
 * proxy wins; otherwise the ProxySelector's answer is used; otherwise the connection is direct. It
 * also checks that RouteSelector.Selection hands out its routes one at a time and then throws.
 */
package route

import okhttp3.*
import okhttp3.internal.connection.RouteDatabase
import org.junit.Assert.*
import org.junit.Test
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import javax.net.SocketFactory

class ProxySelectionTest {
    private val chosen = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("p", 1))
    private val answered = Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("s", 2))

    /**
     * Builds an Address on port 80 with no TLS settings, whose ProxySelector returns the given
     * list, including null, for any URI.
     */
    private fun address(host: String, proxy: Proxy?, answer: List<Proxy>?) = Address(host, 80, Dns.SYSTEM,
        SocketFactory.getDefault(), null, null, null, Authenticator.NONE, proxy, listOf(Protocol.HTTP_1_1),
        listOf(ConnectionSpec.CLEARTEXT), object : ProxySelector() {
            override fun select(uri: URI?) = answer
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })

    /**
     * Builds a RouteSelector for that address and returns the proxy list it holds right after
     * construction.
     */
    private fun proxies(host: String, proxy: Proxy?, answer: List<Proxy>?): List<Proxy> {
        val call = OkHttpClient().newCall(Request.Builder().url("http://$host/").build())
        return RouteSelector(address(host, proxy, answer), RouteDatabase(), call, EventListener.NONE).proxies
    }

    @Test
    fun theAddressProxyElseTheSelectorsAnswerElseADirectConnection() {
        assertEquals(listOf(chosen), proxies("a.test", chosen, listOf(answered)))
        assertEquals(listOf(answered), proxies("a.test", null, listOf(answered)))
        assertEquals(listOf(Proxy.NO_PROXY), proxies("a.test", null, emptyList()))
        // A null answer from the selector falls back to a direct connection, just as an empty list
        // does.
        assertEquals(listOf(Proxy.NO_PROXY), proxies("a.test", null, null))
        // java.net.URI finds no host in "a_b.test", so the selector is not asked
        assertEquals(listOf(Proxy.NO_PROXY), proxies("a_b.test", null, listOf(answered)))
    }

    @Test
    fun aSelectionHandsItsRoutesOutInOrder() {
        val routes = listOf(chosen, answered).map { Route(address("a.test", null, null), it, InetSocketAddress.createUnresolved("a", 80)) }
        val selection = RouteSelector.Selection(routes)
        // Two calls give the two routes in the order they were passed in, and a third call has
        // none left.
        assertEquals(routes, listOf(selection.next(), selection.next()))
        assertThrows(NoSuchElementException::class.java) { selection.next() }
    }
}
