#!/usr/bin/env bash
# Called by the build (generate-sources), after the AARs are copied to target/aars:
# unpacks them and puts each one's classes in target/classes (target/test-classes for test-only ones), and links
# the app's resources with theirs, with Debian's aapt2 against framework-res.apk, into R.java
# (final ids, for the app and every library package) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
aapt2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $t/flat $t/generated-sources/r $t/classes $t/test-classes
packages=()
linked=()
for file in $t/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar=$t/aars/$name/
    [ -d "$aar" ] && [ "$aar" -nt "$file" ] || unzip -qo "$file" -d "$aar"
    dest=$t/classes
    case $name in monitor|espresso-idling-resource) dest=$t/test-classes ;; esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then
            # 11: the jar had no META-INF to leave out
            unzip -qo "$jar" -d $dest -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        fi
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        [ $t/flat/$name.zip -nt "$aar"res ] || "$aapt2" compile --dir "$aar"res -o $t/flat/$name.zip
        linked+=(-R $t/flat/$name.zip)
        packages+=("$(tr '\n' ' ' < "$aar"AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
    fi
done
"$aapt2" compile --dir src/main/res -o $t/flat/app.zip
"$aapt2" link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${linked[@]}" -R $t/flat/app.zip -A src/main/assets \
    --java $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o $t/resources.ap_
