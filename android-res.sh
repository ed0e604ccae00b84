#!/bin/bash
# Android steps Maven has no plugin for; run by maven-antrun-plugin in generate-sources.
#  1. explode every AAR that maven-dependency-plugin copied to target/aars/{main,test}/
#  2. AAR classes -> target/classes (main) or target/test-classes (test-only AARs)
#  3. Debian's aapt: R.java for the app and every library package + resource APK
#  4. com/android/tools/test_config.properties: Robolectric loads that APK (binary resources)
# usage: android-res.sh <project.build.directory>   (cwd = project base dir)
set -euo pipefail
shopt -s nullglob
T=$(realpath "$1"); B=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt cannot read android-all

for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for a in "$T"/aars/$scope/*.aar; do
    d=$T/aar/$scope/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  done
done

# AAR res/ is written for aapt2; make it digestible for aapt (v1) linking against API 29:
#  <id name="x"/> -> <item type="id" name="x"/>;  no format= on android: attrs in declare-styleable
for v in "$T"/aar/main/*/res/values*/*.xml; do
  sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' "$v"
done
#  android: attrs newer than API 29 (core's android:lStar): keep the styleable field name the
#  AAR classes use (ColorStateListItem_android_lStar) via a local attr "android_lStar"
aapt dump resources $FW | grep -oE 'android:attr/[A-Za-z_]+' | sed 's#.*/##' | sort -u > "$T/fw-attrs.txt"
for a in $(cat "$T"/aar/main/*/res/values*/*.xml | grep -oE '<attr name="android:[A-Za-z_]+"' \
           | sed 's/.*://;s/"//' | sort -u | comm -23 - "$T/fw-attrs.txt"); do
  sed -i "s#<attr name=\"android:$a\"#<attr format=\"reference|color|dimension|float|integer|boolean|string\" name=\"android_$a\"#g" \
      "$T"/aar/main/*/res/values*/*.xml
done
rm -rf "$T"/aar/main/*/res/*-v[3-9][0-9]   # API 30+ resource dirs need a newer framework-res
#  aapt cannot resolve @id/x before the @+id/x later in the same file: pre-declare every id
mkdir -p "$T/aapt-ids/values"
{ echo '<resources>'
  find src/main/res "$T"/aar/main/*/res -name '*.xml' -exec cat {} + | grep -oE '@\+id/[A-Za-z0-9_]+' \
    | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#' || true
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"

# R packages: the project's own library packages + the package of every AAR
EXTRA=com.bratalia.tools.integral:com.zenvivel.switchmodel:com.calnonix.library:com.pelverix.body:com.lorvonor.lib:com.vallelia.dlmgr
RES=(-S src/main/res)            # first -S wins on duplicates: app, then AARs, then the ids
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && EXTRA="$EXTRA:$p"
done
RES+=(-S "$T/aapt-ids")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  "${RES[@]}" "${ASSETS[@]}" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pocket.calculators
PROPS
