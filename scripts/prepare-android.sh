#!/usr/bin/env bash
# Build step run by the pom (generate-sources): puts the AARs' classes on the class path, links the
# app's and the AARs' resources with Debian's aapt into R classes and a resource package, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/android.stamp
if [ -f "$STAMP" ] && [ -z "$(find pom.xml src/main/res src/main/AndroidManifest.xml scripts -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=(-S src/main/res)
PACKAGES=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x "META-INF/*.MF" "META-INF/*.SF" "META-INF/*.RSA" "META-INF/versions/*" module-info.class 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt reads <item type="id"> only; framework-res.apk is API 29 and lacks android:lStar (API 31),
    # which is put back in R below.
    find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA"
# Put android:lStar (0x01010647) back into ColorStateListItem, where AndroidX core reads it.
python3 - $T/generated-sources/r <<'PY'
import pathlib, re, sys
for f in pathlib.Path(sys.argv[1]).rglob('R.java'):
    s = f.read_text()
    m = re.search(r'public static final int\[\] ColorStateListItem = \{\s*([^}]*)\}', s)
    if not m or '0x01010647' in m.group(1):
        continue
    ids = [x.strip() for x in m.group(1).split(',') if x.strip()]
    new = sorted(ids + ['0x01010647'], key=lambda x: int(x, 16))
    at = new.index('0x01010647')
    s = s[:m.start(1)] + ', '.join(new) + s[m.end(1):]
    def shift(mm):
        i = int(mm.group(2))
        return mm.group(1) + str(i + 1 if i >= at else i) + ';'
    s = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);', shift, s)
    s = s.replace('public static final int ColorStateListItem_alpha',
                  'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_alpha' % at, 1)
    f.write_text(s)
PY
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=com.pelmenix.vision
PROPS
touch "$STAMP"
