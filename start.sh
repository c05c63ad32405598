#!/usr/bin/env bash
# The app's start: builds it, then runs splash in Robolectric against the server stand-in
# (src/test/java/com/app/hfc/Start.java). Commands come on standard input: tap ID, type ID TEXT,
# pick ID POSITION, back, quit.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/classpath.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.app.hfc.Start
