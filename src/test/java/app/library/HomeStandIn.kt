package app.library

import com.sun.net.httpserver.HttpsServer
import org.junit.rules.ExternalResource
import stubs.home.HomeServer

/** The home stand-in on port 443 for a test class's tests, as its companion's `@ClassRule`. */
class HomeStandIn : ExternalResource() {
    private lateinit var server: HttpsServer

    override fun before() {
        server = HomeServer.start(443)
    }

    override fun after() = server.stop(0)
}
