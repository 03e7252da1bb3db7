#!/usr/bin/env bash
# The Android build steps Maven has no plugin for, run by exec-maven-plugin before compiling:
#  1. the compiled source tree: src/main/java less build/not-yet-compiled.txt
#  2. AAR classes onto the class path (main AARs to classes/, test-only AARs to test-classes/)
#  3. resources linked by aapt v1 (app res first, then every AAR's res) into R.java and resources.ap_
#  4. R classes for library packages and com.garsavex, view bindings, Robolectric's test_config
# Usage: bash build/android-prepare.sh [build dir]
set -euo pipefail
ROOT=$(pwd)
B=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
GEN="$B/generated-sources/android"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 1. sources
rm -rf "$B/src-main"; mkdir -p "$B/src-main"
( cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort \
  | comm -23 - <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$ROOT/build/not-yet-compiled.txt" | sort) \
  | xargs -r cp --parents -t "$B/src-main" )

# 2. AARs: unpack once per set of AARs and version of this script
stamp="$B/aar/.stamp"
want=$( (ls "$B/aar/main" "$B/aar/all"; cat "$0") | md5sum | cut -c1-32)
if [ "$(cat "$stamp" 2>/dev/null)" != "$want" ]; then
  rm -rf "$B/aar/x" "$B/aar/res"; mkdir -p "$B/aar/x" "$B/aar/res" "$B/classes" "$B/test-classes"
  for f in "$B"/aar/all/*.aar; do
    n=$(basename "$f" .aar); d="$B/aar/x/$n"; mkdir -p "$d"
    unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    if [ -f "$B/aar/main/$n.aar" ]; then out="$B/classes"; else out="$B/test-classes"; touch "$d/.test"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi; done
    if [ -d "$d/res" ]; then
      cp -r "$d/res" "$B/aar/res/$n"
      find "$B/aar/res/$n" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    fi
  done
  # aapt2-only syntax and attributes the API-29 framework lacks
  find "$B/aar/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item name="\1" type="fraction">\2%</item>#g' \
    -e 's#[[:space:]]android:lStar="[^"]*"##g' -e '/<item name="android:lStar">/d' \
    -e '/<attr name="android:lStar"/d' -e '/name="android:windowSplashScreen/d' \
    -e '/<item name="android:(windowLayoutInDisplayCutoutMode|enforceNavigationBarContrast|enforceStatusBarContrast|windowLightNavigationBar|fontProviderSystemFontFamily)"/d' \
    -e '/<attr name="android:(fontProviderSystemFontFamily)"/d'
  # <macro name="m">@x/y</macro>: replace uses of @macro/m by the value and drop the macro
  { grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$B/aar/res" || true; } | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1 \2#' | sort -u \
    | while read -r m v; do grep -rl "@macro/$m\b" "$B/aar/res" | xargs -r sed -i "s#@macro/$m\b#$v#g"; done
  find "$B/aar/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E '/<macro name=/d'
  echo "$want" > "$stamp"
fi

# 3. app resources: navigation graphs go in as xml (aapt v1 has no navigation type)
RES="$B/res-app"; rm -rf "$RES"; cp -rL src/main/res "$RES"
for d in "$RES"/navigation*; do [ -d "$d" ] || continue; x="$RES/xml${d##*/navigation}"; mkdir -p "$x"; mv "$d"/* "$x"/; rmdir "$d"; done
find "$RES" -name '*.xml' -print0 | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
find "$RES" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
nav=$(find src/main/res -path '*/navigation*/*.xml' -printf '%f\n' | sed 's/\.xml$//' | sort -u | tr '\n' ' ')

# manifest: the app's plus the <application> children of test-only AARs (e.g. ComponentActivity)
extra=""
for d in "$B"/aar/x/*; do
  [ -f "$d/.test" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  extra+=$(sed -n '/<application/,/<\/application>/p' "$d/AndroidManifest.xml" | sed '1d;$d' | tr '\n' ' ')
done
awk -v extra="$extra" '/<\/application>/ { print extra } { print }' src/main/AndroidManifest.xml > "$B/AndroidManifest.xml"

rm -rf "$GEN"; mkdir -p "$GEN"
args=(-S "$RES"); for r in "$B"/aar/res/*; do args+=(-S "$r"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -I "$FW" -M "$B/AndroidManifest.xml" \
  "${args[@]}" "${assets[@]}" -J "$GEN" --output-text-symbols "$B" -F "$B/resources.ap_" 2>&1 | { grep -v "nothing matches overlay" || true; }

# 4. R classes for libraries and com.garsavex, R.navigation, view bindings
libs=()
for d in "$B"/aar/x/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && libs+=("$pkg=$d/R.txt")
done
java "$ROOT/build/AndroidGen.java" "$GEN" "$B/R.txt" "$RES" "$B/src-main" "$nav" "${libs[@]}"

mkdir -p "$B/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=nl.nornedex.gourban.app\n' \
  "$B/AndroidManifest.xml" "$B/resources.ap_" > "$B/test-classes/com/android/tools/test_config.properties"
