#!/usr/bin/env python3
"""Android resource step of the Maven build (Debian's aapt v1, framework-res API 29).

Run by exec-maven-plugin after copy-dependencies: unpacks each AAR's classes into the class output,
rewrites the AARs' resources (made for aapt2) into what aapt v1 reads, links them with src/main/res,
writes R classes for the app and for each library package, and Robolectric's test_config.properties.
Usage: aapt.py BASEDIR BUILDDIR
"""
import os, re, shutil, subprocess, sys, zipfile

base, out = sys.argv[1], sys.argv[2]
aars_dir = os.path.join(out, 'aars')
work = os.path.join(out, 'android')
classes = os.path.join(out, 'classes')
gen = os.path.join(out, 'generated-sources', 'r')
test_res = os.path.join(out, 'generated-test-resources')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.dranetor.guardian'
LSTAR = '0x01010647'

if not shutil.which('aapt') or not os.path.exists(FRAMEWORK):
    # A fresh machine lacks Debian's aapt and the framework resources it links against.
    subprocess.run(['apt-get', 'update', '-qq'], check=True)
    subprocess.run(['apt-get', 'install', '-y', '-qq', 'aapt', 'android-framework-res'], check=True)

shutil.rmtree(work, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
libs = []  # (package, res dir, R.txt path)
for name in sorted(os.listdir(aars_dir)):
    if not name.endswith('.aar'):
        continue
    dest = os.path.join(work, 'aar', name[:-4])
    with zipfile.ZipFile(os.path.join(aars_dir, name)) as z:
        z.extractall(dest)
    libs_dir = os.path.join(dest, 'libs')
    jars = ['classes.jar'] + (['libs/' + f for f in os.listdir(libs_dir)] if os.path.isdir(libs_dir) else [])
    for jar in jars:
        path = os.path.join(dest, jar)
        if os.path.exists(path):
            with zipfile.ZipFile(path) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/versions')])
    manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
    pkg = re.search(r'package="([^"]+)"', manifest).group(1)
    libs.append((pkg, os.path.join(dest, 'res'), os.path.join(dest, 'R.txt')))

# --- rewrite resource dirs for aapt v1 ---
macros = {}
lstar_styleables = set()
def read(p):
    return open(p, encoding='utf-8').read()
def collect(res):
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                text = read(os.path.join(res, d, f))
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
                for m in re.finditer(r'<declare-styleable name="([^"]+)"[^>]*>(.*?)</declare-styleable>', text, re.S):
                    if 'name="android:lStar"' in m.group(2):
                        lstar_styleables.add(m.group(1).replace('.', '_'))
res_dirs = [os.path.join(base, 'src/main/res')] + [r for _, r, _ in libs if os.path.isdir(r)]
for r in res_dirs:
    collect(r)

def fix_values(text):
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    return text
def fix_any(text):
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'@android:color/system_[a-z_0-9]+', '#FF808080', text)
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
    return text

for i, r in enumerate(res_dirs):
    dest = os.path.join(work, 'res', str(i))
    os.makedirs(dest)
    if not os.path.isdir(r):
        continue
    for d in os.listdir(r):
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for f in os.listdir(os.path.join(r, d)):
            src, dst = os.path.join(r, d, f), os.path.join(dest, d, f)
            if not f.endswith('.xml'):
                shutil.copy(src, dst)
                continue
            text = fix_any(read(src))
            if d.startswith('values'):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(dst, 'w', encoding='utf-8').write(text)

# --- link ---
rdir = os.path.join(work, 'rjava')
os.makedirs(rdir)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-I', FRAMEWORK, '-J', rdir, '-F', os.path.join(out, 'resources.ap_'),
       '--output-text-symbols', work, '--min-sdk-version', '23', '--target-sdk-version', '35']
for i in range(len(res_dirs)):
    cmd += ['-S', os.path.join(work, 'res', str(i))]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    errors = [l for l in r.stderr.splitlines() if 'no default translation' not in l and 'Warning' not in l]
    print('\n'.join(errors[-80:]))
    sys.exit(r.returncode)

# --- R classes from R.txt ---
symbols = {}  # (type, name) -> (java type, value)
for line in open(os.path.join(work, 'R.txt'), encoding='utf-8'):
    jtype, rtype, name, value = line.rstrip('\n').split(' ', 3)
    symbols[(rtype, name)] = [jtype, value]
for name in lstar_styleables:
    key = ('styleable', name)
    if key not in symbols:
        continue
    old = [v.strip() for v in symbols[key][1].strip('{} ').split(',') if v.strip()]
    attrs = {v: [n for (t, n), (j, val) in symbols.items() if t == 'styleable' and j == 'int'
                 and n.startswith(name + '_') and val == str(idx)] for idx, v in enumerate(old)}
    new = sorted(old + [LSTAR], key=lambda v: int(v, 16))
    symbols[key][1] = '{ ' + ', '.join(new) + ' }'
    for v, fields in attrs.items():
        for f in fields:
            symbols[('styleable', f)][1] = str(new.index(v))
    symbols[('styleable', name + '_android_lStar')] = ['int', str(new.index(LSTAR))]

def write_r(pkg, keys):
    types = {}
    for k in keys:
        if k in symbols:
            types.setdefault(k[0], []).append(k)
    lines = ['package %s;' % pkg, '', 'public final class R {']
    for t in sorted(types):
        lines.append('  public static final class %s {' % t)
        for k in sorted(types[t], key=lambda k: k[1]):
            jtype, value = symbols[k]
            if jtype == 'int[]':
                lines.append('    public static final int[] %s = %s;' % (k[1], value))
            else:
                lines.append('    public static final int %s = %s;' % (k[1], value))
        lines.append('  }')
    lines.append('}')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')

shutil.rmtree(gen, ignore_errors=True)
write_r(PACKAGE, symbols)
done = {PACKAGE}
for pkg, _, rtxt in libs:
    if pkg in done or not os.path.exists(rtxt):
        continue
    keys = []
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            keys.append((parts[1], parts[2]))
    if keys:
        for name in lstar_styleables:
            if ('styleable', name) in keys:
                keys.append(('styleable', name + '_android_lStar'))
        write_r(pkg, set(keys))
        done.add(pkg)

# --- Robolectric's view of the app ---
cfg = os.path.join(test_res, 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, 'test_config.properties'), 'w').write(
    'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
        os.path.join(base, 'src/main/AndroidManifest.xml'), os.path.join(out, 'resources.ap_'), PACKAGE))
