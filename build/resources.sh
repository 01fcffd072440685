#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by pom.xml at generate-sources:
# the AARs (copied by maven-dependency-plugin into target/aar) are unpacked and get their
# classes onto the class path, Debian's aapt makes every R class and target/resources.ap_,
# Robolectric gets its test_config.properties, and the backend stand-in gets its TLS key.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/androidx-test-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
for file in "$target"/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar="$target/aar/$name/"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    # androidx.test is Robolectric's, so its classes go on the test class path only (surefire's
    # additionalClasspathElements), kept apart from the tests that surefire scans.
    case "$name" in
        androidx.test*) out="$target/androidx-test-classes" ;;
        *) out="$target/classes" ;;
    esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ "$out" = "$target/classes" ] && [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "$aar"res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done
packages+=(com.velrono.base com.yuyh.library.imgsel)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$target/resources.ap_
android_custom_package=com.dranevo.velrono
PROPS

# The backend stand-in's own certificate, for the hosts that stubs/hosts points at this machine.
if [ ! -f "$target/stub-tls.p12" ]; then
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.example" \
        -ext "SAN=dns:api.example,dns:api.service.example,dns:files.example,dns:oss.example,dns:localhost,ip:127.0.0.1" \
        -storetype PKCS12 -keystore "$target/stub-tls.p12" -storepass changeit -keypass changeit >/dev/null
fi
