#!/bin/sh
# Builds the stand-in for colophon_ffi into stubs/colophon_ffi/target/release/libcolophon_ffi.so.
# Uses rustup's cargo (often in ~/.cargo/bin, off PATH); without cargo, plain rustc.
set -e
cd "$(dirname "$0")"
export PATH="$HOME/.cargo/bin:$PATH"
if command -v cargo >/dev/null 2>&1; then
    cargo build --offline --release --quiet
else
    mkdir -p target/release
    rustc --edition 2021 --crate-type cdylib --crate-name colophon_ffi -C opt-level=2 -C strip=debuginfo \
        -o target/release/libcolophon_ffi.so src/lib.rs
fi
