#!/bin/bash
# Build step (generate-sources): unpacks the AARs that Maven resolved into the class folders and makes
# R and the resource package with Debian's aapt, then tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $fw ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip
fi
t=$PWD/target
rm -rf "$t/aar" "$t/gen"
mkdir -p "$t/aar" "$t/gen" "$t/classes" "$t/test-classes/com/android/tools"
main=$(tr ':' '\n' < "$t/aars.txt")
res=()
pkgs=()
for aar in $(tr ':' '\n' < "$t/test-aars.txt"); do
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    out="$t/test-classes"
    if grep -qxF "$aar" <<< "$main"; then
        out="$t/classes"
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I $fw -J "$t/gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=bollywood.photo.frame
EOF
