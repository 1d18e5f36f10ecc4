// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

/**
 * A chat text: literal or translatable, with formats. getString() gives the resolved text (§ codes
 * in the text itself are kept); translation keys are read from assets/(any)/lang/en_us.json on the
 * classpath and fall back to the key.
 */
public class Component {

    private static Map<String, String> lang;

    private final String text;
    private final boolean translatable;
    private final List<ChatFormatting> styles = new ArrayList<>();

    private Component(String text, boolean translatable) {
        this.text = text == null ? "" : text;
        this.translatable = translatable;
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text, false);
    }

    /** translatable */
    public static Component m_237115_(String key) {
        return new Component(key, true);
    }

    /** empty */
    public static Component m_237119_() {
        return new Component("", false);
    }

    /** withStyle */
    public Component m_130940_(ChatFormatting format) {
        styles.add(format);
        return this;
    }

    public String getString() {
        // Translations here come only from en_us.json files on the classpath, loaded once on first
        // use and never reloaded. The game resolves keys in its currently selected language.
        return translatable ? translations().getOrDefault(text, text) : text;
    }

    /** Plain: the formats added with m_130940_, in order. */
    public List<ChatFormatting> styles() {
        return styles;
    }

    /** Plain: the JSON form stored in item names. */
    public String toJson() {
        JsonObject json = new JsonObject();
        // The styles added with m_130940_ are left out of this JSON, whereas the game's serializer
        // writes formats such as color and bold as fields.
        json.addProperty(translatable ? "translate" : "text", text);
        return json.toString();
    }

    /** Plain: reads the JSON form; null when it is not a text component. */
    public static Component fromJson(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonPrimitive()) return m_237113_(element.getAsString());
            JsonObject object = element.getAsJsonObject();
            if (object.has("text")) return m_237113_(object.get("text").getAsString());
            if (object.has("translate")) return m_237115_(object.get("translate").getAsString());
        } catch (RuntimeException e) {
            // not a component
        }
        // Bad JSON, or an object without text or translate, gives null here; the game's serializer
        // throws a JsonParseException instead.
        return null;
    }

    private static synchronized Map<String, String> translations() {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                Enumeration<URL> roots = Component.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    readLangFiles(roots.nextElement());
                }
            } catch (Exception e) {
                System.err.println("[lang] cannot read the language files: " + e);
            }
        }
        return lang;
    }

    private static void readLangFiles(URL assets) throws Exception {
        if ("file".equals(assets.getProtocol())) {
            try (Stream<Path> namespaces = Files.list(Paths.get(assets.toURI()))) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path file = ns.resolve("lang/en_us.json");
                    if (Files.isRegularFile(file)) {
                        try (InputStream in = Files.newInputStream(file)) {
                            readLang(in);
                        }
                    }
                }
            }
        } else if ("jar".equals(assets.getProtocol())) {
            JarFile jar = ((JarURLConnection) assets.openConnection()).getJarFile();
            for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        readLang(in);
                    }
                }
            }
        }
    }

    private static void readLang(InputStream in) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                lang.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            System.err.println("[lang] bad language file: " + e);
        }
    }
}
