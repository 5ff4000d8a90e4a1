#!/bin/bash
# Links the app's and the AARs' resources into target/resources.ap_ and writes R.java for the app's
# packages and each AAR's package; Robolectric reads the apk through test_config.properties.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
for f in target/aar/*.aar; do
  d=target/aar/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd target/classes && jar xf "../../$j"); done
done
rm -rf target/classes/META-INF/*.SF target/classes/META-INF/*.RSA target/classes/META-INF/*.DSA
S=(-S src/main/res); X=(com.renmelio.common.fastread.doudou com.renmelio.common.fastread.doudou.common.business.ad
  com.renmelio.earn.fastread.doudou com.renmelio.personal.fastread.doudou)
for d in target/aar/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && X+=("$p")
done
IFS=:; extra="${X[*]}"; unset IFS
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
echo "android_resource_apk=$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
