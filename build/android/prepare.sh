#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, makes their aapt2-era resources readable by
# Debian's aapt (aapt1), links app + stand-in + library resources into R.java files and one resource
# package, merges the libraries' classes.jar into target/android-libs.jar and writes Robolectric's
# test_config.properties. Usage: prepare.sh <repo root> <this module's target dir>
set -euo pipefail
root=$(cd "$1" && pwd)
out=$2
aar="$out/aar"
gen="$out/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.cydanex.hgrcwandroid

rm -rf "$aar" "$gen" "$out/classes-merge"
mkdir -p "$aar" "$gen" "$out/classes-merge"

# 1. unpack, and patch resource syntax that only aapt2 reads
for f in "$out"/aar-files/*.aar; do
  d="$aar/$(basename "$f" .aar)"
  mkdir -p "$d"
  (cd "$d" && unzip -qo "$f")
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e \
      's#<id name="([^"]*)"\s*/?>#<item type="id" name="$1"/>#g;
       s#<attr\b([^>]*)>#my $a = $1; $a =~ s/ format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"#ge' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
done

# 2. framework attributes newer than Debian's framework-res (ids from android-all's android.R$attr)
extra="$out/extra-framework"
mkdir -p "$extra/res/values"
cat > "$extra/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
{
  echo '<resources>'
  while read -r name format id; do
    [ -n "$name" ] || continue
    echo "  <attr name=\"$name\" format=\"$format\"/><public type=\"attr\" name=\"$name\" id=\"$id\"/>"
  done < "$(dirname "$0")/extra-framework-attrs.txt"
  echo '</resources>'
} > "$extra/res/values/attrs.xml"
aapt package -f -x -M "$extra/AndroidManifest.xml" -S "$extra/res" -I "$framework" -F "$out/extra.apk" \
  2>&1 | grep -vE 'entry count inconsistent|is beyond type entryCount' || true

# 3. link everything: app res first (it wins), then the stand-ins', then the libraries'
res_args=(-S "$root/src/main/res")
[ -d "$root/stubs/res" ] && res_args+=(-S "$root/stubs/res")
packages=(com.tencent.qcloud.tim.uikit)
for d in "$aar"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
  fi
done
extra_packages=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -I "$out/extra.apk" \
  --custom-package "$app_package" --extra-packages "$extra_packages" \
  -J "$gen" -F "$out/resources.ap_" > "$out/aapt.log" 2>&1 || {
    grep -vE 'entry count inconsistent|is beyond type entryCount' "$out/aapt.log" >&2; exit 1; }

# 4. one jar of the libraries' classes (monitor included: Robolectric needs it on the test class path)
for d in "$aar"/*/; do
  [ -f "$d/classes.jar" ] && (cd "$out/classes-merge" && unzip -qo "$d/classes.jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF')
  for j in "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out/classes-merge" && unzip -qo "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF')
  done
done
rm -f "$out/android-libs.jar"
(cd "$out/classes-merge" && zip -qr "$out/android-libs.jar" .)

# 5. where Robolectric finds the linked resources and the manifest
cfg="$out/test-config/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
EOF
