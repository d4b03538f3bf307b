#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes), mends what aapt1 rejects in their res/ (on the unpacked copy), and runs aapt once
# for the app and every library package: R sources in target/generated-sources/r, the resource
# table in target/resources.ap_.
set -e
cd "$(dirname "$0")/target"
S=; P=
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar)
  if [ ! -f "$d/.unpacked" ] || [ ! -d classes/androidx ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} + \
      && find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#@id/#@+id/#g' {} +
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "${P#:}"
