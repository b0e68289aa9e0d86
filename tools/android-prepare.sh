#!/usr/bin/env bash
# Android steps that plain Maven cannot do by itself. Run by exec-maven-plugin
# (phase generate-sources), after maven-dependency-plugin:build-classpath has
# written the resolved AAR files (in Maven's resolution order) to
#   <build-dir>/android/aars-main.txt   (compile scope)
#   <build-dir>/android/aars-test.txt   (test scope only)
#
# 1. explodes every AAR into <build-dir>/android/aars/{main,test}/NN-<name>/
# 2. unpacks each AAR's classes.jar and libs/*.jar into target/classes (main)
#    or target/test-classes (test), so that javac and surefire see them
# 3. runs aapt: app res + every library res dir, framework-res.apk as -I,
#    R.java for the app package and for every library package that has resources
#    (--extra-packages), compiled resources into <build-dir>/android/resources.ap_
#
# The app's own R also goes to its library packages (com.zenderen.android, com.talvifen.cashier); the
# project ships com.talvifen.push.R and com.android.databinding.library.R with fixed ids, so aapt
# makes none there.
#
# Usage: android-prepare.sh BASEDIR BUILD_DIR JAR_TOOL AAPT FRAMEWORK_RES_APK
set -euo pipefail

BASEDIR=$1
BUILD_DIR=$2
JAR_TOOL=$3
AAPT=$4
FRAMEWORK_RES=$5

ANDROID_DIR=$BUILD_DIR/android
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
GEN_DIR=$BUILD_DIR/generated-sources/aapt
APK=$ANDROID_DIR/resources.ap_

for f in "$MANIFEST" "$FRAMEWORK_RES" "$ANDROID_DIR/aars-main.txt" "$ANDROID_DIR/aars-test.txt"; do
  [ -e "$f" ] || { echo "android-prepare: missing $f" >&2; exit 1; }
done
command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }

# unzip_to ZIP DIR: Info-ZIP's unzip when the machine has it (fast), else the
# JDK's jar tool (always there, but one JVM start per archive: ~9 s more here).
if command -v unzip >/dev/null; then
  unzip_to() { unzip -q -o "$1" -d "$2" || [ $? -eq 1 ]; }  # 1: a warning, such as an empty jar
else
  unzip_to() { (cd "$2" && "$JAR_TOOL" xf "$1"); }
fi

# explode LIST_FILE UNPACK_ROOT CLASSES_DIR
explode() {
  local list=$1 root=$2 classes=$3 i=0 aar name dir j
  local -a aars=()
  rm -rf "$root"
  mkdir -p "$root" "$classes"
  : > "$root/order.txt"
  # build-classpath writes one line, entries separated by ':'
  IFS=: read -r -a aars < "$list" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    # a numeric prefix keeps Maven's order and keeps apart equal names
    # (android.arch.core:runtime and android.arch.lifecycle:runtime)
    name=$(printf '%02d-%s' "$i" "$(basename "$aar" .aar)")
    dir=$root/$name
    mkdir -p "$dir"
    unzip_to "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip_to "$j" "$classes"
    done
    echo "$dir" >> "$root/order.txt"
  done
  rm -rf "$classes/META-INF/MANIFEST.MF"
  echo "android-prepare: $i AAR(s) from $(basename "$list") -> $classes"
}

explode "$ANDROID_DIR/aars-main.txt" "$ANDROID_DIR/aars/main" "$BUILD_DIR/classes"
explode "$ANDROID_DIR/aars-test.txt" "$ANDROID_DIR/aars/test" "$BUILD_DIR/test-classes"

# aapt: the first -S wins, so the app's res comes first, then the libraries in
# Maven's order (a library before its own dependencies).
S_ARGS=(-S "$APP_RES")
PKGS=(com.zenderen.android com.talvifen.cashier)
SHIPPED=" com.talvifen.push com.android.databinding.library "
while IFS= read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    S_ARGS+=(-S "$dir/res")
  fi
  # A library whose R.txt is empty has no resources and refers to no R class.
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case " ${PKGS[*]-}$SHIPPED" in *" $pkg "*) ;; *) PKGS+=("$pkg") ;; esac
  fi
done < "$ANDROID_DIR/aars/main/order.txt"

A_ARGS=()
[ -d "$APP_ASSETS" ] && A_ARGS=(-A "$APP_ASSETS")

rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR"
rm -f "$APK"

EXTRA=$(IFS=:; echo "${PKGS[*]}")
CMD=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST"
     -I "$FRAMEWORK_RES"
     "${S_ARGS[@]}"
     ${A_ARGS[@]+"${A_ARGS[@]}"}
     -J "$GEN_DIR"
     -F "$APK"
     --output-text-symbols "$ANDROID_DIR"
     --extra-packages "$EXTRA")
printf '%q ' "${CMD[@]}" > "$ANDROID_DIR/aapt-command.txt"
echo >> "$ANDROID_DIR/aapt-command.txt"
echo "android-prepare: aapt with $(( ${#S_ARGS[@]} / 2 )) res dirs, extra packages: $EXTRA"
"${CMD[@]}"
# aapt writes a Manifest class for the app's permissions; the project ships its own.
(cd "$GEN_DIR" && find . -name Manifest.java) | while read -r f; do
  [ ! -f "$BASEDIR/src/main/java/$f" ] || rm "$GEN_DIR/$f"
done
echo "android-prepare: wrote $APK and R.java files under $GEN_DIR"
