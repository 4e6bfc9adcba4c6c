#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Copies src/main/java to target/src-main, less what build/excluded.txt lists: a file, or a folder
   ending in / for the files directly in it (first-commit files that don't compile yet; the list only
   shrinks).
2. Unzips every AAR that Maven copied to target/aars, prepares its res/ for Debian's aapt (v1, API 29),
   links the app's and the libraries' resources with aapt into target/resources.ap_ and R sources.
3. Writes Robolectric's test_config.properties and unzips each AAR's classes into target/classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "se.valreria.business"


def copy_sources():
    entries = []
    with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, "build", "excluded.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                entries.append(line)
    src = os.path.join(ROOT, "src", "main", "java")
    out = os.path.join(TARGET, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    for dirpath, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), src)
            if rel in entries or os.path.dirname(rel) + "/" in entries:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(dirpath, name), dest)


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r'<item\s+name="([^"]*)"\s+type="dimen"\s+format="float"', r'<item name="\1" type="dimen" format="float"', text)
    text = re.sub(r'(<dimen name="[^"]*">)(-?[0-9.]+%)(</dimen>)',
                  lambda m: m.group(1).replace("<dimen", '<item type="dimen" format="fraction"') + m.group(2) + "</item>", text)
    # android: attrs carry no format; a declare-styleable names each attr once
    text = text.replace('<attr name="android:lStar"/>', "")
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r"<attr \1", text)
    text = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r"\1", text)

    def dedupe(m):
        seen, keep = set(), []
        for attr in re.findall(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", m.group(2), re.S):
            name = re.search(r'name="([^"]*)"', attr).group(1)
            if name not in seen:
                seen.add(name)
                keep.append(attr)
        return m.group(1) + "\n".join(keep) + m.group(3)
    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", dedupe, text, flags=re.S)
    return text


def prepare_res(res_dir, macros):
    for d in list(os.listdir(res_dir)):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res_dir, d))
    for path in glob.glob(os.path.join(res_dir, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        orig = text
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith("values"):
            text = re.sub(r"\s*<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
            text = fix_values(text)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if folder.startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
        if text != orig:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def unpack_aars():
    aar_root = os.path.join(TARGET, "aar")
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    stamp = os.path.join(aar_root, "unpacked.txt")
    names = "\n".join(os.path.basename(a) for a in aars)
    fresh = not (os.path.exists(stamp) and open(stamp).read() == names)
    if fresh:
        shutil.rmtree(aar_root, ignore_errors=True)
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(aar_root, name)
        if not fresh:
            libs.append(lib_entry(out))
            continue
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if member.endswith("/") or member == "META-INF/MANIFEST.MF":
                            continue
                        z.extract(member, classes)
        libs.append(lib_entry(out))
    if not fresh:
        return libs
    macros = {}
    for _, res in libs:
        if res:
            for path in glob.glob(os.path.join(res, "values*", "*.xml")):
                for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
                    macros[n] = v.strip()
    for _, res in libs:
        if res:
            prepare_res(res, macros)
    with open(stamp, "w") as f:
        f.write(names)
    return libs


def lib_entry(out):
    manifest = os.path.join(out, "AndroidManifest.xml")
    package = None
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        package = m.group(1) if m else None
    res = os.path.join(out, "res")
    return package, res if os.path.isdir(res) and os.listdir(res) else None


def run_aapt(libs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    inputs = [os.path.join(ROOT, "src", "main", "AndroidManifest.xml")]
    for dirpath, _, files in os.walk(os.path.join(ROOT, "src", "main", "res")):
        inputs += [os.path.join(dirpath, f) for f in files]
    signature = "\n".join("%s %s" % (p, os.path.getmtime(p)) for p in sorted(inputs)) + repr(libs)
    stamp = os.path.join(TARGET, "aapt-inputs.txt")
    if os.path.exists(stamp) and open(stamp).read() == signature and os.path.isdir(gen):
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    packages = sorted({p for p, _ in libs if p and p != APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", os.path.join(ROOT, "src", "main", "res")]
    for _, res in libs:
        if res:
            cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
            "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # core's code reads ColorStateListItem_android_lStar, whose attr aapt v1 can't link
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        if "ColorStateListItem_lStar" in text and "ColorStateListItem_android_lStar" not in text:
            text = re.sub(r"(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)",
                          r"\1 public static final int ColorStateListItem_android_lStar=\2;", text)
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)
    with open(stamp, "w") as f:
        f.write(signature)


def write_test_config():
    out = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    copy_sources()
    libs = unpack_aars()
    run_aapt(libs)
    write_test_config()
