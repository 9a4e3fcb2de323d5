#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied to target/aar, puts their classes
# in the build's output folder, and has aapt make the resource APK and every R class that the code
# and the AARs use, all compiled there too.
set -euo pipefail
cd target
rm -rf aar-unpacked gen && mkdir -p gen classes aar-unpacked
packages=mozilla.components.ui.icons
resources=()
for aar in aar/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
done
# aapt 1 reads ids only as <item type="id">, and the framework of API 29 has no android:lStar.
find aar-unpacked -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; /android:lStar/d' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${resources[@]}" \
    -J gen -F resources.apk --extra-packages "$packages"
javac -nowarn -d classes $(find gen -name R.java)
