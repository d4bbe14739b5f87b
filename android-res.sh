#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes in target/classes, compiles the app's resources with theirs
# through Debian's aapt into target/resources.ap_ and the libraries' R classes into target/gen,
# and writes the test_config.properties that tells Robolectric where they are.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar-x $t/gen $t/lstar
mkdir -p $t/aar-x $t/gen $t/classes $t/lstar/res/values $t/test-classes/com/android/tools
res=()
packages=()
for aar in $t/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    if [ -d "$d/res" ]; then
        # aapt1 rejects the short <id name="x"/> tag.
        find "$d/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -f "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

# androidx.core needs android:attr/lStar, which this framework-res lacks: a tiny "android"
# package holding only that attr, at its real id.
echo '<manifest package="android"/>' > $t/lstar/AndroidManifest.xml
cat > $t/lstar/res/values/lstar.xml <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M $t/lstar/AndroidManifest.xml -S $t/lstar/res -F $t/lstar/lstar.apk

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $fw -I $t/lstar/lstar.apk \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/gen -F $t/resources.ap_ 2> $t/aapt.log || { cat $t/aapt.log >&2; exit 1; }
# The app's R and androidx.cardview's R are committed with their own ids.
rm -f $t/gen/com/talravia/suryatv/R.java $t/gen/androidx/cardview/R.java

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talravia.suryatv
PROPS
