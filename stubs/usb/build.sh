#!/bin/sh
# Builds the USB stand-in (stubs/usb/USBDevice.c, a test tool, not part of the program) into
# target/native/libUSBDevice.so; run the program or tool with -Djava.library.path=target/native.
set -e
cd "$(dirname "$0")/../.."
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
OS=$(uname -s | tr 'A-Z' 'a-z')
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/$OS" \
	-o target/native/libUSBDevice.so stubs/usb/USBDevice.c
echo "built target/native/libUSBDevice.so"
