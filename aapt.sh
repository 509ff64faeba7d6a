#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes on the classpath and makes R and the resource apk with aapt.
set -eu
cd target
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes generated-sources/r
res="" packages=""
for kind in main test; do
  for f in aars/$kind/*.aar; do
    [[ -e $f ]] || continue
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    out=classes; [[ $kind == test ]] && out=test-classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [[ -e $jar ]] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [[ $kind == main ]] || continue
    [[ -d $d/res ]] && res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  done
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
  --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
