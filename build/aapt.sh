#!/bin/sh
# Builds target/resources.ap_ (with src/main/assets) and R.java from src/main/res with Debian's aapt.
# Every resource that res/ defines keeps the id that the first commit's R.java gives it:
# the pins (public.xml) and the ids (ids.xml) are derived here from that file.
# Usage: build/aapt.sh <framework-res.apk> <ids dir> <generated sources dir>
set -e
framework=$1 ids=$2 gen=$3
res=src/main/res
rjava=src/main/java/com/brameria/kangyedentist/R.java
rm -rf "$ids" && mkdir -p "$ids/values" "$gen"
defined=$(mktemp)
for f in "$res"/*/*; do
  d=${f%/*}; d=${d##*/}; n=${f##*/}
  case "$d" in values*) continue ;; esac
  echo "${d%%-*} ${n%%.*}"
done > "$defined"
cat "$res"/values*/*.xml 2>/dev/null | grep -o '<\(attr\|color\|dimen\|string\|style\|string-array\|array\) name="[^"]*"' |
  sed 's/<\([a-z-]*\) name="\([^"]*\)"/\1 \2/; s/^string-array /array /' | awk '{ if ($1 == "style") gsub(/\./, "_", $2); print }' >> "$defined"
awk -v ids="$ids/values/ids.xml" -v pub="$ids/values/public.xml" '
  FNR == NR { have[$1 " " $2] = 1; next }
  /public static final class/ { type = $5; next }
  type != "styleable" && /public static final int/ {
    name = $5; val = $7; sub(/;.*/, "", val)
    if (type == "id") { print "  <item type=\"id\" name=\"" name "\"/>" > ids }
    else if (!((type " " name) in have)) next
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, val > pub
  }' "$defined" "$rjava"
for f in ids public; do
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$ids/values/$f.xml"; echo '</resources>'; } > "$ids/values/$f.tmp"
  mv "$ids/values/$f.tmp" "$ids/values/$f.xml"
done
mkdir -p target
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S "$res" -S "$ids" -A src/main/assets \
  -I "$framework" -F target/resources.ap_ -J "$gen"
rm -f "$defined"
