#!/bin/sh
# Build step run by Maven before compiling (pom.xml, generate-sources).
# Maven copies the AARs but puts none on a class path: this unpacks each AAR, puts its classes.jar
# (and libs/*.jar) on the class path (target/classes; the test AARs into target/test-aar-classes),
# and has Debian's aapt make R and the resource table (target/resources.ap_) from src/main/res and the
# AARs' res/. R is made for the app, for the meeting module and for each library package whose code
# reads its R, but not for androidx.core: src/main/java/androidx/core/R.java is that class
# (res/values/public.xml keeps its ids).
set -e
T=$1
FW=$2
B=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW is missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/aar/x"
RES=""
PKGS="com.drabefen.fastmeetingcloud"
for kind in main test; do
  out="$T/classes"
  [ "$kind" = test ] && out="$T/test-aar-classes"
  for a in "$T"/aar/$kind/*.aar; do
    [ -f "$a" ] || continue
    d="$T/aar/x/$(basename "$a" .aar)"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"
      mkdir -p "$d"
      unzip -qo "$a" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
      done
      touch "$d/.done"
    fi
    [ "$kind" = main ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && [ "$p" != androidx.core ] && PKGS="$PKGS:$p"
  done
done
ASSETS=""
[ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $RES $ASSETS \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
