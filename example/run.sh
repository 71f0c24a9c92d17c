#!/usr/bin/env bash
# Runs the example on this machine: a one-node Kafka broker on localhost:9092, the route files of
# example/routes served at http://nginx/ (the Dev base URL, pointed at 127.0.0.1 by example/hosts),
# then Example with this script's arguments as the values to send.
set -euo pipefail
cd "$(dirname "$0")/.."

mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -pl example -am
mvn -B -q -f example/broker/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
broker_classpath=$(cat example/broker/target/classpath.txt)

work=$(mktemp -d)
pids=()
stop() {
    [ ${#pids[@]} -eq 0 ] || kill "${pids[@]}" 2>/dev/null || true
    wait 2>/dev/null || true
    rm -rf "$work"
}
trap stop EXIT

cp example/broker/server.properties "$work/server.properties"
echo "log.dirs=$work/data" >> "$work/server.properties"
cluster_id=$(java -cp "$broker_classpath" kafka.tools.StorageTool random-uuid 2>/dev/null)
java -cp "$broker_classpath" kafka.tools.StorageTool format -t "$cluster_id" -c "$work/server.properties" > "$work/format.log" 2>&1 \
    || { cat "$work/format.log"; exit 1; }
java -Xmx512m -cp "$broker_classpath" kafka.Kafka "$work/server.properties" > "$work/broker.log" 2>&1 &
pids+=($!)
python3 -m http.server 80 --bind 127.0.0.1 --directory example/routes > "$work/http.log" 2>&1 &
pids+=($!)

for _ in $(seq 120); do
    if (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null; then break; fi
    kill -0 "${pids[0]}" 2>/dev/null || { cat "$work/broker.log"; exit 1; }
    sleep 0.5
done

java -Djdk.net.hosts.file=example/hosts \
    -cp "example/target/classes:$(cat example/target/classpath.txt)" com.telletix.example.Example "$@"
