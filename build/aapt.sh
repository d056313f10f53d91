#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar
# (classes into target/classes) and target/aar-test (into target/test-classes), then makes R
# and the resource package target/resources.ap_ with Debian's aapt.
set -e
cd "$(dirname "$0")/../target"
res=() pkgs=()
for aar in aar/*.aar aar-test/*.aar; do
    dir=unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    out=classes
    [[ $aar == aar-test/* ]] && out=test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    if [[ $out == classes && -d $dir/res ]]; then
        # aapt v1 rejects <id name=".."/>, which newer AARs use.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
