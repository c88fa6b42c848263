#!/bin/sh
# Builds the stand-in for the native SIP stack's libraries into OUTDIR: libpjsua-wrap.so and empty libraries under the other names PJSUA loads.
set -e
out=${1:?usage: build.sh OUTDIR}
here=$(cd "$(dirname "$0")" && pwd)
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libpjsua-wrap.so" "$here/pjsua_wrap.c" -lpthread
for name in stlport_shared webrtc_audio_preprocessing crypto ssl h264dec yuv MetaQR; do
    gcc -shared -fPIC -x c /dev/null -o "$out/lib$name.so"
done
