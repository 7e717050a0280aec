/*
 * Stand-in for the record sync server at sync-server.example:5188. It reads the app's packet
 * (PacketBuilder: header 2000, random number, its 32-character code, body length, UTF-8 JSON body),
 * checks the header and the code (the MD5 hex of the random number), keeps the body's items and
 * answers one line {"resultCode":"0"}, or {"resultCode":"1"} for a bad packet.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.priteren.smart.scales.util.codec.Codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncServer implements Runnable {

    public static final int PORT = 5188;
    private final ServerSocket serverSocket;
    private final List<JsonElement> items = new CopyOnWriteArrayList<>();

    public SyncServer() throws IOException {
        serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "sync-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The items of every accepted packet, in the order they came. */
    public List<JsonElement> items() {
        return items;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                String code = read(new DataInputStream(socket.getInputStream())) ? "0" : "1";
                OutputStream out = socket.getOutputStream();
                out.write(("{\"resultCode\":\"" + code + "\"}\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // a closed server socket ends the loop; a broken connection waits for the next
            }
        }
    }

    private boolean read(DataInputStream in) throws IOException {
        if (in.readInt() != 2000) {
            return false;
        }
        int random = in.readInt();
        byte[] code = new byte[32];
        in.readFully(code);
        int length = in.readInt();
        if (!Codec.encode(String.valueOf(random)).equals(new String(code, StandardCharsets.US_ASCII)) || length < 0) {
            return false;
        }
        byte[] body = new byte[length];
        in.readFully(body);
        try {
            for (JsonElement item : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("items")) {
                items.add(item);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
