#!/usr/bin/env bash
# 解开 aar 包（classes.jar 进类路径，res 进 aapt），再用 aapt 从 src/main/res 生成 R 和 resources.ap_。
# 测试用的 aar（Robolectric 带来的 androidx.test 等）只把类放进 target/test-classes。
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar/res" "$target/generated-sources/r"

# 资源与 support 库冲突、只需要类的包
classes_only=" core-1.0.0.aar "

res_args=()
packages=()
unpack() { # aar 文件, 类的目录, 是否取资源
  local aar=$1 classes=$2 with_res=$3 name dir
  name=$(basename "$aar" .aar)
  dir="$target/aar/res/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$classes" && jar xf "$OLDPWD/$dir/classes.jar")
    rm -rf "$classes/META-INF"
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$OLDPWD/$jar")
  done
  if [ "$with_res" = yes ] && [ -d "$dir/res" ] && [[ "$classes_only" != *" $name.aar "* ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}

for aar in "$target"/aar/main/*.aar; do
  unpack "$aar" "$target/classes" yes
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" no
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(pwd)/$target/resources.ap_
android_custom_package=com.pribedor.car
EOF
