#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): puts the unpacked AARs' classes on the class paths, and
# has Debian's aapt make R for the app, its library package and each AAR's package from the app's
# res/ and every AAR's res/. It also packages the resources and writes the config that Robolectric
# reads them from.
set -eu
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

packages=br.com.calnovex.videoplayerlibrary2
resdirs=(-S "$base/src/main/res")
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for aar in "$target"/aar/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
  [ -d "$aar/res" ] && resdirs+=(-S "$aar/res")
done
for aar in "$target"/aar-test/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/test-aar-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors -I "$framework" \
  -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=air.br.com.calnovex.FLVPlayer
PROPS
