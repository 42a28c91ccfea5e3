#!/usr/bin/env bash
# The resource step: readies the unpacked AARs, runs aapt over our res and theirs (making R and the
# resource package Robolectric reads) and puts the AARs' classes where javac, kotlinc and surefire see them.
# The AARs come from Maven's copy-dependencies as target/aars/<artifact>.aar (test ones in target/test-aars).
# Usage: resources.sh <target dir> <generated R dir>
set -euo pipefail
target=$1; gen=$2
cd "$(dirname "$0")/.."
mkdir -p "$gen" "$target/classes" "$target/test-classes"
for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  dir=${file%.aar}; rm -rf "$dir"; mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
done
res_args=(); packages=()
for aar in "$target"/aars/*/; do
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
  if [ -d "$aar/res" ]; then
    # aapt 1 does not know the <id name="x"/> tag
    { grep -rl '<id name=' "$aar/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$aar/res")
  fi
  package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && [ "$package" != com.google.android.play.corecommon ] && packages+=("$package")
done
for aar in "$target"/test-aars/*/; do
  [ -f "$aar/classes.jar" ] && (cd "$target/test-classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J "$gen" -F "$target/ixnotes.ap_"
