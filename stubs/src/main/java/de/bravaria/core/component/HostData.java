// Stand-in: the PBX host's own data (users, groups, contacts, call list, OAuth configs and
// sessions), kept in one JSON file (setting pbx.hostdata.file, default <data>/hostdata.json).
// An example ships as stubs/hostdata.example.json. Each top-level field is one section, a list.
package de.bravaria.core.component;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public final class HostData {

    public static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private HostData() {
    }

    public static File file() {
        return new File(HostSettings.get("pbx.hostdata.file",
            new File(HostSettings.dataDir(), "hostdata.json").getPath()));
    }

    public static synchronized ObjectNode load() {
        File file = file();
        try {
            return file.exists() ? (ObjectNode) MAPPER.readTree(file) : MAPPER.createObjectNode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void save(ObjectNode root) {
        try {
            MAPPER.writerWithDefaultPrettyPrinter().writeValue(file(), root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The entries of one section, each converted to the given type. */
    public static <T> List<T> list(String section, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonNode node : load().path(section)) {
            result.add(MAPPER.convertValue(node, type));
        }
        return result;
    }

    /** Replaces one section with the given entries and writes the file. */
    public static synchronized void putList(String section, List<?> entries) {
        ObjectNode root = load();
        ArrayNode array = root.putArray(section);
        entries.forEach(entry -> array.add(MAPPER.valueToTree(entry)));
        save(root);
    }
}
