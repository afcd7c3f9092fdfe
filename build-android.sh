#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# In:  src/main/AndroidManifest.xml, src/main/res, [src/main/assets], $2/aar/*.aar (maven-dependency-plugin:copy)
# Out: $2/classes/                          classes.jar (+ libs/*.jar) of every AAR -> on every classpath
#      $2/generated-sources/r/**/R.java     R of the app package + an R for every AAR package
#      $2/android/resources.ap_             binary resources + assets for Robolectric
#      $2/test-classes/com/android/tools/test_config.properties   (tells Robolectric where they are)
#      $2/included-sources/                 src/main/java less the files named in excluded-sources.txt
# Needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res
set -euo pipefail; shopt -s nullglob
B=$(cd "${1:-.}" && pwd); T=${2:-$B/target}
FW=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt can't read android-all
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "build-android.sh: needs 'apt-get install -y aapt android-framework-res'" >&2; exit 1
fi
O=$T/android; R=$T/generated-sources/r
rm -rf "$O" "$R"; mkdir -p "$O/lib" "$O/assets" "$R" "$T/classes"

# Debian's aapt is aapt v1; rewrite (a copy of) res dirs that use aapt2-only syntax.
aapt1_compat() {
  if [ -d "$1/navigation" ]; then       # no 'navigation' type in aapt1: graphs become xml resources
    mkdir -p "$1/xml"; mv "$1"/navigation/* "$1/xml/"; rmdir "$1/navigation"
  fi
  find "$1" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -E \
    -e 's#"@id/#"@+id/#g' -e 's#@navigation/#@xml/#g' {} +
}

# The files of src/main/java that don't compile yet are named, one path a line, in excluded-sources.txt.
I=$T/included-sources; rm -rf "$I"; cp -r "$B/src/main/java" "$I"
if [ -f "$B/excluded-sources.txt" ]; then
  { grep -v '^\s*\(#\|$\)' "$B/excluded-sources.txt" || true; } | sed 's#^src/main/java/##' | (cd "$I" && xargs -r rm -f)
fi

cp -r "$B/src/main/res" "$O/res"; aapt1_compat "$O/res"
if [ -d "$B/src/main/assets" ]; then cp -r "$B/src/main/assets/." "$O/assets/"; fi
S=(-S "$O/res"); PKGS=()
for f in "$T"/aar/*.aar; do
  d=$O/lib/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$O/assets/"; fi
  if [ -d "$d/res" ]; then aapt1_compat "$d/res"; S+=(-S "$d/res"); fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# One aapt run: the app's res first (it wins), each AAR's res as an overlay.
# (Its messages name the staged copy; line numbers are unchanged, so point them back at src/main/res.)
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -A "$O/assets" \
  -I $FW -J "$R" -F "$O/resources.ap_" 2>&1 | sed "s#$O/res/#$B/src/main/res/#"

# R of the app package (constant ids). Library code reads e.g. androidx.appcompat.R$styleable
# fields with getstatic, so each AAR package gets an R whose nested classes extend the app's:
# field resolution finds the inherited values (instead of a 40k-line copy per library).
APP_R=$(find "$R" -name R.java); APP_PKG=$(sed -n 's/^package \(.*\);/\1/p' "$APP_R")
sed -i 's/public static final class/public static class/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' "$APP_R")
for p in "${PKGS[@]}"; do
  if [ -z "$p" ] || [ "$p" = "$APP_PKG" ]; then continue; fi
  mkdir -p "$R/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$R/${p//.//}/R.java"
done

# Robolectric's build-system API; 4.18.1 reads exactly these three keys (res and assets come from the apk).
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$O/resources.ap_
android_custom_package=$APP_PKG
EOF

# The copies in target/aar were only input: drop them so that a changed version never leaves
# two copies of one library behind (maven-dependency-plugin:copy fetches them again each build).
rm -rf "$T/aar"
