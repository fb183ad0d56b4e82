#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar-files,
# puts their classes into target/classes, and has Debian's aapt build R for the app and for every
# library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

unpack() { # $1: folder of AARs, $2: class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # a test folder holds only the AARs that the main folder lacks
    if [ "$1" != $T/aar-files ] && [ -e $T/aar-files/$name.aar ]; then continue; fi
    dir=$T/aar/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.done"
    fi
    mkdir -p "$2"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack $T/aar-files $T/classes
unpack $T/aar-test-files $T/test-classes

# aapt 1 can't read some newer resource forms: rewrite them in place, idempotently
rm -rf $T/aar/material/res/values-v31 $T/aar/material/res/color-v31
for res in $T/aar/*/res; do
  [ -d "$res" ] || continue
  find "$res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+)%</dimen>#<item type="dimen" format="fraction" name="\1">\2%</item>#g' {} +
  find "$res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
    's{(<declare-styleable\b.*?</declare-styleable>)}{my $s=$1; $s=~s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; $s=~s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; $s}gse' {} +
  find "$res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
done

# library res folders, dependents before dependencies, core last
ORDER="material appcompat appcompat-resources constraintlayout viewpager2 recyclerview swiperefreshlayout
 coordinatorlayout drawerlayout cardview fragment activity transition dynamicanimation vectordrawable-animated
 vectordrawable legacy-support-core-utils loader localbroadcastmanager print documentfile viewpager
 customview cursoradapter interpolator lifecycle-viewmodel-savedstate lifecycle-livedata lifecycle-livedata-core
 lifecycle-viewmodel lifecycle-runtime savedstate core-runtime versionedparcelable annotation-experimental core-ktx core"
RES_ARGS=(); PACKAGES=()
add_lib() {
  local dir=$T/aar/$1
  [ -d "$dir" ] || return 0
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
}
listed=" $(echo $ORDER) "
for lib in $ORDER; do add_lib "$lib"; done
for dir in $T/aar/*/; do
  lib=$(basename "$dir")
  case "$listed" in *" $lib "*) ;; *) add_lib "$lib" ;; esac
done

rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${RES_ARGS[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
