#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (argument: their paths, ':'-joined), puts their
# classes in target/classes and merges their res with the app's into R and a resource
# package with Debian's aapt; tells Robolectric where both are.
set -eu
aars=target/aar gen=target/generated-sources/r tools=target/test-classes/com/android/tools
rm -rf "$aars" "$gen" && mkdir -p "$aars" "$gen" "$tools" target/classes
res=() pkgs=()
for aar in ${1//:/ }; do
  d=$aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
  if [ -d "$d/res" ]; then
    # aapt v1 reads no aapt2-style <id name="x"/>
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=\("[^"]*"\)/<item type="id" name=\1/g'
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$PWD/target/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" com.dalvetix.softwareupdater.systemupdate > "$tools/test_config.properties"
