#!/bin/bash
# Build step (called by the pom in generate-sources): puts the AARs' classes on the class path,
# links src/main/res with the AARs' res/ through Debian's aapt, writes one identical R class for
# every R package the code imports, and tells Robolectric where the resource package is.
#   resources.sh BUILD_DIR MAIN_PACKAGE EXTRA_PACKAGES(colon-separated) LOCAL_REPO
set -euo pipefail
build=$1 pkg=$2 extra=$3 repo=$4
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$build/aars classes=$build/classes gen=$build/generated-sources/r
mkdir -p "$classes" "$gen" "$build/test-classes/com/android/tools"

# each AAR unpacked into aars/<name>/
for aar in "$build"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [[ -d $dir && $dir -nt $aar ]] && continue
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  # Debian's aapt reads <id name="x"/> only in its older form, <item type="id" name="x"/>
  [[ -d $dir/res ]] && find "$dir/res" -name '*.xml' -path '*/values*' -exec \
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
done

# the AARs' classes.jar and libs/*.jar, unpacked into the output folder (on every class path)
for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
  [[ -f $jar ]] || continue
  stamp=$build/aar-stamps/$(echo "$jar" | md5sum | cut -c1-16)
  [[ -f $stamp && $stamp -nt $jar ]] && continue
  (cd "$classes" && jar xf "$jar")
  mkdir -p "$build/aar-stamps" && touch "$stamp"
done
rm -rf "$classes/META-INF/"*.SF "$classes/META-INF/"*.RSA "$classes/META-INF/"*.DSA

# framework resources to link against: android-all 14 (Debian's API 29 framework lacks
# attributes that androidx core's resources need, such as android:lStar)
framework=$repo/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar
[[ -f $framework ]] || framework=/usr/share/android-framework-res/framework-res.apk

# R packages: ours, and each AAR's own
pkgs=$extra
res_args=(-S "$top/src/main/res")
for dir in "$aars"/*/; do
  [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]] && res_args+=(-S "$dir/res")
  if [[ -f $dir/AndroidManifest.xml ]]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [[ -n $p && $p != "$pkg" ]] && pkgs="$pkgs:$p"
  fi
done

apk=$build/resources.ap_
assets_args=()
[[ -d $top/src/main/assets ]] && assets_args=(-A "$top/src/main/assets")
newest=$(find "$top/src/main/res" "$top/src/main/assets" "$top/src/main/AndroidManifest.xml" "$0" -newer "$apk" 2>/dev/null | head -1 || true)
if [[ ! -f $apk || -n $newest || ! -d $gen/${pkg//.//} ]]; then
  rm -rf "$gen" && mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets_args[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$pkgs" -F "$apk.tmp"
  mv "$apk.tmp" "$apk"
fi

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$apk
android_custom_package=$pkg
PROPS
