#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars: each classes.jar into $1/classes (so it is on the
# compile and test class path), each res/ handed to Debian's aapt, which generates R.java for the
# app's package, the other R packages the code imports and the AARs' own packages, and packs the
# resources that Robolectric reads (binary resources mode, through test_config.properties).
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
OUT=${RES_OUT:-$B}
GEN=$OUT/generated-sources/r
mkdir -p "$B/aar" "$B/classes" "$GEN" "$OUT/generated-test-resources/com/android/tools"
RES_ARGS=(-S "$ROOT/src/main/res")
PKGS=(res webres cashdesk app app.cashdesk autoupdateres fj transition
  com.fentadex.logistics.common com.fentadex.commonbusiness com.fentadex.commonbusiness.citychooser
  com.fentadex.ymm.widget com.fentadex.ymm.lib_ping com.lorvonix.lib.commonbusiness.ymmbase
  com.lorvonix.lib.ui com.lorvonix.lib.album com.lorvonix.lib.inbox com.lorvonix.lib.update
  com.lorvonix.lib.util com.lorvonix.lib.share com.lorvonix.lib.lib_network_mock
  com.lib.xiwei.common.autoupdate com.hyphenate.easeui)
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aar/$name"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$B/classes"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
# the app's assets and the stand-ins for its tool binaries (stubs/assets), as one assets folder
rm -rf "$OUT/assets"; mkdir -p "$OUT/assets"
cp -r "$ROOT/src/main/assets/." "$ROOT/stubs/assets/." "$OUT/assets"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$OUT/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$OUT/resources.ap_"
cat > "$OUT/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=com.fentadex.logistics
PROPS
