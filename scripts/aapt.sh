#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the app's resources with theirs (aapt v1).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=() packages=()
unpack() { # aar, classes folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && (cd "$2" && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && (cd "$2" && unzip -q -o "$jar" -x 'META-INF/*'); done
  if [ -d "$dir/res" ] && [ "$2" = "$target/classes" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  return 0
}
IFS=: read -r -a runtime < <(tr -d '\n' <"$target/aar-runtime.txt") || true
for aar in "${runtime[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/classes"; done
IFS=: read -r -a testing < <(tr -d '\n' <"$target/aar-test.txt") || true
for aar in "${testing[@]}"; do
  [ -n "$aar" ] && [[ " ${runtime[*]} " != *" $aar "* ]] && unpack "$aar" "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
