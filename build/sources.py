#!/usr/bin/env python3
"""Lays target/src-main: a link to each file of src/main/java and stubs/java that build/excluded.txt does not name.
Also deletes the classes an earlier build compiled (all but the unpacked libraries' classes).
excluded.txt: one glob a line, relative to src/main/java (fnmatch: * also matches /); # starts a comment."""
import fnmatch, os, re, shutil
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
pats = [l.split("#")[0].strip() for l in open("build/excluded.txt")]
pats = [p for p in pats if p]
out = "target/src-main"
shutil.rmtree(out, ignore_errors=True)
n = 0
for root in ("src/main/java", "stubs/java"):
    for d, _, files in os.walk(root):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), root)
            if root == "src/main/java" and any(fnmatch.fnmatch(rel, p) for p in pats):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(d, f)), dst)
            n += 1
# classes compiled by an earlier build would hide a missing class: keep only the unpacked library classes
keep = set(l.strip() for l in re.split(r"(?<=\.class)|\n", open("target/aar-classes.list").read())) if os.path.exists("target/aar-classes.list") else None
if keep is not None:
    for d, _, files in os.walk("target/classes"):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), "target/classes")
            if f.endswith(".class") and rel not in keep:
                os.remove(os.path.join(d, f))
print(f"sources.py: {n} source files in {out}")
