#!/bin/bash
# Unpacks the AARs, then links resources with aapt (BUILD-NOTES.md, steps 2-3).
set -e
cd "$(dirname "$0")/.."
B=$PWD/target
PKGS=com.android.foundation:com.ralrotix.foundation
RES=(-S src/main/res)

unpack() { # $1: folder of AARs, $2: classes folder
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
}

unpack "$B/aar" "$B/classes"
unpack "$B/aar-test" "$B/test-classes"

for d in "$B"/aar/*/; do
  d=${d%/}
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then PKGS=$PKGS:$p; fi
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
  fi
done

sed -e 's/package="com\.ralrotix\.dar"/package="com.ralrotix.ersdashboard"/' \
    -e 's/android:name="\./android:name="com.ralrotix.dar./g' \
    src/main/AndroidManifest.xml > "$B/AndroidManifest.xml"

mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay --custom-package com.ralrotix.dar \
  -M "$B/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${RES[@]}" --extra-packages "$PKGS" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
