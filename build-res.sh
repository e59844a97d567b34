#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AndroidX and Material AARs, puts their
# classes on the class path, and runs Debian's aapt over src/main/res and the libraries' res/ to
# make R.java and the resource apk that Robolectric loads.
set -e
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
RES=(-S src/main/res)
PKGS=com.android.inputmethod.latin
unpack() {
    local d=$T/aar-x/$(basename "$1" .aar)
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    # aapt reads <id> only as <item type="id">, and no new format for a framework attr
    sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        "$d"/res/values*/*.xml 2>/dev/null || true
    sed -i 's/="@id\//="@+id\//g' "$d"/res/layout*/*.xml 2>/dev/null || true
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
}
for a in $T/aar/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
    -A src/main/assets -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.misaren.myphotokeyboard
PROPS
