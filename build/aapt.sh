#!/bin/bash
# Copies the sources that are in the build (all of src/main/java but the files named in
# build/excluded.txt) to target/included-src, then links src/main/res with every library's res
# into R classes and the resource APK that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
rm -rf target/included-src && mkdir -p target/included-src
(cd src/main/java && find . -name '*.kt' -o -name '*.java') | sed 's#^\./##' | sort \
  | comm -23 - <(grep -v '^#' build/excluded.txt | sed '/^$/d' | sort) \
  | (cd src/main/java && xargs cp --parents -t ../../../target/included-src)
A=libs/target/aars
OUT=target/generated-sources/r; rm -rf $OUT; mkdir -p $OUT target/res-apk
S=""; P="com.brasario.components"
for d in $A/*/; do
  [ -d $d/res ] || continue
  # Debian's aapt v1 knows only <item type="id">, and API 29 has no android:lStar: a local attr of
  # that field name keeps core's R.styleable whole. Layouts may name an id before it is declared.
  find $d/res -name "*.xml" -path "*values*" -exec sed -i -E "s#<attr name=\"android:lStar\"/>#<attr name=\"android_lStar\" format=\"float\"/>#; s#<id name=\"([^\"]*)\"( )?/>#<item type=\"id\" name=\"\1\"/>#g; s#<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"#<attr name=\"\1\"#g" {} +
  find $d/res -name "*.xml" -path "*layout*" -exec sed -i "s#\"@id/#\"@+id/#g" {} +
  find $d/res -maxdepth 1 -type d -name '*-v3[1-9]*' -exec rm -rf {} +
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  S="$S -S $d/res"; P="$P:$pkg"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $OUT --extra-packages $P -F target/res-apk/resources.ap_ 2>&1 | grep -v "^warning" | head -40
test -f target/res-apk/resources.ap_
