/*
 * Stand-in for an ELM327 OBD-II adapter and the car behind it (a device that this machine lacks).
 * A TCP server that speaks the ELM327 line protocol: a command ends with CR, a reply ends with the
 * ">" prompt. Every reply is computed from a simulated car read from a small JSON file (car.json
 * beside this file): VIN, protocol, ECUs with their mode 01 PIDs, values, fault codes and UDS
 * identifiers. Self-contained so that `java stubs/elm327/Elm327.java [--port 35000] [--car FILE]`
 * runs it; tests start it in-process with start(0, file).
 */
package elm327;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Elm327 {
    public static final String IDENTITY = "ELM327 v1.5";

    // Mode 01 PIDs the car can answer: pid, value name, byte count, scale, offset (J1979 formulas).
    private static final Object[][] PIDS = {
        {0x03, "fuelSystem", 2, 1.0, 0.0}, {0x04, "load", 1, 100 / 255.0, 0.0}, {0x05, "coolant", 1, 1.0, -40.0},
        {0x06, "stft", 1, 100 / 128.0, -100.0}, {0x07, "ltft", 1, 100 / 128.0, -100.0}, {0x0B, "map", 1, 1.0, 0.0},
        {0x0C, "rpm", 2, 0.25, 0.0}, {0x0D, "speed", 1, 1.0, 0.0}, {0x0E, "timing", 1, 0.5, -64.0},
        {0x0F, "intake", 1, 1.0, -40.0}, {0x10, "maf", 2, 0.01, 0.0}, {0x11, "throttle", 1, 100 / 255.0, 0.0},
        {0x13, "o2Sensors", 1, 1.0, 0.0}, {0x1C, "obdStandard", 1, 1.0, 0.0}, {0x1F, "runtime", 2, 1.0, 0.0},
        {0x21, "milDistance", 2, 1.0, 0.0}, {0x2F, "fuel", 1, 100 / 255.0, 0.0}, {0x30, "warmups", 1, 1.0, 0.0},
        {0x31, "clearDistance", 2, 1.0, 0.0}, {0x33, "baro", 1, 1.0, 0.0}, {0x42, "voltage", 2, 0.001, 0.0},
        {0x46, "ambient", 1, 1.0, -40.0}, {0x5C, "oilTemp", 1, 1.0, -40.0}, {0x5E, "fuelRate", 2, 0.05, 0.0},
    };
    private static final String[] MONITORS_B = {"misfire", "fuelSystem", "components"};
    private static final String[] MONITORS_C = {"catalyst", "heatedCatalyst", "evap", "secondaryAir", "acRefrigerant",
        "o2Sensor", "o2Heater", "egr"};

    /** One control unit of the car. */
    public static final class Ecu {
        public final int index;
        public final List<Integer> pids = new ArrayList<>();
        public final List<String> stored = new ArrayList<>();
        public final List<String> pending = new ArrayList<>();
        public final List<String> permanent = new ArrayList<>();
        public final Map<String, String> dids = new LinkedHashMap<>();
        public final List<String> writable = new ArrayList<>();

        Ecu(int index) {
            this.index = index;
        }
    }

    public final String vin;
    public final int protocol;
    public final List<Ecu> ecus = new ArrayList<>();
    private final Map<String, Double> values = new LinkedHashMap<>();
    private final Map<String, Double> drift = new LinkedHashMap<>();
    private final Map<String, String> readiness = new LinkedHashMap<>();
    private final Map<String, double[]> ramps = new LinkedHashMap<>();
    private final long startNanos = System.nanoTime();
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    // Adapter state, reset by ATZ/ATD/ATWS to the starting modes: echo off, linefeeds off, spaces on,
    // headers on (the reply lines that the app's parsers read).
    private boolean echo, linefeeds, spaces, headers;
    private int selected; // protocol set by ATSP/ATTP, 0 = automatic
    private boolean found; // the automatic search has found the car's protocol
    private String header, receiveFilter;
    private String previous;
    private boolean raw; // ATCAF0: data are sent as raw CAN frames (VW TP 2.0 below)

    @SuppressWarnings("unchecked")
    private Elm327(int port, String carJson) throws IOException {
        Map<String, Object> car = (Map<String, Object>) new Json(carJson).value();
        vin = (String) car.get("vin");
        protocol = ((Number) car.get("protocol")).intValue();
        int n = 0;
        for (Object o : (List<Object>) car.get("ecus")) {
            Map<String, Object> e = (Map<String, Object>) o;
            Ecu ecu = new Ecu(Integer.parseInt((String) e.get("id"), 16) - 0x7E8);
            for (Object p : (List<Object>) e.get("pids")) ecu.pids.add(((Number) p).intValue());
            for (String kind : new String[]{"stored", "pending", "permanent", "writable"}) {
                for (Object c : (List<Object>) e.getOrDefault(kind, new ArrayList<>())) {
                    (kind.equals("stored") ? ecu.stored : kind.equals("pending") ? ecu.pending
                            : kind.equals("permanent") ? ecu.permanent : ecu.writable).add(((String) c).toUpperCase(Locale.US));
                }
            }
            for (Map.Entry<String, Object> d : ((Map<String, Object>) e.getOrDefault("dids", new LinkedHashMap<>())).entrySet()) {
                ecu.dids.put(d.getKey().toUpperCase(Locale.US), didBytes((String) d.getValue()));
            }
            ecus.add(ecu);
        }
        for (Map.Entry<String, Object> v : ((Map<String, Object>) car.get("values")).entrySet()) {
            values.put(v.getKey(), ((Number) v.getValue()).doubleValue());
        }
        for (Map.Entry<String, Object> v : ((Map<String, Object>) car.getOrDefault("drift", new LinkedHashMap<>())).entrySet()) {
            drift.put(v.getKey(), ((Number) v.getValue()).doubleValue());
        }
        for (Map.Entry<String, Object> v : ((Map<String, Object>) car.getOrDefault("readiness", new LinkedHashMap<>())).entrySet()) {
            readiness.put(v.getKey(), (String) v.getValue());
        }
        readRamps((Map<String, Object>) car.getOrDefault("ramps", new LinkedHashMap<>()));
        reset();
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "elm327-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 takes a free one) with the car described in carFile. */
    public static Elm327 start(int port, String carFile) throws IOException {
        return new Elm327(port, new String(Files.readAllBytes(Paths.get(carFile)), StandardCharsets.UTF_8));
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Closes the server and every open connection, as an adapter that is switched off. */
    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Changes a value of the car (rpm, speed, coolant, ... as named in the car file). */
    public synchronized void set(String name, double value) {
        values.put(name, value);
    }

    /** The value as the car reports it now, drift included. */
    public synchronized double get(String name) {
        if (ramps.containsKey(name)) {
            return ramp(ramps.get(name));
        }
        double v = values.getOrDefault(name, 0.0);
        Double amplitude = drift.get(name);
        if (amplitude != null && v != 0) {
            double t = (System.nanoTime() - startNanos) / 1e9;
            v = Math.max(0, v + amplitude * Math.sin(t * 1.3));
        }
        return v;
    }

    // A ramp ("ramps": {"speed": {"from": 0, "to": 110, "hold": 2, "seconds": 5}}) repeats from the
    // start: the value holds "from", climbs evenly to "to" in "seconds", holds "to", then starts over.
    @SuppressWarnings("unchecked")
    private void readRamps(Map<String, Object> fields) {
        for (Map.Entry<String, Object> r : fields.entrySet()) {
            Map<String, Object> f = (Map<String, Object>) r.getValue();
            double[] ramp = new double[4];
            String[] keys = {"from", "to", "hold", "seconds"};
            for (int i = 0; i < 4; i++) ramp[i] = ((Number) f.get(keys[i])).doubleValue();
            ramps.put(r.getKey(), ramp);
        }
    }

    private double ramp(double[] r) {
        double t = ((System.nanoTime() - startNanos) / 1e9) % (2 * r[2] + r[3]);
        return t < r[2] ? r[0] : t < r[2] + r[3] ? r[0] + (r[1] - r[0]) * (t - r[2]) / r[3] : r[1];
    }

    public static void main(String[] args) throws Exception {
        int port = 35000;
        String car = "stubs/elm327/car.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--car")) car = args[i + 1];
        }
        Elm327 elm = start(port, car);
        System.out.println("ELM327 stand-in on 127.0.0.1:" + elm.port() + " (car " + car + ", VIN " + elm.vin + ")");
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "elm327-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder line = new StringBuilder();
            for (int b; (b = in.read()) != -1; ) {
                if (b != '\r') {
                    if (b != '\n' && b != ' ' && b != 0) line.append((char) b);
                    continue;
                }
                String reply;
                synchronized (this) {
                    String command = line.toString().toUpperCase(Locale.US);
                    line.setLength(0);
                    reply = (echo ? command + "\r" : "") + answer(command);
                }
                String eol = linefeeds ? "\r\n" : "\r";
                out.write((reply.replace("\r", eol) + eol + eol + ">").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(s);
        }
    }

    private void reset() {
        echo = false;
        linefeeds = false;
        spaces = true;
        headers = true;
        selected = 0;
        found = false;
        header = null;
        receiveFilter = null;
        raw = false;
    }

    /** The reply to one command (without the prompt); a bare CR repeats the previous command. */
    String answer(String command) {
        if (command.isEmpty()) {
            if (previous == null) return IDENTITY;
            command = previous;
        } else {
            previous = command;
        }
        if (command.startsWith("AT")) return at(command.substring(2));
        if (command.startsWith("ST")) return "?";
        if (!command.matches("([0-9A-F]{2})+[0-9A-F]?")) return "?";
        if (raw && protocol == 6) return tp20(command);
        int active = selected == 0 ? protocol : selected;
        if (active != protocol) return selected == 0 ? "UNABLE TO CONNECT" : (active >= 6 ? "CAN ERROR" : "BUS INIT: ...ERROR");
        String prefix = selected == 0 && !found ? "SEARCHING...\r" : "";
        found = true;
        StringBuilder out = new StringBuilder();
        for (Ecu ecu : ecus) {
            if (!addressed(ecu)) continue;
            List<Integer> data = request(ecu, command.length() % 2 == 1 ? command.substring(0, command.length() - 1) : command);
            if (data != null) out.append(frames(ecu, data));
        }
        return out.length() == 0 ? prefix + "NO DATA" : prefix + out.toString().trim();
    }

    private String at(String c) {
        if (c.equals("Z") || c.equals("WS") || c.equals("D")) {
            reset();
            return c.equals("D") ? "OK" : "\r" + IDENTITY;
        }
        if (c.equals("I")) return IDENTITY;
        if (c.equals("@1")) return "OBDII to RS232 Interpreter";
        if (c.equals("RV")) return String.format(Locale.US, "%.1fV", get("voltage"));
        if (c.equals("DP")) return (selected == 0 ? "AUTO, " : "") + protocolName(protocol);
        if (c.equals("DPN")) return (selected == 0 ? "A" : "") + Integer.toHexString(selected == 0 ? protocol : selected).toUpperCase(Locale.US);
        if (c.matches("(E|L|S|H)[01]")) {
            boolean on = c.charAt(1) == '1';
            switch (c.charAt(0)) {
                case 'E': echo = on; break;
                case 'L': linefeeds = on; break;
                case 'S': spaces = on; break;
                default: headers = on;
            }
            return "OK";
        }
        if (c.matches("(SP|TP)A?[0-9A-C]")) {
            selected = Integer.parseInt(c.substring(c.length() - 1), 16);
            found = false;
            return "OK";
        }
        if (c.matches("SH([0-9A-F]{3}|[0-9A-F]{6}|[0-9A-F]{8})")) {
            header = c.substring(2);
            return "OK";
        }
        if (c.matches("CRA[0-9A-FX]{3,8}")) {
            receiveFilter = c.substring(3);
            return "OK";
        }
        if (c.equals("AR") || c.equals("CRA")) {
            receiveFilter = null;
            return "OK";
        }
        if (c.matches("CAF[01]")) {
            raw = c.endsWith("0");
            return "OK";
        }
        if (c.equals("PC") || c.matches("AT[0-2]|ST[0-9A-F]{1,2}|CAF[01]|CFC[01]|D[01]|M[01]|AL|NL|R[01]|CEA|CEA[0-9A-F]{2}"
                + "|FCSH[0-9A-F]{3,8}|FCSD[0-9A-F]{2,16}|FCSM[0-2]|CF[0-9A-F]{3,8}|CM[0-9A-F]{3,8}|IB(10|48|96)|SW[0-9A-F]{2}|WM[0-9A-F]{2,12}")) {
            return "OK";
        }
        return "?";
    }

    private static String protocolName(int p) {
        String[] names = {"AUTO", "SAE J1850 PWM", "SAE J1850 VPW", "ISO 9141-2", "ISO 14230-4 (KWP 5BAUD)",
            "ISO 14230-4 (KWP FAST)", "ISO 15765-4 (CAN 11/500)", "ISO 15765-4 (CAN 29/500)", "ISO 15765-4 (CAN 11/250)",
            "ISO 15765-4 (CAN 29/250)", "SAE J1939 (CAN 29/250)", "USER1 (CAN 11/125)", "USER2 (CAN 11/50)"};
        return names[p];
    }

    private boolean can() {
        return protocol >= 6 && protocol <= 9;
    }

    private boolean extended() {
        return protocol == 7 || protocol == 9;
    }

    /** The reply address of an ECU: 7E8+n on 11-bit CAN, 18DAF1xx on 29-bit, 10+8n on K-line/J1850. */
    private String address(Ecu ecu) {
        if (!can()) return String.format("%02X", 0x10 + 8 * ecu.index);
        return extended() ? String.format("18DAF1%02X", 0x10 + 8 * ecu.index) : String.format("%03X", 0x7E8 + ecu.index);
    }

    private boolean addressed(Ecu ecu) {
        String reply = address(ecu);
        if (receiveFilter != null && !receiveFilter.replace("X", "").isEmpty() && !reply.endsWith(receiveFilter.replace("X", ""))
                && !reply.equals(receiveFilter)) {
            return false;
        }
        if (!can() || header == null || header.equals("7DF") || header.equals("18DB33F1") || header.length() == 6) return true;
        if (header.length() == 3) return Integer.parseInt(header, 16) + 8 == Integer.parseInt(reply.length() == 3 ? reply : "0", 16);
        return header.length() == 8 && reply.length() == 8 && header.substring(4, 6).equals(reply.substring(6, 8));
    }

    /** The ECU's answer bytes (service byte first) to a hex request, or null when it stays silent. */
    private List<Integer> request(Ecu ecu, String hex) {
        int[] req = new int[hex.length() / 2];
        for (int i = 0; i < req.length; i++) req[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        List<Integer> out = new ArrayList<>();
        out.add(req[0] + 0x40);
        switch (req[0]) {
            case 0x01:
                for (int i = 1; i < req.length && i <= 6; i++) {
                    List<Integer> v = pid(ecu, req[i]);
                    if (v != null) {
                        out.add(req[i]);
                        out.addAll(v);
                    }
                }
                return out.size() > 1 ? out : null;
            case 0x03:
            case 0x07:
            case 0x0A:
                List<String> codes = req[0] == 0x03 ? ecu.stored : req[0] == 0x07 ? ecu.pending : ecu.permanent;
                if (can()) out.add(codes.size());
                for (String code : codes) {
                    int v = dtcValue(code);
                    out.add(v >> 8);
                    out.add(v & 0xFF);
                }
                while (!can() && (out.size() == 1 || (out.size() - 1) % 6 != 0)) out.add(0); // K-line: 3 codes a message
                return out;
            case 0x04:
                ecu.stored.clear();
                ecu.pending.clear();
                values.put("milDistance", 0.0);
                return out;
            case 0x09:
                if (req.length < 2) return null;
                out.add(req[1]);
                if (req[1] == 0x00) {
                    out.addAll(List.of(0x54, 0x40, 0x00, 0x00)); // 02 (VIN), 04 (calibration id), 0A (ECU name)
                } else if (req[1] == 0x02 && ecu.index == 0) {
                    out.add(1);
                    for (char ch : vin.toCharArray()) out.add((int) ch);
                } else if (req[1] == 0x04 && ecu.dids.containsKey("F187")) {
                    out.add(1);
                    for (int b : hexBytes(ecu.dids.get("F187"))) out.add(b);
                } else {
                    return null;
                }
                return out;
            case 0x10:
                if (req.length < 2) return negative(0x10, 0x13);
                out.addAll(List.of(req[1], 0x00, 0x32, 0x01, 0xF4));
                return out;
            case 0x3E:
                if (req.length >= 2 && (req[1] & 0x80) != 0) return null;
                out.add(0x00);
                return out;
            case 0x14:
                ecu.stored.clear();
                ecu.pending.clear();
                return out;
            case 0x19:
                if (req.length < 3 || req[1] != 0x02) return negative(0x19, 0x12);
                out.addAll(List.of(0x02, 0xFF));
                for (String code : ecu.stored) addUdsDtc(out, code, 0x09, req[2]);
                for (String code : ecu.pending) addUdsDtc(out, code, 0x04, req[2]);
                return out;
            case 0x22:
                if (req.length < 3) return negative(0x22, 0x13);
                for (int i = 1; i + 1 < req.length; i += 2) {
                    String did = String.format("%02X%02X", req[i], req[i + 1]);
                    String value = ecu.dids.containsKey(did) ? ecu.dids.get(did) : mirror(ecu, req[i], req[i + 1]);
                    if (value == null) return req.length == 3 ? negative(0x22, 0x31) : null;
                    out.add(req[i]);
                    out.add(req[i + 1]);
                    for (int b : hexBytes(value)) out.add(b);
                }
                return out;
            case 0x2E:
                if (req.length < 4) return negative(0x2E, 0x13);
                String did = String.format("%02X%02X", req[1], req[2]);
                if (!ecu.dids.containsKey(did)) return negative(0x2E, 0x31);
                if (!ecu.writable.contains(did)) return negative(0x2E, 0x72);
                StringBuilder written = new StringBuilder();
                for (int i = 3; i < req.length; i++) written.append(String.format("%02X ", req[i]));
                ecu.dids.put(did, written.toString().trim());
                out.add(req[1]);
                out.add(req[2]);
                return out;
            default:
                return negative(req[0], 0x11);
        }
    }

    /** The adapter switched off and on again: its connections drop and it starts from its starting modes. */
    public synchronized void powerCycle() {
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        reset();
        previous = null;
        tp20Unit = null;
    }

    // VW TP 2.0 on raw CAN: unit n (01 engine = first ECU, 02 = second) answers the channel setup on
    // 200 from 200+n, then listens on 740+i and sends on 300+i. KWP2000 inside: 10 (session), 18
    // (fault memory: the stored codes as VAG numbers, 16384 + the P-code's digits), 21 (measuring
    // block 1: rpm, coolant, voltage from the live values).
    private Ecu tp20Unit;
    private int tp20Seq;
    private final List<Integer> tp20In = new ArrayList<>();

    private String tp20(String hex) {
        int[] f = new int[hex.length() / 2];
        for (int i = 0; i < f.length; i++) f[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        int unit = tp20Unit == null ? -1 : tp20Unit.index;
        if ("200".equals(header) && f.length >= 7 && f[1] == 0xC0) {
            if (f[0] < 1 || f[0] > ecus.size()) return "NO DATA";
            tp20Unit = ecus.get(f[0] - 1);
            tp20Seq = 0;
            unit = tp20Unit.index;
            return canLine(0x200 + f[0], 0x00, 0xD0, unit, 0x03, 0x40 + unit, 0x07, 0x01);
        }
        if (tp20Unit == null || !String.format("%03X", 0x740 + unit).equals(header) || f.length == 0) return "NO DATA";
        int rx = 0x300 + unit, op = f[0] >> 4;
        if (f[0] == 0xA0 || f[0] == 0xA3) return canLine(rx, 0xA1, 0x0F, 0x8A, 0xFF, 0x4A, 0xFF);
        if (f[0] == 0xA8) {
            tp20Unit = null;
            return canLine(rx, 0xA8);
        }
        if (op > 3) return "NO DATA";
        for (int i = 1; i < f.length; i++) tp20In.add(f[i]);
        if (op == 0 || op == 2) return op == 0 ? canLine(rx, 0xB0 | ((f[0] + 1) & 0x0F)) : "NO DATA";
        List<Integer> request = new ArrayList<>(tp20In.subList(2, Math.min(tp20In.size(), 2 + ((tp20In.get(0) << 8) | tp20In.get(1)))));
        tp20In.clear();
        List<Integer> answer = kwp(tp20Unit, request);
        List<Integer> stream = new ArrayList<>(List.of(answer.size() >> 8, answer.size() & 0xFF));
        stream.addAll(answer);
        StringBuilder out = new StringBuilder(op == 1 ? canLine(rx, 0xB0 | ((f[0] + 1) & 0x0F)) + "\r" : "");
        for (int start = 0; start < stream.size(); start += 7) {
            List<Integer> frame = new ArrayList<>(List.of((start + 7 >= stream.size() ? 0x10 : 0x20) | tp20Seq));
            tp20Seq = (tp20Seq + 1) & 0x0F;
            frame.addAll(stream.subList(start, Math.min(stream.size(), start + 7)));
            out.append(canLine(rx, frame.stream().mapToInt(Integer::intValue).toArray())).append('\r');
        }
        return out.toString().trim();
    }

    private List<Integer> kwp(Ecu ecu, List<Integer> req) {
        List<Integer> out = new ArrayList<>(List.of(req.get(0) + 0x40));
        if (req.get(0) == 0x10 && req.size() >= 2) {
            out.add(req.get(1));
        } else if (req.get(0) == 0x18) {
            out.add(ecu.stored.size());
            for (String code : ecu.stored) {
                int vag = 16384 + Integer.parseInt(code.substring(1));
                out.addAll(List.of(vag >> 8, vag & 0xFF, 0x23));
            }
        } else if (req.get(0) == 0x21 && req.size() >= 2 && req.get(1) == 1) {
            out.addAll(List.of(1, 1, 200, (int) Math.round(get("rpm") / 40), 5, 10, (int) Math.round(get("coolant") + 100),
                    6, 100, (int) Math.round(get("voltage") * 10)));
        } else {
            return negative(req.get(0), req.get(0) == 0x21 ? 0x31 : 0x11);
        }
        return out;
    }

    private String canLine(int id, int... data) {
        StringBuilder text = new StringBuilder(headers ? String.format("%03X", id) : "");
        for (int b : data) text.append(spaces && text.length() > 0 ? " " : "").append(String.format("%02X", b));
        return text.toString();
    }

    /** 22 F4xx mirrors the mode 01 PID xx of the ECU (live values, drift included), as many units do. */
    private String mirror(Ecu ecu, int high, int pid) {
        List<Integer> v = high == 0xF4 && pid % 32 != 0 ? pid(ecu, pid) : null;
        if (v == null) return null;
        StringBuilder hex = new StringBuilder();
        for (int b : v) hex.append(String.format("%02X ", b));
        return hex.toString().trim();
    }

    private static List<Integer> negative(int service, int code) {
        return new ArrayList<>(List.of(0x7F, service, code));
    }

    private static void addUdsDtc(List<Integer> out, String code, int status, int mask) {
        if ((status & mask) == 0) return;
        int v = dtcValue(code);
        out.addAll(List.of(v >> 8, v & 0xFF, 0x00, status));
    }

    /** P0301 -> 0x0301, C/B/U in the top two bits. */
    private static int dtcValue(String code) {
        return ("PCBU".indexOf(code.charAt(0)) << 14) | Integer.parseInt(code.substring(1), 16);
    }

    /** Value bytes of a mode 01 PID, or null when this ECU doesn't support it. */
    private List<Integer> pid(Ecu ecu, int pid) {
        List<Integer> out = new ArrayList<>();
        if (pid % 32 == 0) {
            long bits = 0;
            for (int p : ecu.pids) {
                if (p > pid && p <= pid + 32) bits |= 1L << (pid + 32 - p);
            }
            if (pid != 0 && !ecu.pids.contains(pid)) return null;
            for (int shift = 24; shift >= 0; shift -= 8) out.add((int) (bits >> shift) & 0xFF);
            return out;
        }
        if (!ecu.pids.contains(pid)) return null;
        if (pid == 0x01) {
            int stored = ecu.stored.size();
            int b = 0, c = 0, d = 0;
            for (int i = 0; i < MONITORS_B.length; i++) {
                String state = readiness.get(MONITORS_B[i]);
                if (state != null) b |= (1 << i) | (state.equals("ready") ? 0 : 1 << (i + 4));
            }
            for (int i = 0; i < MONITORS_C.length; i++) {
                String state = readiness.get(MONITORS_C[i]);
                if (state != null) {
                    c |= 1 << i;
                    d |= state.equals("ready") ? 0 : 1 << i;
                }
            }
            out.addAll(List.of((stored > 0 ? 0x80 : 0) | Math.min(stored, 127), b, c, d));
            return out;
        }
        for (Object[] row : PIDS) {
            if ((int) row[0] == pid) {
                int length = (int) row[2];
                long raw = Math.round((get((String) row[1]) - (double) row[4]) / (double) row[3]);
                raw = Math.max(0, Math.min(raw, (1L << (8 * length)) - 1));
                for (int shift = 8 * (length - 1); shift >= 0; shift -= 8) out.add((int) (raw >> shift) & 0xFF);
                return out;
            }
        }
        return null;
    }

    /** The reply lines of one ECU: ISO-TP frames on CAN, one line per message elsewhere. */
    private String frames(Ecu ecu, List<Integer> data) {
        List<List<Integer>> lines = new ArrayList<>();
        if (!can()) {
            List<Integer> line = new ArrayList<>(List.of(0x48, 0x6B, 0x10 + 8 * ecu.index));
            line.addAll(data);
            int sum = 0;
            for (int b : line) sum += b;
            line.add(sum & 0xFF);
            lines.add(line);
        } else if (data.size() <= 7) {
            List<Integer> line = new ArrayList<>(List.of(data.size()));
            line.addAll(data);
            lines.add(line);
        } else {
            List<Integer> first = new ArrayList<>(List.of(0x10 | (data.size() >> 8), data.size() & 0xFF));
            first.addAll(data.subList(0, 6));
            lines.add(first);
            for (int pos = 6, seq = 1; pos < data.size(); pos += 7, seq++) {
                List<Integer> next = new ArrayList<>(List.of(0x20 | (seq & 0x0F)));
                next.addAll(data.subList(pos, Math.min(pos + 7, data.size())));
                while (next.size() < 8) next.add(0x00);
                lines.add(next);
            }
        }
        StringBuilder out = new StringBuilder();
        String sep = spaces ? " " : "";
        for (List<Integer> line : lines) {
            StringBuilder text = new StringBuilder();
            if (headers && can()) {
                String a = address(ecu);
                text.append(a.length() == 8 && spaces ? a.replaceAll("(..)(?!$)", "$1 ") : a).append(sep);
            }
            List<Integer> shown = headers || !can() ? line : line.subList(lines.size() > 1 ? 0 : 1, line.size());
            if (!can() && !headers) shown = line.subList(3, line.size() - 1);
            for (int i = 0; i < shown.size(); i++) text.append(i > 0 ? sep : "").append(String.format("%02X", shown.get(i)));
            out.append(text).append('\r');
        }
        return out.toString();
    }

    private static String didBytes(String value) {
        if (value.matches("([0-9A-Fa-f]{2} ?)+")) return value.trim().toUpperCase(Locale.US);
        StringBuilder hex = new StringBuilder();
        for (char ch : value.toCharArray()) hex.append(String.format("%02X ", (int) ch));
        return hex.toString().trim();
    }

    private static int[] hexBytes(String spaced) {
        String[] parts = spaced.trim().split("\\s+");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Integer.parseInt(parts[i], 16);
        return out;
    }

    /** The plain JSON reader the car file needs: objects, arrays, strings, numbers, true/false/null. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (true) {
                    skip();
                    if (s.charAt(i) == '}') {
                        i++;
                        return map;
                    }
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (true) {
                    skip();
                    if (s.charAt(i) == ']') {
                        i++;
                        return list;
                    }
                    list.add(value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\') i++;
                    b.append(s.charAt(i));
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : word.equals("null") ? null
                    : (Object) Double.valueOf(word);
        }

        private void skip() {
            while (Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
