#!/usr/bin/env bash
# Starts the program under Robolectric, its host: builds it, starts the servers it talks to
# (tools/servers.sh), then runs host.Start, which creates the real App from the manifest, launches
# the launcher activity and prints and screenshots (target/start/*.png) each activity that comes up.
set -eu
cd "$(dirname "$0")/.."
mvn -B -q test-compile
if [ ! -f target/classes/com/cysadex/global/App.class ]; then
  echo "start: com.cysadex.global.App does not compile yet (see left-out.txt); nothing to start" >&2
  exit 1
fi
trap 'bash tools/servers.sh stop' EXIT
bash tools/servers.sh start
mvn -B -q surefire:test -Pstart
