#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aars into what javac, aapt and Robolectric read:
# jetifies the four support-library AARs, unpacks every AAR, puts its jars' classes into
# target/classes, and links src/main/res with every AAR's res into R.java and resources.ap_.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
stamp=$target/prepare.stamp
if [ -f "$stamp" ] && [ -z "$(find "$root/src/main/res" "$root/src/main/assets" "$root/src/main/AndroidManifest.xml" "$target/aars" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "prepare.sh: needs Debian's aapt and android-framework-res" >&2; exit 1; }

# Support-library AARs that have no androidx build: rewrite them to androidx.
jetify=()
for a in com.timehop.stickyheadersrecyclerview.library com.prolificinteractive.material-calendarview \
         com.shehabic.droppy.Droppy com.daimajia.swipelayout.library; do
  for f in "$target"/aars/"$a"-[0-9]*.aar; do
    [ -f "$f" ] || continue
    case "$f" in *.jetified.aar) continue ;; esac
    jetify+=("$f" "${f%.aar}.jetified.aar")
  done
done
if [ ${#jetify[@]} -gt 0 ]; then
  java -cp "$JETIFIER_CP" "$root/build/Jetify.java" "${jetify[@]}"
  for ((i = 0; i < ${#jetify[@]}; i += 2)); do mv "${jetify[i+1]}" "${jetify[i]}"; done
fi

rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=() packages=()
for f in "$target"/aars/*.aar; do
  d=$target/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$target/classes"
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && packages+=("$p")
done
# Library packages of the project's own code that read resources through their own R.
packages+=(com.haibin.weather)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
touch "$stamp"
