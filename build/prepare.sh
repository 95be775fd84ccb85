#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:
#   prepare.sh <basedir> <build dir> <app package> <files not in the build yet>
# 1. target/staged/java: src/main/java less the pom's list of first-commit files not in the build.
# 2. AARs (copied by maven-dependency-plugin): unzipped, their classes into target/classes.
# 3. Debian's aapt (v1) against framework-res.apk (API 29): R for the app and every library
#    package, and target/android/resources.ap_ for Robolectric.
# 4. The two data-binding classes that the annotation processor would generate in androidx.databinding,
#    and Robolectric's test_config.properties.
set -euo pipefail
base=$1; out=$2; pkg=$3; left_out=${4:-}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

staged=$out/staged/java
rm -rf "$staged" && mkdir -p "$staged"
cp -r "$base/src/main/java/." "$staged/"
for f in $left_out; do
  [ -f "$staged/$f" ] || { echo "not.in.build names a missing file: $f" >&2; exit 1; }
  rm "$staged/$f"
done

gen=$out/generated-sources/r
apkdir=$out/android
rm -rf "$gen" "$out/aar" && mkdir -p "$gen" "$apkdir" "$out/aar" "$out/classes" "$out/test-classes/com/android/tools"

unzip_to() { # <zip> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}
for f in "$out"/aar-files/*.aar; do
  d=$out/aar/$(basename "$f" .aar)
  unzip_to "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # META-INF stays: kotlinc needs the *.kotlin_module files to see top-level functions
    if [ -f "$j" ]; then unzip_to "$j" "$out/classes"; fi
  done
  # aapt v1 rejects three aapt2 forms in AAR res; rewritten with the same meaning
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
done

mkdir -p "$base/src/main/res"
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$pkg" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$apkdir/resources.ap_"

mkdir -p "$gen/androidx/databinding"
cat > "$gen/androidx/databinding/DataBindingComponent.java" <<JAVA
package androidx.databinding;

public interface DataBindingComponent {
}
JAVA
if [ -f "$staged/${pkg//.//}/DataBinderMapperImpl.java" ]; then
cat > "$gen/androidx/databinding/DataBinderMapperImpl.java" <<JAVA
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new $pkg.DataBinderMapperImpl());
  }
}
JAVA
fi

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apkdir/resources.ap_
android_custom_package=$pkg
PROPS
echo "prepare: $(( ${#res_args[@]} / 2 )) res dirs, R for $pkg + ${#pkgs[@]} library packages"
