#!/usr/bin/env bash
# Builds the native-library stand-ins in stubs/native (NAME.c -> $1/native/libNAME.so) for the host
# JVM, so that the program's classes that call System.loadLibrary("NAME") run unchanged.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$B/native"
for c in "$ROOT"/stubs/native/*.c; do
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" "$c" -o "$B/native/lib$(basename "$c" .c).so"
done
