#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes to the class path, res to aapt) and runs Debian's aapt
# to make R and target/resources.ap_, which Robolectric reads through test_config.properties
# (with the manifest, whose targetSdkVersion it reads only from there).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar src/main/assets
res=() pkgs=()
unpack() { # aar, classes dir
  local d=$t/aar/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do # exit 11: a jar with nothing but META-INF
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  local p; p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
  return 0
}
for a in $t/aars/main/*.aar; do unpack "$a" $t/classes; done
for a in $t/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$a")" ] || unpack "$a" $t/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
# Robolectric reads the manifest file for its receivers and targetSdkVersion (aapt merges no library manifest).
echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml" >> $t/test-classes/com/android/tools/test_config.properties
