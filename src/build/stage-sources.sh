#!/usr/bin/env bash
# Called by the build at generate-sources: copies src/main/java to target/staged-java, the source
# root that kotlinc and javac compile, less the files and folders listed (one path a line, relative
# to src/main/java) in the list given (src/build/not-yet-compiled.txt). That list names the parts of the tree that
# don't compile yet; it only shrinks, and goes when it is empty.
set -euo pipefail
base=$1 target=$2 list=$3 staged="$2/staged-java"
rm -rf "$staged"; mkdir -p "$target"
cp -a "$base/src/main/java" "$staged"

[ -f "$list" ] || exit 0
n=0
while IFS= read -r p; do
  p=${p%%#*}; p=${p%"${p##*[![:space:]]}"}
  [ -n "$p" ] || continue
  rm -rf "${staged:?}/$p"; n=$((n+1))
done < "$list"
echo "stage-sources: $n listed paths left out of compilation"
