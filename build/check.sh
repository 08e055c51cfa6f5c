#!/usr/bin/env bash
# Builds a private snapshot of the working tree (so that several people can check at once) and prints
# where the compiler errors went. Usage: build/check.sh NAME [TEST_PATTERN]
#   NAME keeps one snapshot folder per caller (/tmp/check-NAME); with TEST_PATTERN (surefire's -Dtest, e.g.
#   StartTest or 'Login*') it also runs those tests, and their output is in the full log.
name=${1:-$(whoami)-$$}
tests=$2
src=$(cd "$(dirname "$0")/.." && pwd)
dir=/tmp/check-$name
mkdir -p "$dir"
rsync -a --delete --exclude .git --exclude /target --exclude /build/android/target "$src/" "$dir/"
cd "$dir" || exit 1
log=$dir/build.log
if [ -n "$tests" ]; then
  mvn -o -B test -Dtest="$tests" -Dsurefire.failIfNoSpecifiedTests=false > "$log" 2>&1
else
  mvn -o -B test-compile > "$log" 2>&1
fi
rc=$?
grep -E '^\[ERROR\] (/|file:)|^e: |error: |ERROR.*aapt|: error:|Tests run:|FAIL' "$log" | sed "s#$dir/##g" | sort -u > "$dir/errors.txt"
echo "exit $rc; $(wc -l < "$dir/errors.txt") lines in $dir/errors.txt (errors and test counts; full log $log)"
