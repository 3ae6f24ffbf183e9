// Stand-in for usb-serial-for-android's chip drivers (a USB device driver library, not served):
// one port that moves bytes over the device's bulk endpoints and sets the line with the USB CDC
// class requests (SET_LINE_CODING, SET_CONTROL_LINE_STATE).
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class GenericSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final List<UsbSerialPort> ports;

    public GenericSerialDriver(UsbDevice device) {
        this.device = device;
        this.ports = Collections.singletonList(new Port(device));
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return ports;
    }

    static final class Port implements UsbSerialPort {
        private static final int CLASS_INTERFACE_OUT = 0x21;
        private static final int SET_LINE_CODING = 0x20;
        private static final int SET_CONTROL_LINE_STATE = 0x22;

        private final UsbDevice device;
        private UsbDeviceConnection connection;
        private UsbInterface dataInterface;
        private UsbInterface controlInterface;
        private UsbEndpoint in;
        private UsbEndpoint out;
        private boolean dtr;
        private boolean rts;

        Port(UsbDevice device) {
            this.device = device;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Port already open");
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = intf;
                }
                UsbEndpoint bulkIn = null;
                UsbEndpoint bulkOut = null;
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = intf.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        bulkIn = endpoint;
                    } else {
                        bulkOut = endpoint;
                    }
                }
                if (dataInterface == null && bulkIn != null && bulkOut != null) {
                    dataInterface = intf;
                    in = bulkIn;
                    out = bulkOut;
                }
            }
            if (dataInterface == null) {
                throw new IOException("No bulk in/out endpoints on USB device " + device.getDeviceName());
            }
            if (controlInterface == null) {
                controlInterface = dataInterface;
            }
            if (!connection.claimInterface(dataInterface, true)
                    || (controlInterface != dataInterface && !connection.claimInterface(controlInterface, true))) {
                throw new IOException("Could not claim the USB interface");
            }
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            UsbDeviceConnection open = connection;
            if (open == null) {
                throw new IOException("Port not open");
            }
            connection = null;
            open.releaseInterface(dataInterface);
            if (controlInterface != dataInterface) {
                open.releaseInterface(controlInterface);
            }
            open.close();
        }

        private UsbDeviceConnection requireOpen() throws IOException {
            UsbDeviceConnection open = connection;
            if (open == null) {
                throw new IOException("Port not open");
            }
            return open;
        }

        @Override
        public int read(byte[] dest, int timeoutMs) throws IOException {
            int count = requireOpen().bulkTransfer(in, dest, dest.length, timeoutMs);
            // A bulk read that times out reports -1, which here means nothing arrived.
            return Math.max(count, 0);
        }

        @Override
        public void write(byte[] src, int timeoutMs) throws IOException {
            UsbDeviceConnection open = requireOpen();
            int offset = 0;
            while (offset < src.length) {
                int count = open.bulkTransfer(out, src, offset, src.length - offset, timeoutMs);
                if (count <= 0) {
                    throw new IOException("USB write failed after " + offset + " of " + src.length + " bytes");
                }
                offset += count;
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            // CDC line coding: rate (little-endian), stop bits (0 = 1, 1 = 1.5, 2 = 2), parity, data bits.
            byte stopCode = (byte) (stopBits == 2 ? 2 : stopBits == 3 ? 1 : 0);
            byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    stopCode, (byte) parity, (byte) dataBits};
            control(SET_LINE_CODING, 0, coding);
        }

        @Override
        public void setDTR(boolean value) throws IOException {
            dtr = value;
            control(SET_CONTROL_LINE_STATE, (dtr ? 1 : 0) | (rts ? 2 : 0), null);
        }

        @Override
        public void setRTS(boolean value) throws IOException {
            rts = value;
            control(SET_CONTROL_LINE_STATE, (dtr ? 1 : 0) | (rts ? 2 : 0), null);
        }

        private void control(int request, int value, byte[] data) throws IOException {
            int result = requireOpen().controlTransfer(CLASS_INTERFACE_OUT, request, value, controlInterface.getId(),
                    data, data != null ? data.length : 0, 5000);
            if (result < 0) {
                throw new IOException("USB control request " + request + " failed");
            }
        }
    }
}
