#!/bin/sh
# Called by Maven (generate-sources) with the project's AARs as one ':'-separated list, in
# resolution order. Unpacks each into target/aar/, puts its classes into target/classes, and runs
# aapt once: R.java for the app package and every library package, plus the resource APK that
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -eu
T=target S= P=
rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r
IFS=:
for aar in $1; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes || [ $? = 1 ]   # 1 = empty jar
  done
  [ ! -d "$d/res" ] || S="$S -S $d/res"
  P="$P:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
unset IFS
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages "${P#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
