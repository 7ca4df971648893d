/*
 * Stand-in for the GPS server, which is not here: a small TCP server on 127.0.0.1 that reads the
 * records IMEI,1,id,lat,lon,alt,accuracy,time,speed,bearing,battery,provider,satellites,event;
 * keeps and prints each well-formed one (14 fields) and answers it with "OK,id;".
 * Alone, from the project's root: java stubs/servers/GpsServer.java [port, default 12386]
 */
package servers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GpsServer {
    public final List<String[]> records = new CopyOnWriteArrayList<>();
    private final ServerSocket server_socket;

    public GpsServer(int port) throws IOException {
        server_socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this::accept).start();
    }

    private void accept() {
        while (!server_socket.isClosed()) {
            try {
                Socket socket = server_socket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                System.out.println("GpsServer stopped: " + e.getMessage());
            }
        }
    }

    private void serve(Socket socket) {
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[1024];
        try (socket; InputStream in = socket.getInputStream()) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                pending.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
                for (int end; (end = pending.indexOf(";")) != -1; pending.delete(0, end + 1)) {
                    String record = pending.substring(0, end).trim();
                    String[] fields = record.split(",");
                    if (fields.length != 14) {
                        System.out.println("GpsServer ignores: " + record);
                        continue;
                    }
                    records.add(fields);
                    System.out.println("GpsServer <<< " + record);
                    socket.getOutputStream().write(("OK," + fields[2] + ";").getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            System.out.println("GpsServer connection closed: " + e.getMessage());
        }
    }

    public void close() throws IOException {
        server_socket.close();
    }

    public static void main(String[] args) throws IOException {
        new GpsServer(args.length > 0 ? Integer.parseInt(args[0]) : 12386);
        System.out.println("GpsServer on 127.0.0.1:" + (args.length > 0 ? args[0] : "12386"));
    }
}
