#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files and links the app's
# resources with Debian's aapt against them: R classes go to target/r, the packaged resources to
# target/app.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$here")
out="$here/target"
rm -rf "$out/aar" "$out/r"
mkdir -p "$out/aar" "$out/r"
res_args=()
packages="com.c38.iptv"
for f in "$out"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$out/aar/${name%-[0-9]*}"
  mkdir -p "$dir"
  (cd "$dir" && unzip -qo "$f")
  # exoplayer2's ui resources clash with media3-ui's: only its classes are used
  case "$name" in exoplayer-*) rm -rf "$dir/res" ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads no <id name="x"/> in values
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" -A "$top/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$out/r" -F "$out/app.ap_"
