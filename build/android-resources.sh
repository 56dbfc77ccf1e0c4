#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the AARs (classes into target/classes, test AARs
# into target/test-classes) and the apklib (sources and res), links every res folder with aapt into
# R classes and a resource apk, and writes Robolectric's test_config.properties.
# Arguments: framework-res.apk, compile AARs, test AARs, apklibs (each list space-separated).
set -euo pipefail
framework_res=$1 main_aars=$2 test_aars=$3 apklibs=$4
out=$PWD/target
rm -rf "$out/aar" "$out/apklib" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/apklib" "$out/generated-sources/r" "$out/classes" \
    "$out/test-classes/com/android/tools"

res_dirs=(-S src/main/res)
for aar in $main_aars; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
done
for aar in $test_aars; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$out/test-classes" -x 'META-INF/*'
done
# Only the indicator the app uses: IcsLinearLayout does not compile against android-all.
for apklib in $apklibs; do
    unzip -q -o "$apklib" 'res/*' 'src/com/viewpagerindicator/CirclePageIndicator.java' \
        'src/com/viewpagerindicator/PageIndicator.java' -d "$out/apklib"
    res_dirs+=(-S "$out/apklib/res")
done

packages=com.fenvonix.vn.themelibs:com.fenvonix.vn.mymateriallib:vn.fenvonix.commonlibs
packages+=:com.viewpagerindicator:android.support.v7.appcompat:android.support.v4
packages+=:android.support.compat:android.support.coreutils:android.support.coreui
packages+=:android.support.fragment:android.support.mediacompat
packages+=:android.support.graphics.drawable:android.support.graphics.drawable.animated
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
    -A src/main/assets -I "$framework_res" -J "$out/generated-sources/r" \
    -F "$out/resources.ap_" --extra-packages "$packages"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.fenvonix.vn.theme.animewallpapers
EOF
