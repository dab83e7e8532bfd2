#!/bin/sh
# Makes what points the app's fixed HTTPS host names (openlibrary.org for stubs/openlibrary, library-cloud.example
# for stubs/home) at this machine, as JVM settings rather than code, under target/tls/ (nothing binary is committed):
#   ca.p12          a test CA (password changeit)
#   server.p12      the stand-in servers' key, its certificate signed by the CA for both names: javax.net.ssl.keyStore
#   truststore.p12  the CA alone, for clients: javax.net.ssl.trustStore
#   hosts           openlibrary.org (and localhost and this machine's name) on 127.0.0.1, library-cloud.example on
#                   127.0.0.2, since both servers need port 443: jdk.net.hosts.file
# The build runs it before the tests (pom.xml, exec execution `tls`); it does nothing when target/tls is complete.
set -e
cd "$(dirname "$0")/../.."
dir=target/tls
grep -qs '^127.0.0.2 library-cloud.example' $dir/hosts && exit 0
rm -rf $dir
mkdir -p $dir
pass=changeit
keytool -genkeypair -keystore $dir/ca.p12 -storepass $pass -alias ca -keyalg EC -dname "CN=Stand-in test CA" \
    -ext bc:c -validity 3650
keytool -exportcert -keystore $dir/ca.p12 -storepass $pass -alias ca -rfc -file $dir/ca.pem
keytool -importcert -noprompt -keystore $dir/truststore.p12 -storepass $pass -alias ca -file $dir/ca.pem
keytool -genkeypair -keystore $dir/server.p12 -storepass $pass -alias server -keyalg EC -dname "CN=openlibrary.org"
keytool -certreq -keystore $dir/server.p12 -storepass $pass -alias server |
    keytool -gencert -keystore $dir/ca.p12 -storepass $pass -alias ca -rfc -outfile $dir/server.pem -validity 3650 \
        -ext san=dns:openlibrary.org,dns:library-cloud.example -ext eku=serverAuth
keytool -importcert -noprompt -keystore $dir/server.p12 -storepass $pass -alias ca -file $dir/ca.pem
keytool -importcert -keystore $dir/server.p12 -storepass $pass -alias server -file $dir/server.pem
printf '127.0.0.1 openlibrary.org localhost %s\n127.0.0.2 library-cloud.example\n' "$(uname -n)" > $dir/hosts
