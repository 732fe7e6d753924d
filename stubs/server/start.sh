#!/bin/sh
# Starts the server stand-in (server.py: HTTPS on 127.0.0.1:443, HTTP on :80) in the background, unless it already answers.
# With "fresh", a running one is stopped first, so that the tests meet the seed data's state.
cd "$(dirname "$0")" || exit 1
OUT=$(pwd)/out
ping() { python3 -c 'import ssl,urllib.request as u;c=ssl.create_default_context(cafile="'"$OUT"'/server.crt");c.check_hostname=False
exit(u.urlopen("https://'"${STANDIN_ADDR:-127.0.0.1}"'/ping",context=c,timeout=2).read()!=b"pong")' 2>/dev/null; }
if [ "${1:-}" = fresh ] && [ -f "$OUT/server.pid" ]; then
    kill "$(cat "$OUT/server.pid")" 2>/dev/null && while ping; do sleep 0.2; done
fi
[ -f "$OUT/server.crt" ] && ping && { echo "server stand-in already running"; exit 0; }
mkdir -p "$OUT"
if [ ! -f "$OUT/server.pem" ] || [ ! -f "$OUT/truststore.jks" ] || [ hosts -nt "$OUT/server.pem" ]; then
    rm -f "$OUT/server.p12" "$OUT/server.pem" "$OUT/server.crt" "$OUT/truststore.jks"
    SAN=$(awk '!/^#/ && NF > 1 && $2 != "localhost" { printf "%sdns:%s", s, $2; s = "," }' hosts)
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=server.example" -ext "SAN=$SAN" \
        -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1 &&
    keytool -exportcert -rfc -alias server -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.crt" >/dev/null 2>&1 &&
    keytool -importcert -noprompt -alias server -file "$OUT/server.crt" -keystore "$OUT/truststore.jks" -storetype JKS \
        -storepass changeit >/dev/null 2>&1 &&
    openssl pkcs12 -in "$OUT/server.p12" -passin pass:changeit -nodes -out "$OUT/server.pem" 2>/dev/null || { echo "certificate failed"; exit 1; }
fi
nohup python3 server.py >>"$OUT/server.log" 2>&1 &
echo $! >"$OUT/server.pid"
for i in $(seq 50); do
    ping && { echo "server stand-in running (pid $(cat "$OUT/server.pid"), log $OUT/server.log)"; exit 0; }
    sleep 0.2
done
echo "server stand-in did not start; see $OUT/server.log"; exit 1
