package velvovex.applock;

// Stand-in for the maker's app-list server (it can't be had here): a small HTTP server on
// 127.0.0.1 that answers GET /photo_video_apps.php with the JSON in a data file (apps.json).

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppListServer {
    private final ServerSocket serverSocket;
    private final Path dataFile;
    private volatile String body;

    /** Binds to 127.0.0.1 at once; port 0 picks any free port. */
    public AppListServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Serves this body instead of the data file (null goes back to the file). */
    public void setBody(String body) {
        this.body = body;
    }

    /** Serves one connection at a time on a daemon thread until stop(). */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try (Socket socket = serverSocket.accept()) {
                        handle(socket);
                    } catch (IOException e) {
                        // closed by stop(), or the client went away
                    }
                }
            }
        }, "AppListServer");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        String line = in.readLine();
        while (line != null && !line.isEmpty()) {
            line = in.readLine();
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String path = parts.length > 1 ? parts[1].split("\\?", 2)[0] : "";
        String status;
        String type;
        byte[] content;
        if (parts.length > 1 && parts[0].equals("GET") && path.equals("/photo_video_apps.php")) {
            status = "200 OK";
            type = "application/json; charset=utf-8";
            content = body != null ? body.getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(dataFile);
        } else {
            status = "404 Not Found";
            type = "text/plain; charset=utf-8";
            content = "Not Found".getBytes(StandardCharsets.UTF_8);
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + content.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
        out.flush();
    }

    /** Usage: java stubs/server/AppListServer.java [port [dataFile]] (from the project root). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/apps.json");
        AppListServer server = new AppListServer(port, dataFile);
        server.start();
        System.out.println("AppListServer on http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }
}
