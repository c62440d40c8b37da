#!/bin/bash
# Lays out the stand-in hub's files for one run (served by standin.FileServer from <root>):
# <root>/hub/<server>/<channel>/ with main_file_sprites (packed from stubs/files/sprites) and the
# small cache store main_file_cache.dat / .idx1 / .idx4 (standin.CachePacker), and
# <root>/files/defs, <root>/files/maps and <root>/files/radio (the definitions, maps and radio
# servers' files, from stubs/files). Needs the standin classes compiled (target/test-classes, or the
# folder named by $CLASSES).
# Usage: stubs/hub-files.sh <root> [server=dreamgrove] [channel=live]
set -e
repo=$(cd "$(dirname "$0")/.." && pwd)
dir="${1:?usage: hub-files.sh <root> [server] [channel]}/hub/${2:-dreamgrove}/${3:-live}"
mkdir -p "$dir"
java -cp "${CLASSES:-$repo/target/test-classes}" standin.SpriteArchive "$repo/stubs/files/sprites" "$dir/main_file_sprites"
java -cp "${CLASSES:-$repo/target/test-classes}" standin.CachePacker "$dir"
mkdir -p "$1/files"
cp -r "$repo/stubs/files/defs" "$repo/stubs/files/maps" "$repo/stubs/files/radio" "$1/files/"
