#!/bin/sh
# Starts the stand-ins for the app's outside services (not the real ones), each in the background:
# Azurite, the blob storage emulator from npm, and ServiceStub.java, the stand-in for the
# school-device REST service. PIDs and logs go to stubs/.run/.
# Usage: stubs/start.sh [servicePort 8099] [blobPort 10000]    stubs/start.sh stop
cd "$(dirname "$0")" || exit 1
RUN=.run
SERVICE_PORT=${1:-8099}
BLOB_PORT=${2:-10000}
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar

stop() {
    for f in $RUN/*.pid; do
        [ -f "$f" ] && kill "$(cat "$f")" 2>/dev/null
        rm -f "$f"
    done
}

wait_for() {
    i=0
    until curl -s -o /dev/null "$1"; do
        i=$((i + 1))
        if [ $i -gt 120 ]; then echo "$1 did not answer, see stubs/$RUN/" >&2; exit 1; fi
        sleep 0.5
    done
}

if [ "$1" = stop ]; then stop; exit 0; fi
mkdir -p $RUN
stop
[ -x .azurite/node_modules/.bin/azurite-blob ] ||
    npm install --prefix .azurite --no-audit --no-fund azurite@3.37.0 >$RUN/npm.log 2>&1 || { echo "npm install failed, see stubs/$RUN/npm.log" >&2; exit 1; }
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.9 >$RUN/mvn.log 2>&1

# one storage account per district, as the seed names them
AZURITE_ACCOUNTS=$(node -e 'console.log(require("./seed.json").Districts.map(d => d.StorageAccount + ":" + d.StorageKey).join(";"))') \
    .azurite/node_modules/.bin/azurite-blob --blobHost 127.0.0.1 --blobPort "$BLOB_PORT" --inMemoryPersistence \
    --disableTelemetry >$RUN/azurite.log 2>&1 &
echo $! >$RUN/azurite.pid
wait_for "http://127.0.0.1:$BLOB_PORT/"

java -cp "$GSON" ServiceStub.java "$SERVICE_PORT" "$BLOB_PORT" seed.json >$RUN/service.log 2>&1 &
echo $! >$RUN/service.pid
wait_for "http://127.0.0.1:$SERVICE_PORT/"

echo "blob storage (Azurite) http://127.0.0.1:$BLOB_PORT/<district account>  pid $(cat $RUN/azurite.pid)"
echo "service stub           http://127.0.0.1:$SERVICE_PORT/  pid $(cat $RUN/service.pid)"
