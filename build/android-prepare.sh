#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): puts the classes of every AAR on the class
# paths, then runs Debian's aapt over the app's and the libraries' resources to write R (final ids)
# and the resources apk that Robolectric reads in its default (binary) resource mode.
set -euo pipefail
T=target
X=$T/aar-x
R=$T/generated-sources/r
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$R"

unpack() { # aar, classes dir
  local aar=$1 dest=$2 name
  name=$(basename "$aar" .aar)
  if [ ! -d "$X/$name" ] || [ "$aar" -nt "$X/$name" ]; then
    rm -rf "${X:?}/$name"; mkdir -p "$X/$name"
    unzip -qq -o "$aar" -d "$X/$name"
  fi
  [ -f "$X/$name/classes.jar" ] && unzip -qq -o "$X/$name/classes.jar" -x 'META-INF/*' -d "$dest"
  for j in "$X/$name"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*' -d "$dest"; done
  return 0
}

res_args=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
packages=cn.bramemex.mvp.rx:com.common
for aar in $T/aar/main/*.aar $T/aar/jetified/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$T/classes"
  name=$(basename "$aar" .aar)
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$X/$name/res" ] && [ -n "$(ls -A "$X/$name/res")" ]; then
    res_args+=(-S "$X/$name/res")
    pkg=$(grep -o 'package="[^"]*"' "$X/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  fi
done
for jar in $T/aar/jetified/*.jar; do
  [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$T/classes"
done
for aar in $T/aar/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" --extra-packages "$packages" -J "$R" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pelmeto.liao
PROPS
