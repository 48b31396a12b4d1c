#!/usr/bin/env bash
# Called by the build at generate-sources: copies src/main/java and src/test/java to
# target/staged-java and target/staged-test-java, the source roots that kotlinc and javac compile,
# less the files and folders listed (one path a line, relative to src/main/java; tests of a left-out
# package are left out with it) in the list given (src/build/not-yet-compiled.txt). That list names
# the parts of the tree that don't compile yet; it only shrinks, and goes when it is empty.
set -euo pipefail
base=$1 target=$2 list=$3 staged="$2/staged-java" tests="$2/staged-test-java"
rm -rf "$staged" "$tests"; mkdir -p "$target" "$tests"
cp -a "$base/src/main/java" "$staged"
[ -d "$base/src/test/java" ] && cp -a "$base/src/test/java/." "$tests"

[ -f "$list" ] || exit 0
n=0
while IFS= read -r p; do
  p=${p%%#*}; p=${p%"${p##*[![:space:]]}"}
  [ -n "$p" ] || continue
  rm -rf "${staged:?}/$p" "${tests:?}/$p"; case $p in */) ;; *) rm -f "$tests/${p%.*}Test".*;; esac; n=$((n+1))
done < "$list"
echo "stage-sources: $n listed paths left out of compilation"
