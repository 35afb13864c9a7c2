/*
 * USB STAND-IN (a test tool, not part of the program): C source of the JNI library USBDevice that
 * usb.USBComm loads. Instead of talking to a USB inverter it hands each command to the inverter
 * stand-in (cn.com.selberel.solar.communicate1.InverterStandIn) on TCP 127.0.0.1, port
 * $USBDEVICE_PORT (default 5161), one connection per command, and returns its reply up to and
 * including CR (USBCommEx drops that last byte). findUSBDevices lists one id, "1", when the
 * stand-in accepts a connection, else "". After setUseCRC(1), sendCommand puts the CRC of the
 * command (CRC-16/XMODEM as cn.com.selberel.solar.util.CRCUtil) before its final CR, as the
 * program expects of the USB driver. closeUSBPort, poweroffOS and suspendOS do nothing.
 * Build: stubs/usb/build.sh -> target/native/libUSBDevice.so (java -Djava.library.path=target/native).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include <sys/time.h>

static int useCRC = 0;

static int connectStandIn(void) {
	const char *port = getenv("USBDEVICE_PORT");
	struct sockaddr_in addr;
	struct timeval tv = {3, 0};
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0) {
		return -1;
	}
	memset(&addr, 0, sizeof addr);
	addr.sin_family = AF_INET;
	addr.sin_port = htons(port ? atoi(port) : 5161);
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
	if (connect(fd, (struct sockaddr *) &addr, sizeof addr) < 0) {
		close(fd);
		return -1;
	}
	return fd;
}

/* a CRC byte equal to '(', CR or LF is sent +1 */
static unsigned char adjust(unsigned int b) {
	b &= 0xFF;
	return (b == 0x28 || b == 0x0D || b == 0x0A) ? b + 1 : b;
}

static void getCRCByte(const unsigned char *p, int len, unsigned char *out) {
	unsigned int crc = 0;
	int i, bit;
	for (i = 0; i < len; i++) {
		crc ^= p[i] << 8;
		for (bit = 0; bit < 8; bit++) {
			crc = (crc & 0x8000) ? (crc << 1) ^ 0x1021 : crc << 1;
		}
	}
	out[0] = adjust(crc >> 8);
	out[1] = adjust(crc);
}

JNIEXPORT jstring JNICALL Java_usb_USBComm_findUSBDevices(JNIEnv *env, jobject obj, jint vendorId, jint productId) {
	int fd = connectStandIn();
	if (fd < 0) {
		return (*env)->NewStringUTF(env, "");
	}
	close(fd);
	return (*env)->NewStringUTF(env, "1");
}

JNIEXPORT jbyteArray JNICALL Java_usb_USBComm_sendCommand(JNIEnv *env, jobject obj, jstring portID, jstring command) {
	const char *cmd = (*env)->GetStringUTFChars(env, command, NULL);
	int len = strlen(cmd), n = 0, fd;
	unsigned char *request = malloc(len + 3);
	unsigned char reply[4096];
	jbyteArray result;

	memcpy(request, cmd, len);
	(*env)->ReleaseStringUTFChars(env, command, cmd);
	if (useCRC && len > 0 && request[len - 1] == '\r') {
		getCRCByte(request, len - 1, request + len - 1);
		request[len + 1] = '\r';
		len += 2;
	}
	fd = connectStandIn();
	if (fd >= 0) {
		if (write(fd, request, len) == len) {
			while (n < (int) sizeof reply && read(fd, reply + n, 1) == 1 && reply[n++] != '\r') {
			}
		}
		close(fd);
	}
	free(request);
	if (n > 0 && reply[n - 1] != '\r') {
		n = 0;
	}
	result = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, result, 0, n, (jbyte *) reply);
	return result;
}

JNIEXPORT void JNICALL Java_usb_USBComm_closeUSBPort(JNIEnv *env, jobject obj, jstring portId) {
}

JNIEXPORT void JNICALL Java_usb_USBComm_poweroffOS(JNIEnv *env, jobject obj) {
}

JNIEXPORT void JNICALL Java_usb_USBComm_suspendOS(JNIEnv *env, jobject obj) {
}

JNIEXPORT jboolean JNICALL Java_usb_USBComm_setUseCRC(JNIEnv *env, jobject obj, jint crc) {
	useCRC = crc == 1;
	return JNI_TRUE;
}
