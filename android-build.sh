#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class paths, and has Debian's aapt make R and the
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes/com/android/tools generated-sources/r
res=() packages=()
for file in $(find aars -name '*.aar' | sort); do
    dir="$PWD/aar/$(echo "${file#aars/}" | tr / _)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$file")
    # Robolectric's own AARs (androidx.test) serve the tests only.
    case "$file" in aars/androidx/*) out=test-classes ;; *) out=classes ;; esac
    [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$extra" -J generated-sources/r -F hfc.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$PWD/hfc.ap_
android_custom_package=com.app.hfc
EOF
