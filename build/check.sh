#!/usr/bin/env bash
# Compiles a private snapshot of the working tree (so that several people can check at once) and prints
# where the compiler errors went. Usage: build/check.sh [name]   (name keeps one snapshot folder per caller)
name=${1:-$(whoami)-$$}
src=$(cd "$(dirname "$0")/.." && pwd)
dir=/tmp/check-$name
mkdir -p "$dir"
rsync -a --delete --exclude .git --exclude /target --exclude /build/android/target "$src/" "$dir/"
cd "$dir" || exit 1
log=$dir/build.log
mvn -o -B compile > "$log" 2>&1
rc=$?
grep -E '^\[ERROR\] (/|file:)|^e: |error: |ERROR.*aapt|: error:' "$log" | sed "s#$dir/##g" | sort -u > "$dir/errors.txt"
echo "exit $rc; $(wc -l < "$dir/errors.txt") error lines in $dir/errors.txt (full log $log)"
