#!/bin/bash
# Lays out the stand-in hub's files for one run (served by standin.FileServer from <root>):
# <root>/hub/<server>/<channel>/ with main_file_sprites (packed from stubs/files/sprites) and
# placeholder main_file_cache.dat / main_file_cache.idx0. Needs the standin classes compiled
# (target/classes, or the folder named by $CLASSES).
# Usage: stubs/hub-files.sh <root> [server=dreamgrove] [channel=live]
set -e
repo=$(cd "$(dirname "$0")/.." && pwd)
dir="${1:?usage: hub-files.sh <root> [server] [channel]}/hub/${2:-dreamgrove}/${3:-live}"
mkdir -p "$dir"
java -cp "${CLASSES:-$repo/target/classes}" standin.SpriteArchive "$repo/stubs/files/sprites" "$dir/main_file_sprites"
head -c 520 /dev/zero > "$dir/main_file_cache.dat"
head -c 6 /dev/zero > "$dir/main_file_cache.idx0"
