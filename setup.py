#!/usr/bin/env python3
"""Let plain Maven build an Android app against AARs. Run once before `mvn test`, and again after changing dependencies.

Maven puts no AAR on a class path, and androidx POMs name their AAR dependencies sometimes as jar (not found:
only an .aar is published) and sometimes as aar (found, but left off the class path). So this script
1. collects the dependency graph, which downloads every POM in it;
2. drops <type>aar</type> from the POMs in the local repository, so that each AAR is an ordinary jar dependency;
3. collects the graph again and downloads each AAR in it;
4. stores each AAR's classes.jar (with any libs/*.jar) in the local repository as that artifact's jar, and
   unpacks the res/ of each AAR that has resources into .aar/<group>.<artifact>/res, its package into
   .aar/packages: the pom runs aapt on them to make the R classes and the resource table for Robolectric;
5. adapts those resources to Debian's aapt, which is Android 10's.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

TREE = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

def mvn(*args, check=True):
    run = subprocess.run(["mvn", "-B", "-q", *args], capture_output=True, text=True)
    if check and run.returncode:
        sys.exit(run.stdout + run.stderr)
    return run.returncode == 0

if not (shutil.which("aapt") and os.path.exists(FRAMEWORK)):
    subprocess.run("apt-get update -qq && apt-get install -y -qq aapt android-framework-res", shell=True, check=True)
os.makedirs("target/setup", exist_ok=True)
mvn("org.apache.maven.plugins:maven-help-plugin:3.5.1:evaluate", "-Dexpression=settings.localRepository",
    "-Doutput=target/setup/repo")
repo = open("target/setup/repo").read().strip()
def path(g, a, v, ext): return f"{repo}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"

# 1.-3. Collecting may fail on a version conflict between aar- and jar-typed nodes, but only once it has fetched
# every POM of the graph; POMs first fetched after a rewrite are rewritten in the next round.
def drop_aar_types():
    changed = False
    for pom in glob.glob(f"{repo}/**/*.pom", recursive=True):
        text = open(pom, encoding="utf-8").read()
        if "<type>aar</type>" in text:
            open(pom, "w", encoding="utf-8").write(text.replace("<type>aar</type>", ""))
            changed = True
    return changed
while True:
    collected = mvn(TREE, "-DoutputFile=target/setup/tree", check=False)
    if not drop_aar_types():
        break
if not collected:
    mvn(TREE)  # stops with the error, e.g. a version conflict to settle in the pom's dependencyManagement
# a node whose POM says packaging aar is an AAR, or a Kotlin multiplatform root (whose AAR has no classes)
nodes = re.findall(r"^[|+\\\- ]*([\w.-]+):([\w.-]+):jar:([^:\s]+):\w+$", open("target/setup/tree").read(), re.M)
aars = [n for n in nodes if "<packaging>aar</packaging>" in open(path(*n, "pom"), encoding="utf-8").read()]
deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>"
               "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
               for g, a, v in aars)
open("target/setup/pom.xml", "w").write("<project><modelVersion>4.0.0</modelVersion><groupId>setup</groupId>"
    f"<artifactId>aars</artifactId><version>1</version><dependencies>{deps}</dependencies></project>")
mvn("-f", "target/setup/pom.xml", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve")

# 4.
shutil.rmtree(".aar", ignore_errors=True)
os.makedirs(".aar")
packages = set()
for g, a, v in aars:
    with zipfile.ZipFile(path(g, a, v, "aar")) as aar:
        names = aar.namelist()
        if "classes.jar" not in names:
            continue
        if not os.path.exists(path(g, a, v, "jar")):
            with zipfile.ZipFile(path(g, a, v, "jar") + ".tmp", "w") as jar:
                for inner in ["classes.jar"] + [n for n in names if re.fullmatch(r"libs/[^/]+\.jar", n)]:
                    with zipfile.ZipFile(io.BytesIO(aar.read(inner))) as z:
                        for entry in z.infolist():
                            if entry.filename not in jar.NameToInfo:
                                jar.writestr(entry, z.read(entry))
            os.replace(path(g, a, v, "jar") + ".tmp", path(g, a, v, "jar"))
        if "R.txt" in names and aar.read("R.txt").strip():
            aar.extractall(f".aar/{g}.{a}", [n for n in names if n.startswith("res/")])
            packages.add(re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode())[1])
    print(f"{g}:{a}:{v}")
open(".aar/packages", "w").write(":".join(sorted(packages)))

# 5. Android 10's aapt wants <item type="id"> for <id>, and knows only API 29's android: attributes
known = set(re.findall(r"android:attr/(\w+)", subprocess.run(["aapt", "dump", "resources", FRAMEWORK],
                                                             capture_output=True, text=True).stdout))
for f in glob.glob(".aar/*/res/values*/*.xml"):
    text = open(f, encoding="utf-8").read()
    text = re.sub(r'<id (name="[^"]+")\s*/>', r'<item type="id" \1/>', text)
    text = re.sub(r'<attr name="android:(\w+)"\s*/>|<item name="android:(\w+)">[^<]*</item>',
                  lambda m: m[0] if (m[1] or m[2]) in known else "", text)
    open(f, "w", encoding="utf-8").write(text)
