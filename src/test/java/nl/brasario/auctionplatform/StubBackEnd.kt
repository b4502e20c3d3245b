package nl.brasario.auctionplatform

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The stand-in back end (stubs/server), started once as a process of its own on this machine; the
 * app is pointed at it through the test screen's custom endpoint setting.
 */
object StubBackEnd {
    val url: String by lazy { start(0).second }

    /**
     * Starts a stand-in on [port] (0: a free one), its last lot closing [lastLotClosesIn] seconds
     * after the start when given; it stops with the tests or when destroyed.
     */
    fun start(port: Int, lastLotClosesIn: Int? = null): Pair<Process, String> {
        val jar = File("stubs/server/target/stub-server.jar")
        check(jar.isFile) { "Build the stand-in back end first: mvn -f stubs/server/pom.xml package" }
        val process = ProcessBuilder(listOfNotNull("java", "-jar", jar.path, "$port", lastLotClosesIn?.toString())).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy(); process.waitFor(5, TimeUnit.SECONDS) })
        val reader = process.inputStream.bufferedReader()
        val taken = generateSequence { reader.readLine() }.first { it.startsWith("STUB_SERVER_PORT=") }.substringAfter('=')
        Thread { reader.forEachLine { } }.apply { isDaemon = true }.start()
        return process to "http://127.0.0.1:$taken"
    }

    /**
     * Points the app in [context] at the stand-in at [url], as the test screen's custom endpoint
     * does.
     */
    fun use(context: Context, url: String = this.url) {
        File(context.filesDir, "app_settings.json").writeText("""{"customEP":{"prefix":"$url"}}""")
    }

    /**
     * Places a bid through the stand-in's REST API, as another bidder (or the customer [bidder])
     * would; gives the HTTP status.
     */
    fun placeBid(lotId: String, amount: Long, url: String = this.url, bidder: String = "guest"): Int =
        send("POST", "$url/api/v1/lots/$lotId/bids", """{"amount":$amount,"bidder":"$bidder"}""").responseCode

    /**
     * Sends [body] (none for a GET) to the stand-in's [url], in the session [token] if any; gives
     * the connection, whose answer is read from it.
     */
    fun send(method: String, url: String, body: String? = null, token: String? = null): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection
    }
}
