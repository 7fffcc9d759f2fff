#!/bin/bash
# Starts the Solr server of the search module in the background (SolrLauncher: core "search" at
# http://127.0.0.1:8983/solr/search, Solr home src/main/solr, index and log under target/),
# unless it already answers, and waits until the core answers its ping.
# "stubs/solr/run.sh stop" stops the server that this script started.
cd "$(dirname "$0")/../.." || exit 1
PROJECT=$(pwd)
PING=http://127.0.0.1:8983/solr/search/admin/ping
PIDFILE=target/solr.pid

if [ "$1" = stop ]; then
    if [ -f $PIDFILE ]; then
        PID=$(cat $PIDFILE)
        kill "$PID" 2>/dev/null
        for i in $(seq 60); do kill -0 "$PID" 2>/dev/null || break; sleep 1; done
        rm -f $PIDFILE
    fi
    exit 0
fi

if curl -sf "$PING" | grep -q '"OK"'; then
    exit 0
fi

mkdir -p target
mvn -q -B -f stubs/solr/pom.xml compile dependency:build-classpath \
    -Dmdep.outputFile="$PROJECT/target/solr-classpath.txt" || exit 1
nohup java -Dsolr.log.dir="$PROJECT/target" -Dlog4j2.level=WARN \
    -cp "stubs/solr/target/classes:$(cat target/solr-classpath.txt)" \
    ixrano.platform6.stubs.solr.SolrLauncher "$PROJECT" > target/solr.log 2>&1 &
PID=$!
echo $PID > $PIDFILE
for i in $(seq 180); do
    if curl -sf "$PING" | grep -q '"OK"'; then
        exit 0
    fi
    if ! kill -0 $PID 2>/dev/null; then
        rm -f $PIDFILE
        break
    fi
    sleep 1
done
echo "Solr did not answer at $PING; see target/solr.log" >&2
exit 1
