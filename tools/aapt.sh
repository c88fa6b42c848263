#!/usr/bin/env bash
# Links src/main/res with the AARs' res against Debian's framework-res.apk: generates R for the app
# and for each library that has resources, and the resource apk (with src/main/assets) and manifest that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
# the meeting SDK stand-in reads its resources through R classes of its own packages
packages=(us.zoom.androidlib us.zoom.videomeetings)
for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Debian's aapt (v1) rejects what aapt2 accepts in newer AARs: a format on a framework attribute in a
# styleable (constraintlayout 2) and an @id/ that a layout defines further down (material 1.4)
sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' "$target"/aars/*/res/values/values.xml
sed -i 's/="@id\//="@+id\//g' "$target"/aars/material/res/layout/*.xml
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cysadex.cp.New_Horizon_Communications_1216
PROPS
