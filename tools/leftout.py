#!/usr/bin/env python3
# Recomputes left-out.txt in the current checkout: starts from an empty list (or the given one with
# --keep), compiles, adds each file with an error, repeats until the build passes; then writes the
# list grouped under '# reason' lines. Logs in /tmp/fp-<dir>-N.log
import re, subprocess, sys, os
root=os.getcwd(); tag=os.path.basename(root)
LO='left-out.txt'
pat = re.compile(r'\[ERROR\] (?:e: file://)?'+re.escape(root)+r'/target/src-included/(\S+?\.(?:kt|java))[:\s]\s*(?:\(\d+, \d+\)|\[\d+,\d+\])?\s*(.*)')
REPEAT='# Repeats of a class that another file holds: one copy is built'
def section(name):
    out, on = set(), False
    for l in open(LO):
        if l.startswith('#'): on = l.strip() == name
        elif on and l.strip(): out.add(l.strip())
    return out
repeats=section(REPEAT)
cur=set(repeats) if '--keep' not in sys.argv else {l.strip() for l in open(LO) if l.strip() and not l.startswith('#')}
first={}
it=0
while True:
    it+=1
    open(LO,'w').write(''.join(p+'\n' for p in sorted(cur)))
    r=subprocess.run(['mvn','-B','-o','compile'],capture_output=True,text=True)
    out=r.stdout+r.stderr
    open(f'/tmp/fp-{tag}-{it}.log','w').write(out)
    bad=set()
    for m in pat.finditer(out):
        p='src/main/java/'+m.group(1); bad.add(p); first.setdefault(p,(it,m.group(2)))
    new=bad-cur
    print(it, r.returncode, 'files with errors', len(bad), 'new', len(new), flush=True)
    if r.returncode==0: break
    if not new:
        print('failing without file errors; see', f'/tmp/fp-{tag}-{it}.log'); sys.exit(1)
    cur|=new
groups={}
for p in sorted(cur - repeats):
    i,msg=first.get(p,(0,''))
    if p.endswith('.kt') and i<=2:
        r='Kotlin: names types or members that no file holds yet (missing classes, renamed runtime types)'
    elif p.endswith('.java') and ('cannot find symbol' in msg or 'does not exist' in msg):
        r='Java: names types or members that no file holds yet (missing classes, renamed runtime and library types)'
    elif p.endswith('.kt'):
        r='Kotlin: uses a file left out above, or other compile errors'
    else:
        r='Java: other compile errors (types that do not fit: missing members, wrong overrides, uses a file left out above)'
    groups.setdefault(r,[]).append(p)
with open(LO,'w') as f:
    f.write('# First-commit files that do not compile yet. The build compiles src/main/java less these;\n# a file leaves this list as soon as it compiles (mvn -Pall compile lists the errors of all).\n')
    if repeats: f.write('\n'+REPEAT+'\n'+''.join(p+'\n' for p in sorted(repeats)))
    for r,ps in groups.items():
        f.write(f'\n# {r}\n')
        for p in ps: f.write(p+'\n')
print('left out', len(cur))
