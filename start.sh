#!/usr/bin/env bash
# Builds when needed and starts the program in a scratch folder (default target/run), which
# holds a copy of the game-folder stand-in stubs/wow and gets emp.config and backup.lua. The
# audio device stand-in (stubs/sound) is on the classpath. To start afresh, delete
# target/run/emp.config, or give another folder under target/ as the first argument.
set -euo pipefail
cd "$(dirname "$0")"
run=${1:-target/run}
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
[ -d "$run/wow" ] || { mkdir -p "$run" && cp -r stubs/wow "$run/"; }
classpath="$PWD/target/classes:$PWD/target/test-classes:$(cat target/classpath.txt)"
cd "$run"
ProgramFiles="$PWD" exec java -cp "$classpath" app.EMPApp
