#!/usr/bin/env python3
# Replace the generated dependency block of pom.xml with closure.py's output:
#   python3 tools/closure.py tools/roots.txt | python3 tools/mkpom.py
import re, sys
pom = open('pom.xml').read()
deps = sys.stdin.read().rstrip('\n')
begin, end = '<!-- @@DEPS-BEGIN@@ -->', '<!-- @@DEPS-END@@ -->'
pom = re.sub(re.escape(begin) + '.*?' + re.escape(end), lambda m: begin + '\n' + deps + '\n    ' + end, pom, flags=re.S)
open('pom.xml', 'w').write(pom)
