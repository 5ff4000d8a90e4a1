#!/bin/bash
# The start command: builds, then launches the app under Robolectric against the API stand-in
# (com.renmelio.raisedog.host.StartApp), writing target/screen.png and printing the texts shown.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
java -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.renmelio.raisedog.host.StartApp
