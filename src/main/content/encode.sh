#!/usr/bin/env bash
# Encodes every src/main/content/{lessons,questions}-<lang>.csv into src/main/assets/<same name>.enc:
# rows joined with CRLF (no trailing CRLF, blank lines dropped), AES-256-ECB with PKCS#7 padding,
# key = SHA-256 of the loader's key string, then Base64 without line wrapping.
set -euo pipefail
shopt -s nullglob
content_dir=$(cd "$(dirname "$0")" && pwd)
assets_dir=$(cd "$content_dir/../assets" && pwd)

for csv in "$content_dir"/lessons-*.csv "$content_dir"/questions-*.csv; do
    name=$(basename "$csv")
    case "$name" in
        lessons-*)   keystring=LESSONS_KEY_PLACEHOLDER ;;
        questions-*) keystring=QUESTIONS_KEY_PLACEHOLDER ;;
    esac
    key=$(printf %s "$keystring" | sha256sum | cut -c1-64)
    # Strip any CR, drop empty lines, join the rest with CRLF and no final separator.
    sed 's/\r$//' "$csv" | awk 'length($0) { printf "%s%s", sep, $0; sep = "\r\n" }' \
        | openssl enc -aes-256-ecb -K "$key" | base64 -w0 > "$assets_dir/$name.enc"
    echo "encoded $name -> src/main/assets/$name.enc"
done
