#!/usr/bin/env bash
# Puts the classes of each AAR dependency on the class path and makes R for the app and its libraries with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=()
for a in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ] && unzip -qo "$a" -d "$d" && [ -f "$d/classes.jar" ]; then
    case "$d" in
      *androidx.test*) out="$t/test-classes" ;;
      *) out="$t/classes" ;;
    esac
    unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.obtato.user\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
