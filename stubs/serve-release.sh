#!/bin/sh
# Stand-in for the release server, which is not to be had here: serves the
# release manifest stubs/release.json over HTTP on 127.0.0.1:8765, the address
# that the app's update_url setting (src/main/res/values/strings.xml) points at.
exec python3 -m http.server 8765 --bind 127.0.0.1 --directory "$(dirname "$0")"
