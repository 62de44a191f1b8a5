#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aars (classes into target/classes) and links
# src/main/res with the AARs' res/ through Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
target="$1"; gen="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$target/aars-unpacked"
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" "$target/classes"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$out/$name"
  mkdir -p "$dir"
  (cd "$dir" && unzip -qo "$aar")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || true)
  done
  has_res=""
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); has_res=1; fi
  if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
