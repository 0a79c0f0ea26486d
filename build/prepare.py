#!/usr/bin/env python3
"""generate-sources step of pom.xml: what the Android Gradle plugin would do for this app.
1. unpacks the AARs that maven-dependency-plugin copied to target/aar/, their classes into target/classes
   (test scope: target/test-classes), rewriting android.support names to androidx (Jetifier's job) on the way;
2. copies src/main/java less the files listed in build/exclude.txt to target/src-main (both compilers read it);
3. links res/ with Debian's aapt v1 and writes R for the app, for each library that reads its own R and for
   the packages the code reads the app's resources through, plus the files Robolectric reads."""
import fnmatch, glob, os, re, shutil, struct, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
APP = 'com.crush.magicmatch'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_R = ['io.rong.imkit', 'org.libpag']

# android.support -> androidx, for the classes that arouter-api, bga-banner and arouter-compiler name
JETIFY = [(b'android/support/v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
          (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
          (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
          (b'android.support.v4.app.Fragment', b'androidx.fragment.app.Fragment'),
          (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
          (b'android/support/v4/view/PagerAdapter', b'androidx/viewpager/widget/PagerAdapter'),
          (b'android/support/v4/view/ViewCompat', b'androidx/core/view/ViewCompat'),
          (b'android/support/v4/view/VelocityTrackerCompat', b'androidx/core/view/VelocityTrackerCompat'),
          (b'android/support/v4/view/ViewPropertyAnimatorCompat', b'androidx/core/view/ViewPropertyAnimatorCompat'),
          (b'android/support/v4/view/ViewPropertyAnimatorListener', b'androidx/core/view/ViewPropertyAnimatorListener'),
          (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
          (b'android/support/annotation/', b'androidx/annotation/')]


def jetify(data):
    """Rewrites the UTF-8 entries of a class file's constant pool."""
    if b'android/support' not in data and b'android.support' not in data:
        return data
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln]
            for a, b in JETIFY:
                s = s.replace(a, b)
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 9: 5, 10: 5, 11: 5, 12: 5, 17: 5, 18: 5, 15: 4}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    out.append(data[i:])
    return b''.join(out)


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for e in z.infolist():
            name = e.filename
            if e.is_dir() or name.startswith('META-INF/MANIFEST') or name.endswith('module-info.class') \
                    or name.startswith('META-INF/versions'):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(e)
            with open(path, 'wb') as f:
                f.write(jetify(data) if name.endswith('.class') else data)


def unpack_aars():
    libs = []
    for scope in ('compile', 'runtime', 'provided', 'test'):
        for aar in sorted(glob.glob(os.path.join(T, 'aar', scope, '*.aar'))):
            d = aar[:-4]
            if not os.path.isdir(d) or os.path.getmtime(d) < os.path.getmtime(aar):
                shutil.rmtree(d, ignore_errors=True)
                zipfile.ZipFile(aar).extractall(d)
                dest = os.path.join(T, 'test-classes' if scope == 'test' else 'classes')
                for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
                    if os.path.exists(jar):
                        extract_jar(jar, dest)
            if scope != 'test':
                libs.append(d)
    return libs


def jetify_compiler():
    repo = os.path.expanduser('~/.m2/repository/com/alibaba/arouter-compiler/1.5.2/arouter-compiler-1.5.2.jar')
    if not os.path.exists(repo):
        subprocess.run(['mvn', '-B', '-q', 'dependency:get', '-Dartifact=com.alibaba:arouter-compiler:1.5.2',
                        '-Dtransitive=false'], check=True)
    out = os.path.join(T, 'jetified', 'arouter-compiler.jar')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with zipfile.ZipFile(repo) as zin, zipfile.ZipFile(out, 'w') as zout:
        for e in zin.infolist():
            data = zin.read(e)
            zout.writestr(e, jetify(data) if e.filename.endswith('.class') else data)


def copy_sources():
    src = os.path.join(BASE, 'src', 'main', 'java')
    dst = os.path.join(T, 'src-main')
    patterns = [l.strip() for l in open(os.path.join(BASE, 'build', 'exclude.txt'))
                if l.strip() and not l.startswith('#')]
    keep = set()
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if any(fnmatch.fnmatchcase(rel, p) for p in patterns):
                continue
            keep.add(rel)
            out = os.path.join(dst, rel)
            if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(os.path.join(root, f)):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy2(os.path.join(root, f), out)
    for root, _, files in os.walk(dst):
        for f in files:
            if os.path.relpath(os.path.join(root, f), dst) not in keep:
                os.remove(os.path.join(root, f))


def sanitize_res(lib):
    """Copies an AAR's res with the rewrites aapt v1 needs."""
    src = os.path.join(lib, 'res')
    dst = os.path.join(T, 'aar-res', os.path.basename(lib))
    if os.path.isdir(dst):
        return dst
    shutil.copytree(src, dst)
    for path in glob.glob(os.path.join(dst, '*', '*.xml')):
        folder = os.path.basename(os.path.dirname(path))
        text = open(path, encoding='utf-8').read()
        new = text
        if folder.startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        elif folder.startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
    return dst


def aapt(libs):
    rdir = os.path.join(T, 'generated-sources', 'r')
    os.makedirs(rdir, exist_ok=True)
    res = [os.path.join(BASE, 'src', 'main', 'res')]
    packages = []
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')) and os.listdir(os.path.join(lib, 'res')):
            res.append(sanitize_res(lib))
        rtxt = os.path.join(lib, 'R.txt')
        manifest = os.path.join(lib, 'AndroidManifest.xml')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(manifest):
            packages.append(re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK]
    for r in res:
        cmd += ['-S', r]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', rdir, '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    rjava = open(os.path.join(rdir, *APP.split('.'), 'R.java'), encoding='utf-8').read()
    for pkg in sorted(set(packages + EXTRA_R) - {APP}):
        out = os.path.join(rdir, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, 'w', encoding='utf-8').write(rjava.replace('package ' + APP + ';', 'package ' + pkg + ';', 1))
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), os.path.join(T, 'resources.ap_'), APP))


if __name__ == '__main__':
    libs = unpack_aars()
    jetify_compiler()
    copy_sources()
    aapt(libs)
