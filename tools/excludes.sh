#!/usr/bin/env bash
# Rewrites the compiler <excludes>/<testExcludes> in pom.xml: compiles the whole tree with javac,
# drops every file with an error, and repeats until the rest compiles (then the same for the tests).
# What stays out is what does not compile yet. Run from the project root: bash tools/excludes.sh
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
B=$ROOT/target; W=$B/excludes; rm -rf "$W"; mkdir -p "$W"
cd "$ROOT"
mvn -q -ntp initialize
mvn -q -ntp dependency:build-classpath -Dmdep.outputFile="$W/cp.txt" -Dmdep.includeScope=test
RES_OUT=$W bash tools/build-res.sh "$B" >/dev/null 2>&1
CP="$(cat "$W/cp.txt"):$B/classes"
loop() {  # loop LIST OUTDIR CLASSPATH: drops erroring files from LIST until javac succeeds
  while [ -s "$1" ]; do
    rm -rf "$2"; mkdir -p "$2"
    javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -Xmaxerrs 100000 -implicit:none \
      -cp "$3" -d "$2" @"$1" > "$W/err.txt" 2>&1 && return 0
    grep -oE '^/[^:]+\.java:[0-9]+: error' "$W/err.txt" | sed 's/:[0-9]*: error//' | sort -u > "$W/bad.txt"
    [ -s "$W/bad.txt" ] || { tail -20 "$W/err.txt"; exit 1; }
    grep -vxF -f "$W/bad.txt" "$1" > "$W/next.txt" || true; mv "$W/next.txt" "$1"
  done
}
find src/main/java stubs/java -name '*.java' | sed "s#^#$ROOT/#" | sort > "$W/found.txt"
python3 - "$W" <<'PY'  # the files left out by hand (pom's LEFTOUT block) stay out
import sys, re, fnmatch
w = sys.argv[1]
pom = open('pom.xml').read()
pats = re.findall(r'<exclude>([^<]+)</exclude>', pom[pom.index('<!--LEFTOUT-BEGIN-->'):pom.index('<!--LEFTOUT-END-->')])
files = [f for f in open(w + '/found.txt').read().split()
         if not any(fnmatch.fnmatch(re.sub(r'^.*?/(src/main/java|stubs/java)/', '', f), p) for p in pats)]
open(w + '/all.txt', 'w').write('\n'.join(files) + '\n')
PY
{ cat "$W/all.txt"; find "$W/generated-sources/r" -name R.java; } > "$W/main.txt"
loop "$W/main.txt" "$W/classes" "$CP"
find src/test/java stubs/server/java -name '*.java' | sed "s#^#$ROOT/#" | sort > "$W/tall.txt"; cp "$W/tall.txt" "$W/tests.txt"
loop "$W/tests.txt" "$W/test-classes" "$W/classes:$CP"
python3 - "$W" <<'PY'
import sys, re
w = sys.argv[1]
def rel(path, prefix):
    return re.sub(r'^.*?/' + prefix + '/', '', path).replace('$', '?')  # '$' does not reach the matcher
main = set(open(w + '/main.txt').read().split())
tests = set(open(w + '/tests.txt').read().split())
ex = sorted({rel(p, '(src/main/java|stubs/java)') for p in open(w + '/all.txt').read().split() if p not in main})
tex = sorted({rel(p, '(src/test/java|stubs/server/java)') for p in open(w + '/tall.txt').read().split() if p not in tests})
pom = open('pom.xml').read()
for tag, items, a, b in (('exclude', ex, '<!--EXCLUDES-BEGIN-->', '<!--EXCLUDES-END-->'),
                         ('testExclude', tex, '<!--TESTEXCLUDES-BEGIN-->', '<!--TESTEXCLUDES-END-->')):
    s = pom.index(a) + len(a) + 1
    pom = pom[:s] + ''.join(f'            <{tag}>{p}</{tag}>\n' for p in items) + pom[pom.index(b):]
open('pom.xml', 'w').write(pom)
print(len(ex), 'excludes,', len(tex), 'test excludes')
PY
