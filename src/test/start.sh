#!/bin/sh
# The start command (README, "Start"): builds the app, its tests and the stand-ins, then runs the start driver
# (src/test/java/org/jallaza/sepia/StartDriver.kt), which opens MainActivity under Robolectric and reads commands
# from standard input. Run from anywhere, as root (the stand-in servers listen on port 443), after `python3 setup.py`.
set -e
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/start.classpath </dev/null >&2
exec java -Djna.library.path=stubs/colophon_ffi/target/release -Drobolectric.usePreinstrumentedJars=false \
    -Drobolectric.offline=true -Drobolectric.dependency.dir=target/robolectric-deps \
    -Djdk.net.hosts.file=target/tls/hosts -Djavax.net.ssl.trustStore=target/tls/truststore.p12 \
    -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.keyStore=target/tls/server.p12 \
    -Djavax.net.ssl.keyStorePassword=changeit \
    -cp "target/test-classes:target/classes:$(cat target/start.classpath)" org.jallaza.sepia.StartDriver
