#!/usr/bin/env bash
# Runs in generate-sources (see pom.xml): Maven puts no AAR on a class path, so this unpacks each AAR
# that the dependency plugin listed in target/aars.txt, copies its classes into target/classes, and
# has aapt make R and the resources apk from src/main/res and the AARs' res, against Debian's
# framework-res.apk (argument 1). Robolectric finds manifest and apk through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
target=$PWD/target
repo=$(cd ~/.m2/repository && pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_dirs=() packages=()
IFS=: read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  # unpack by repository path: two AARs share a file name (unzip exits 11 on a jar with nothing but META-INF)
  dir=$target/aar/${aar#$repo/}
  dir=${dir%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
