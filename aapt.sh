#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that copy-dependencies put in target/aars:
# their classes go into target/classes, their resources are made readable for aapt1. Then one
# aapt call makes R for the app and every library, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
res=()
packages=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d target/classes; fi
  done
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$dir/res" ] || continue
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i -E 's/"@id\//"@+id\//g' {} +
  res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
