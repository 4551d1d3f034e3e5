#!/bin/sh
# Starts the game in the MicroEmulator window; without a sound card, the audio device's stand-in is installed first.
cd "$(dirname "$0")"
[ -e /dev/snd ] || [ -e "$HOME/.asoundrc" ] || cp stubs/asound.conf "$HOME/.asoundrc"
exec mvn -q compile exec:exec
