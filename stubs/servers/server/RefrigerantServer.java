/*
 * Stand-in for the refrigerant data server, answering
 * http://refrigerant.example/apiRefrigerantDataAction.do from the catalogue stubs/catalogue.tsv
 * (device name, device type, refrigerant, charge weight):
 * achieveRefrigerantData gives the device names and refrigerants, achieveRefrigerationType the
 * types of the sid's refrigerationName, achieveRefrigerationTypeAndWeight the refrigerant and
 * weight of the sid's refrigerationName and refrigerationType. "3" for a missing sid or method.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RefrigerantServer implements HttpHandler {

    private final List<String[]> catalogue = new ArrayList<>();

    public RefrigerantServer(Path catalogueFile) throws IOException {
        for (String line : Files.readAllLines(catalogueFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                catalogue.add(line.split("\t"));
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = Sid.query(exchange.getRequestURI());
        Map<String, String> sid = Sid.decrypt(query);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "0");
        String method = String.valueOf(query.get("method"));
        if (method.equals("achieveRefrigerantData")) {
            answer.put("refrigerationNameList", column(0, null, null));
            answer.put("refrigerantTypeList", column(2, null, null));
        } else if (method.equals("achieveRefrigerationType") && sid != null) {
            answer.put("refrigerationTypeList", column(1, sid.get("refrigerationName"), null));
        } else if (method.equals("achieveRefrigerationTypeAndWeight") && sid != null) {
            List<Map<String, String>> found = new ArrayList<>();
            for (String[] row : rows(sid.get("refrigerationName"), sid.get("refrigerationType"))) {
                Map<String, String> typeAndWeight = new LinkedHashMap<>();
                typeAndWeight.put("type", row[2]);
                typeAndWeight.put("weight", row[3]);
                found.add(typeAndWeight);
            }
            answer.put("typeAndWeightList", found);
        } else {
            answer.put("result", "3");
        }
        StubServers.answer(exchange, new Gson().toJson(answer));
    }

    /** The distinct values of a column over the rows of the given name and type (null: any). */
    private Set<String> column(int index, String name, String type) {
        Set<String> values = new LinkedHashSet<>();
        for (String[] row : rows(name, type)) {
            values.add(row[index]);
        }
        return values;
    }

    private List<String[]> rows(String name, String type) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : catalogue) {
            if ((name == null || row[0].equals(name)) && (type == null || row[1].equals(type))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
