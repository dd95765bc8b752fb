#!/bin/bash
# Puts the AARs that Maven copied to target/aars on the class path and makes R with Debian's aapt.
# Each AAR's classes (and libs/*.jar) go into target/classes; androidx.test parts that Robolectric brings go
# into target/test-classes. The app's res/ and each AAR's res/ go through one aapt run, which writes
# com.bellerio.R and an R for every library package, and the resource APK that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/unpacked $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/unpacked/$name
  case $name in androidx.test*) dest=$t/test-classes ;; *) dest=$t/classes ;; esac
  if [ ! -e "$dir/.done" ] || [ ! -e "$dest/.unpacked-$name" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    touch "$dir/.done" "$dest/.unpacked-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# aapt runs again only when the manifest or a resource changed; R is swapped in whole
if [ ! -e $t/resources.ap_ ] || [ -n "$(find src/main/AndroidManifest.xml src/main/res -newer $t/resources.ap_ | head -1)" ]; then
  rm -rf $t/r.new && mkdir -p $t/r.new
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r.new \
    --extra-packages "$extra" -F $t/resources.ap_.new
  rm -rf $t/generated-sources/r && mv $t/r.new $t/generated-sources/r && mv $t/resources.ap_.new $t/resources.ap_
fi
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.bellerio
EOF
