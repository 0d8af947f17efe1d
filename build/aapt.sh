#!/bin/bash
# Links src/main/res with the resources of every unpacked AAR: writes R.java for the app and each library package,
# the resource APK and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; libs=(); pkgs=()
for f in "$t"/aar-files/*.aar; do
  d="$t/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    # this aapt reads <id name=".."/> only in its long form
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" && { unzip -Z1 "$j"; echo; } >> "$t/aar-classes.list"; done
  fi
done
# the list of unpacked library classes lets build/sources.py clear the project's own classes before each build
if [ ! -f "$t/aar-classes.list" ]; then
  for j in "$t"/aar/*/classes.jar "$t"/aar/*/libs/*.jar; do [ -f "$j" ] && { unzip -Z1 "$j"; echo; } >> "$t/aar-classes.list"; done
fi
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && libs+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
python3 build/newer-attrs.py strip "$t/newer-attrs.txt" "$t"/aar/*/res
mkdir -p "$t/generated-sources/r" "$t/classes/com/android/tools"
pkgs+=(com.obdevan.fineadkeyboardsdk com.lantatix.common com.lantatix.finead com.lantatix.finechubsdk com.jalvano.feature)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${libs[@]}" -S "$t/aar-ids" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
python3 build/newer-attrs.py patch "$t/newer-attrs.txt" "$t/generated-sources/r"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$pkg
P
