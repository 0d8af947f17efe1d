#!/usr/bin/env python3
# Writes src/main/res/values/public.xml from the resource holder classes, so that each numeric id a holder
# gives keeps its value in R. Run from the repository root. Debian's aapt always makes attr type 0x01, so the
# holders' anim (0x7f01) and attr ids cannot be pinned and are left out.
import re
J = "src/main/java/"
HOLDERS = {
    "com/alvolor/talkingtranslator/ViewIds.java": "id",
    "com/alvolor/talkingtranslator/LayoutRes.java": "layout",
    "com/alvolor/talkingtranslator/DrawableResources.java": "drawable",
    "com/alvolor/talkingtranslator/ColorResources.java": "color",
    "com/alvolor/talkingtranslator/DimensionResources.java": "dimen",
    "com/alvolor/talkingtranslator/MipmapRes.java": "mipmap",
    "com/alvolor/talkingtranslator/MenuRes.java": "menu",
    "com/alvolor/talkingtranslator/ThemeResources.java": "style",
    "com/alvolor/talkingtranslator/BillingThemeResources.java": "array",
    "com/obdevan/fineadkeyboardsdk/StringIds.java": "string",
    "com/lantatix/finechubsdk/ViewIdConstants.java": "id",
    "com/jalvano/feature/ViewIds.java": "id",
    "com/jalvano/feature/LayoutIds.java": "layout",
}
pins = {}
for path, t in HOLDERS.items():
    for name, val in re.findall(r"static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", open(J + path).read()):
        v = int(val, 0)
        if v >> 24 != 0x7f: continue
        if pins.setdefault((t, name), v) != v: raise SystemExit(f"{t}/{name}: {hex(pins[(t, name)])} and {hex(v)}")
seen = {}
for k, v in pins.items():
    if seen.setdefault(v, k) != k: raise SystemExit(f"{hex(v)}: {seen[v]} and {k}")
lines = [f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>' for (t, n), v in sorted(pins.items(), key=lambda x: x[1])]
open("src/main/res/values/public.xml", "w").write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/public-xml.py from the resource holder classes. -->\n<resources>\n' + "\n".join(lines) + "\n</resources>\n")
print(len(lines), "pins")
