#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the aars' classes (and the renamed lifecycle classes) into
# target/classes, makes R.java and the resource apk with Debian's aapt, and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf $t/aar $t/generated-sources/aapt
mkdir -p $t/classes $t/aar $t/test-aar-classes $t/generated-sources/aapt $t/test-classes/com/android/tools

unjar() { unzip -qqo "$1" -d "$2"; }

res=()
pkgs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unjar "$d/classes.jar" $t/classes; fi
    for j in "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unjar "$j" $t/classes; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for a in $t/test-aars/*.aar; do
    if [ -f "$a" ] && [ ! -f $t/aars/$(basename "$a") ]; then
        unzip -qo "$a" classes.jar -d $t/aar/test
        unjar $t/aar/test/classes.jar $t/test-aar-classes
    fi
done
java build/Rename.java $t/lifecycle $t/classes

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/aapt -F $t/resources.ap_
# The app's own src/main/java/com/pelvovex/app/Manifest.java holds the permission aapt would write again.
rm $t/generated-sources/aapt/com/pelvovex/app/Manifest.java

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.pelvovex.app
PROPS
