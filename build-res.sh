# Unpacks each aar in target/aar and its classes into target/classes, then makes R.java and
# target/app.apk (resources, manifest and assets, which Robolectric loads) with Debian's aapt.
set -e
cd target
mkdir -p classes generated-sources/r
for aar in aar/*.aar; do
    python3 -m zipfile -e "$aar" "${aar%.aar}"
    python3 -m zipfile -e "${aar%.aar}/classes.jar" classes
done
cd ..
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -S src/main/res -S target/aar/appcompat-v7-25.3.1/res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages android.support.v7.appcompat -F target/app.apk
