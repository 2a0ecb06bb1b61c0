#!/bin/bash
# Run by the pom before compiling: unpacks each AAR's classes onto the class path (compile AARs
# into target/classes, test-only ones into target/test-classes), then has aapt build R for the app
# and each library, and the resources apk that Robolectric loads.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
res="-S ../src/main/res"
: > packages
for aar in aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar/$name
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    out=test-classes
    [ -f "aar/main/$name.aar" ] && out=classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    [ -s "$dir/R.txt" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" >> packages
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(sort -u packages | paste -sd:)" -J generated-sources/r -F resources.apk
