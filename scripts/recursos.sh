#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar and makes R and
# target/resources.ap_ with Debian's aapt: app resources first, then each library's.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    d="$t/aar-x/$(basename "$(dirname "$a")")/$(basename "$a" .aar)"
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    case "$a" in
        */main/*) out="$t/classes" ;;
        *) out="$t/test-classes" ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
    if [ "$out" = "$t/classes" ]; then
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
