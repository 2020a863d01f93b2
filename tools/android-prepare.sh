#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (classes into
# target/classes, resources beside them), runs Debian's aapt to make R for the app and for each
# library package with resources plus the resource apk, and writes the config Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aar=$target/aar
mkdir -p "$aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # unpack <aar file> <classes dir>
    local name; name=$(basename "$1" .aar)
    [ -d "$aar/$name" ] && return 0
    mkdir -p "$aar/$name"
    unzip -q -o "$1" -d "$aar/$name"
    [ -f "$aar/$name/classes.jar" ] && unzip -q -o "$aar/$name/classes.jar" -d "$2"
    for jar in "$aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}
for f in "$target"/aars/*.aar; do unpack "$f" "$target/classes"; done
for f in "$target"/test-aars/*.aar; do unpack "$f" "$target/test-classes"; done

# constraintlayout's values repeat android: attributes with a format, which aapt refuses.
cl=$(ls -d "$aar"/constraintlayout-2*)
sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' "$cl/res/values/values.xml"

# Library packages with resources, named by their manifests; places' res is left out (aapt
# rejects it).
res_args=() packages=()
for d in "$aar"/*/; do
    name=$(basename "$d")
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    case $name in places-*) continue ;; esac
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" -F "$target/resources.apk" 2> >(grep -v "nothing matches overlay" >&2)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$target/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ixnelin.switchmobile
CONF
