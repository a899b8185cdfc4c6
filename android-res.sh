#!/usr/bin/env bash
# Called by Maven (generate-sources). Maven puts no AAR on a class path, so this unpacks each AAR and puts its classes
# where javac, kotlinc and the tests find them, then runs Debian's aapt over the app's and the AARs' resources:
# zenvatix.me.parentapp.R and the libraries' R classes (final ids), and the compiled resources that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
# Nothing to do when no resource, library or this script changed since the last run.
[ -z "$(find src/main/res src/main/AndroidManifest.xml pom.xml "$0" -newer "$T/resources.ap_" 2>/dev/null)" ] &&
  [ -f "$T/resources.ap_" ] && [ -d "$T/classes/androidx" ] && exit 0

# aapt reads the older resource syntax: rewrite what newer AARs write in aapt2's (macros, <id>, formats on android:
# attributes, forward @id references, fractions as dimens) and API 31's android:lStar under the name that keeps
# androidx.core's R.styleable field.
AAPT1='BEGIN { for my $f (@ARGV) { open my $h, "<", $f; local $/; my $s = <$h>;
    $macro{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g } }
  s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
  s/\@macro\/(\w+)/$macro{$1}/g;
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
  s/"\@id\//"\@+id\//g;
  s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
  s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;'

res=() packages=()
for file in "$T"/aar/*.aar; do
  aar="${file%.aar}"
  rm -rf "$aar" && unzip -qo "$file" -d "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' >/dev/null 2>&1 || [ -f "$aar/AndroidManifest.xml" ]
  # androidx.test's monitor is for the tests alone.
  case "$aar" in */monitor-*) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$dest" >/dev/null
  [ -d "$aar/res" ] || continue
  # Resources for API 30 and above name framework resources that API 29's framework-res lacks.
  rm -rf "$aar"/res/*-v3[0-9]*
  find "$aar/res" -name '*.xml' -exec perl -0pi -e "$AAPT1" {} +
  res+=(-S "$aar/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  # androidx.cardview's R is checked in with its numbers.
  [ "$package" != androidx.cardview ] && packages+=("$package")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=zenvatix.me.parentapp
PROPS
