#!/usr/bin/env bash
# Lists the compile errors of every file, ignoring left-out.txt, into target/errors/:
#   kotlin.log  Kotlin's errors (mvn compile -Pall stops after the Kotlin stage when any fails)
#   java.log    javac's errors over all Java files, against the classes of the last build and
#               the Java sources themselves (so a left-out Java file is read, not missing)
# Run after a normal `mvn compile`. A Java error naming a class of a left-out Kotlin file is noise.
set -u
cd "$(dirname "$0")/.."
out=target/errors
mkdir -p "$out"
mvn -B -o dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" -q >/dev/null
cp -a target/classes "$out/classes-before" 2>/dev/null || true
mvn -B -o compile -Pall > "$out/kotlin.log" 2>&1
rm -rf target/classes && mv "$out/classes-before" target/classes
find src/main/java stubs/java target/generated-sources/r -name '*.java' > "$out/sources.txt"
lombok=$(grep -o '[^:]*lombok[^:]*\.jar' "$out/cp.txt" | head -1)
javac -nowarn -Xmaxerrs 1000000 -proc:full -processorpath "$lombok" -implicit:none \
  -cp "target/classes:$(cat "$out/cp.txt")" -sourcepath src/main/java:stubs/java:target/generated-sources/r \
  -d "$out/java-classes" @"$out/sources.txt" > "$out/java.log" 2>&1
echo "Kotlin: $(grep -c '^\[ERROR\] .*\.kt' "$out/kotlin.log") error lines; Java: $(grep -c ': error:' "$out/java.log") errors"
