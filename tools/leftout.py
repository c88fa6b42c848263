#!/usr/bin/env python3
# Recomputes left-out.txt in the current checkout: starts from an empty list (or the given one with
# --keep), compiles, adds each file with an error, repeats until the build passes; then writes the
# list grouped under '# reason' lines (--reasons: by whether tools/errors.sh finds errors of the
# file's own, or not reached from App, the manifest or the layouts; a file keeps a reason written for
# it by hand). Logs in /tmp/fp-<dir>-N.log
import re, subprocess, sys, os
root=os.getcwd(); tag=os.path.basename(root)
LO='left-out.txt'
pat = re.compile(r'\[ERROR\] (?:e: file://)?'+re.escape(root)+r'/target/src-included/(\S+?\.(?:kt|java))[:\s]')
REPEAT='# Repeats of a class that another file holds: one copy is built'
def section(name):
    out, on = set(), False
    for l in open(LO):
        if l.startswith('#'): on = l.strip() == name
        elif on and l.strip(): out.add(l.strip())
    return out
repeats=section(REPEAT)
# each file keeps the reason written for it under its '# reason' line
held={}
for l in open(LO):
    if l.startswith('#'): h=l[2:].strip()
    elif l.strip(): held[l.strip()]=h
cur=set(repeats) if '--keep' not in sys.argv else {l.strip() for l in open(LO) if l.strip() and not l.startswith('#')}
it=0
while True:
    it+=1
    open(LO,'w').write(''.join(p+'\n' for p in sorted(cur)))
    r=subprocess.run(['mvn','-B','-o','compile'],capture_output=True,text=True)
    out=r.stdout+r.stderr
    open(f'/tmp/fp-{tag}-{it}.log','w').write(out)
    bad=set()
    for m in pat.finditer(out):
        bad.add('src/main/java/'+m.group(1))
    new=bad-cur
    print(it, r.returncode, 'files with errors', len(bad), 'new', len(new), flush=True)
    if r.returncode==0: break
    if not new:
        print('failing without file errors; see', f'/tmp/fp-{tag}-{it}.log'); sys.exit(1)
    cur|=new
def reached():
    # Files that App, the manifest's components or the layouts reach through the class names they
    # write (same package or imported); a name shared by chance counts too, so this may over-reach.
    src='src/main/java'; text={}; names={}
    for d,_,fs in os.walk(src):
        for n in fs:
            if n.endswith(('.java','.kt')):
                q=os.path.join(d,n); text[q]=re.sub(r'//.*','',open(q,errors='replace').read())
                top=re.findall(r'^(?:(?:internal|private|inline|suspend|public)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)',text[q],re.M) if n.endswith('.kt') else []
                for c in {n.split('.')[0],n.split('.')[0]+'Kt'}|set(top)|set(re.findall(r'^(?:[a-z]+\s+)*(?:class|interface|object|enum)\s+([A-Z]\w*)',text[q],re.M)):
                    names.setdefault(c,[]).append(q)
    pkg=lambda q: os.path.dirname(os.path.relpath(q,src))
    res=open('src/main/AndroidManifest.xml').read()+''.join(open(os.path.join(d,n)).read() for d,_,fs in os.walk('src/main/res') for n in fs if n.endswith('.xml'))
    todo=[q for q in text if os.path.relpath(q,src)[:-len(q.rsplit('.',1)[1])-1].replace('/','.') in res]
    todo.append(src+'/com/cysadex/global/App.kt'); seen=set(todo)
    while todo:
        q=todo.pop(); imps=dict((i.rsplit('.',1)[1],i.rsplit('.',1)[0].replace('.','/')) for i in re.findall(r'^import\s+(?:static\s+)?([\w.]+\.[\w*]+)',text[q],re.M))
        for w in {v for w in re.findall(r'\b\w+',text[q]) for v in (w,w+'_Impl',w+'JsonAdapter')}:  # Room and Moshi find these by name
            for d in names.get(w,()):
                if d not in seen and (pkg(d)==pkg(q) or imps.get(w)==pkg(d) or '*' in imps):
                    seen.add(d); todo.append(d)
    return seen
groups={}
own=set()
if '--reasons' in sys.argv:
    # tools/errors.sh compiles every file regardless of the list: a file it reports has errors of its own
    subprocess.run(['bash','tools/errors.sh'],capture_output=True)
    for log in ('target/errors/kotlin.log','target/errors/java.log'):
        t=open(log).read()
        own|={'src/main/java/'+m for m in re.findall(r'target/src-included/(\S+?\.kt)[:\s]',t)}
        own|=set(re.findall(r'^(src/main/java/\S+?\.java):\d+: error',t,re.M))
reach=reached() if own else set()
for p in sorted(cur - repeats):
    if p in held and not held[p].startswith(('not reached','has compile errors','no errors of its own','does not compile yet')):
        r=held[p]
    elif own and p not in reach:
        r='not reached from App, the manifest or the layouts (mostly library copies that no app file uses; kept as they stand)'
    elif own:
        r=('has compile errors of its own: types, members or signatures that no file holds yet (tools/errors.sh lists them)'
           if p in own else 'no errors of its own: uses files left out above')
    else:
        r='does not compile yet (run with --reasons to tell own errors from left-out dependencies)'
    groups.setdefault(r,[]).append(p)
with open(LO,'w') as f:
    f.write('# Files of src/main/java that do not compile yet: first-commit files, and new classes that need them.\n# The build compiles src/main/java less these; a file leaves this list as soon as it compiles\n# (python3 tools/leftout.py recomputes it; bash tools/errors.sh lists the errors of every file).\n')
    if repeats: f.write('\n'+REPEAT+'\n'+''.join(p+'\n' for p in sorted(repeats)))
    for r,ps in groups.items():
        f.write(f'\n# {r}\n')
        for p in ps: f.write(p+'\n')
print('left out', len(cur))
