#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the app's resources
together with the AARs' resources with Debian's aapt, and writes R and Robolectric's test config.

Usage: link_resources.py PROJECT_DIR BUILD_DIR FRAMEWORK_RES_APK
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "de.zalteto.procon.mobile"
# its R is committed in src/main/java
COMMITTED_R = {"androidx.cardview"}


def unpack(aar, out, classes):
    """Unzips the AAR's resources and manifest into out, its classes.jar and libs/*.jar into classes."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.startswith("res/") or name == "AndroidManifest.xml":
                z.extract(name, out)
            elif name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                z.extract(name, out)
                with zipfile.ZipFile(os.path.join(out, name)) as jar:
                    jar.extractall(classes, [n for n in jar.namelist() if n.endswith(".class")])


def framework_attrs(framework):
    dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", dump))


def rewrite_library_res(res, macros, fw_attrs):
    """Rewrites library XML that aapt v1 can't read as it comes."""
    for folder in os.listdir(res):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = original = open(path, encoding="utf-8").read()
        for name, value in macros.items():
            text = text.replace("@macro/" + name, value)
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>\s*", "", text)
            text = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
            text = re.sub(r"<id name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
            text = re.sub(r"<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>",
                          r'<item type="dimen" format="fraction" name=\1>\2</item>', text)

            def styleable(match):
                body = re.sub(r"<attr [^>]*name=\"android:\w+\"[^>]*>",
                              lambda a: re.sub(r"\s+format=\"[^\"]*\"", "", a.group(0)), match.group(0))
                return re.sub(r"<attr name=\"android:(\w+)\"\s*/>",
                              lambda a: a.group(0) if a.group(1) in fw_attrs
                              else '<attr name="android_%s" format="float"/>' % a.group(1), body)
            text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            open(path, "w", encoding="utf-8").write(text)


def main():
    project, build, framework = sys.argv[1:4]
    aars = sorted(glob.glob(os.path.join(build, "aars", "*.aar")))
    classes = os.path.join(build, "classes")
    gen = os.path.join(build, "generated-sources", "r")
    apk = os.path.join(build, "resources.ap_")
    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(project, "src", "main", "res")
    inputs = aars + [manifest, os.path.abspath(__file__)] + glob.glob(os.path.join(app_res, "**"), recursive=True)
    newest = max(os.path.getmtime(f) for f in inputs if os.path.exists(f))
    if os.path.exists(apk) and os.path.getmtime(apk) >= newest:
        return

    libs = os.path.join(build, "aar")
    shutil.rmtree(libs, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs = [], []
    for aar in aars:
        out = os.path.join(libs, os.path.basename(aar)[:-4])
        unpack(aar, out, classes)
        package = re.search(r"package=\"([^\"]+)\"", open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        if package not in COMMITTED_R and package not in packages:
            packages.append(package)
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))

    macros = {}
    for values in glob.glob(os.path.join(libs, "*", "res", "values", "*.xml")):
        macros.update(re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", open(values, encoding="utf-8").read()))
    fw_attrs = framework_attrs(framework)
    for res in res_dirs:
        rewrite_library_res(res, macros, fw_attrs)

    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
               "-J", gen, "-F", apk, "--extra-packages", ":".join(packages)]
    for res in [app_res] + res_dirs:
        if os.path.isdir(res):
            command += ["-S", res]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        if os.path.exists(apk):
            os.remove(apk)
        sys.exit(result.returncode)

    config = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % os.path.join(project, "src", "main", "assets"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
