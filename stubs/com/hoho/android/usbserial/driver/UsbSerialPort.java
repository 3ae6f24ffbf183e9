// Stand-in for usb-serial-for-android's UsbSerialPort (a USB device driver library, not served):
// one serial port of a USB device, opened on an Android UsbDeviceConnection.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /** Reads what has arrived, waiting at most timeoutMs; 0 when nothing came. */
    int read(byte[] dest, int timeoutMs) throws IOException;

    void write(byte[] src, int timeoutMs) throws IOException;

    /** Parity 0 is none; stop bits 1, 2, or 3 for one and a half. */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void setDTR(boolean value) throws IOException;

    void setRTS(boolean value) throws IOException;
}
