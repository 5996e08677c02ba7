package app.vpn

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.server.ServerItem
import app.servers.ServerRepository
import java.io.BufferedReader
import java.io.InputStreamReader

// Pings all servers in parallel for at most three seconds, then picks one of the three fastest at random.
suspend fun fastServer(onResult: (ServerItem) -> Unit) {
    // The copy is sorted below, so the shared server list keeps its order.
    val serverList = ArrayList(ServerRepository.fastServers)
    withTimeoutOrNull(3000L) {
        serverList.forEach { server ->
            launch {
                pingServer(server)
            }
        }
    }
    if (serverList.size > 1) {
        serverList.sortBy { it.latency }
    }
    // An empty list makes random() throw; with fewer than three servers, any server can be picked.
    val randomServer = serverList
        .take(3)
        .random()
    onResult(randomServer)
}

private fun pingServer(server: ServerItem) {
    // A failed ping keeps 1000 ms, so that server sorts last.
    var latency = "1000"
    // -w 2 caps each ping at two seconds, inside the three-second window.
    val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "2", server.address))
    process.waitFor()
    if (process.exitValue() == 0) {
        val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
        val lines = mutableListOf<String>()
        bufferedReader.forEachLine {
            lines.add(it)
        }
        val line = lines
            .filter { it.startsWith("rtt min/avg/max/mdev = ") }[0]
        // The minimum round-trip time follows the 23-character prefix, up to the next '/'
        val index = line.indexOf('/', 23)
        latency = line.substring(23, index)
    }
    process.destroy()
    server.latency = latency.toFloat()
}
