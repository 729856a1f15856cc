#!/usr/bin/env bash
# Called by Maven (antrun) in generate-sources: puts the AAR libraries' classes on the class path,
# makes the R classes of the app and of each library with Debian's aapt, and the resources APK
# with the configuration that Robolectric reads.  Usage: android-resources.sh TARGET FRAMEWORK_RES
set -euo pipefail
target=$1 framework=$2
base=$(pwd)
x=$target/aar-x
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # $1 = folder of AARs, $2 = class output folder
  for aar in $(find "$1" -name '*.aar' 2>/dev/null | sort); do
    d=$x/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true)
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && unzip -qo "$j")
    done
    echo "$d" >> "$x/list.new"
  done
}
if [ ! -f "$x/list" ]; then # once per clean build
  rm -f "$x/list.new"
  unpack "$target/aar" "$target/classes"
  unpack "$target/aar-test" "$target/test-classes"
  # aapt 1 does not know some newer resource syntax of the libraries
  find "$x" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  find "$x" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  mv "$x/list.new" "$x/list"
fi

packages=() libres=()
for d in $(cat "$x/list"); do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages+=("$p")
  [ -d "$d/res" ] && libres+=(-S "$d/res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
  -I "$framework" -F "$target/resources.ap_" -J "$target/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=net.galneria.khotaba
PROPS
