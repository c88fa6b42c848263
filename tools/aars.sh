#!/usr/bin/env bash
# Unpacks each AAR that the build copied into $1 (its res/ for aapt, its manifest for the package
# name) and puts its classes in $2, the output folder, which both compilers and the tests read.
# The output folder starts afresh from them at each build, so no class of a left-out file stays.
set -euo pipefail
aars=$1 classes=$2
mkdir -p "$aars/classes"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$dir/.done" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$aars/classes"
  done
  # Debian's aapt knows ids only as <item type="id">, not the newer <id> tag
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' -exec \
    sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
  touch "$dir/.done"
done
rm -rf "$classes" && cp -al "$aars/classes" "$classes"
