/*
 * Loads case definitions from JSON-with-comments files under the game config directory's
 * CasesMod/cases folder into two in-memory indexes, one keyed by numeric case ID and one by
 * lower-cased case name; it can instead fill them from a collection sent by the server. load()
 * lists the folder, writes a sample default.json when no .json file exists, and passes each file
 * through parseFile. parseFile strips // comments, validates the ID, reads pricing and loot
 * fields, and rescales loot chances so they sum to 100. setFromServer and clearAll replace or
 * empty both maps and, on the client only, refresh case textures through CaseTextureManager.
 */
package com.selvolia.casesmod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolia.casesmod.CasesMod;
import com.selvolia.casesmod.client.CaseTextureManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Registry of all loaded case definitions, backed by concurrent maps.
 *
 * <ul>
 *   <li>{@link #setFromServer(Collection)} replaces the contents with definitions received from the server.</li>
 *   <li>{@link #load()} reads definitions from config/CasesMod/cases/.
 *       JSONC comments (//) are stripped before parsing.</li>
 * </ul>
 */
public class CaseRegistry {

    /**
     * Single shared registry; the constructor is private, so getInstance() is the only way to
     * reach the maps.
     */
    private static final CaseRegistry INSTANCE = new CaseRegistry();
    /**
     * Shared Gson that parseFile uses to read each comment-stripped file into a JsonObject.
     */
    private static final Gson         GSON     = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Primary index keyed by caseId; load() refuses a second definition whose ID is already here,
     * and count() and getAll() report from this map.
     */
    private final Map<Integer, CaseDefinition> byId   = new ConcurrentHashMap<>();
    /**
     * Secondary index keyed by caseName.toLowerCase(); two cases whose names differ only in letter
     * case share one key, so the one put last replaces the other here while both stay in byId.
     */
    private final Map<String,  CaseDefinition> byName = new ConcurrentHashMap<>();

    /**
     * Set by load() and read by writeDefaultJson, so writeDefaultJson must only run after load()
     * has resolved it.
     */
    private Path casesDir;

    private CaseRegistry() {}

    public static CaseRegistry getInstance() { return INSTANCE; }

    // ────────────────────────────────────────────────────────────────────────
    // Loading
    // ────────────────────────────────────────────────────────────────────────

    public void load() {
        // Both maps are cleared first, so a reload drops every earlier definition, even when the
        // folder cannot be created and the method returns early.
        byId.clear();
        byName.clear();

        // config/CasesMod/cases/
        casesDir = FMLPaths.CONFIGDIR.get().resolve("CasesMod").resolve("cases");
        // On failure the registry stays empty; no default file is written and nothing is parsed.
        try { Files.createDirectories(casesDir); }
        catch (IOException e) { CasesMod.LOGGER.error("[CasesMod] Cannot create cases dir: {}", e.getMessage()); return; }

        // Only names ending in ".json" are picked up; listFiles returns null on an I/O error, and
        // the next check treats that the same as an empty folder.
        File[] files = casesDir.toFile().listFiles((d, n) -> n.endsWith(".json"));

        // With no case files at all, a sample is written and then parsed, so a fresh install
        // starts with one case defined.
        if (files == null || files.length == 0) {
            writeDefaultJson();
            Path defaultPath = casesDir.resolve("default.json");
            // Checks that the file exists because writeDefaultJson only logs a write failure; if
            // the file is absent the array is empty and the method returns below.
            files = Files.exists(defaultPath) ? new File[]{defaultPath.toFile()} : new File[0];
        }
        if (files == null || files.length == 0) return;

        // Each file is handled on its own: an exception thrown by parseFile, such as for malformed
        // JSON or a field of the wrong type, is logged and the loop moves on to the next file.
        for (File f : files) {
            try {
                CaseDefinition def = parseFile(f);
                if (def != null) {
                    // File listing order is not guaranteed, so which of two files sharing a caseId
                    // is kept depends on the order listFiles returns.
                    if (byId.containsKey(def.caseId)) {
                        CasesMod.LOGGER.warn("[CasesMod] Duplicate caseId {} in {} — skipped",
                                def.caseId, f.getName());
                    } else {
                        byId.put(def.caseId, def);
                        byName.put(def.caseName.toLowerCase(), def);
                        CasesMod.LOGGER.info("[CasesMod] Loaded case '{}' (id={}, {} items)",
                                def.caseName, def.caseId, def.loot.size());
                    }
                }
            } catch (Exception e) {
                // Only the exception message is logged, not the stack trace.
                CasesMod.LOGGER.error("[CasesMod] Error loading {}: {}", f.getName(), e.getMessage());
            }
        }
        CasesMod.LOGGER.info("[CasesMod] {} case(s) loaded.", byId.size());
    }

    // ────────────────────────────────────────────────────────────────────────
    // Queries
    // ────────────────────────────────────────────────────────────────────────

    public Optional<CaseDefinition> getById(int id)       { return Optional.ofNullable(byId.get(id)); }
    /**
     * Returns a read-only view over the live map values, so later loads or syncs show through it
     * rather than giving a snapshot.
     */
    public Collection<CaseDefinition> getAll()            { return Collections.unmodifiableCollection(byId.values()); }
    public int count()                                    { return byId.size(); }

    // ────────────────────────────────────────────────────────────────────────
    // Server sync
    // ────────────────────────────────────────────────────────────────────────

    /**
     * Replaces the local registry with definitions received from the server.
     *
     * <p>On the client, also reloads case textures on the main thread
     * via {@link CaseTextureManager} for the new set of case IDs.
     */
    public void setFromServer(Collection<CaseDefinition> defs) {
        // Unlike load(), no duplicate check is made here: a later definition with the same caseId
        // overwrites the earlier one in byId.
        byId.clear();
        byName.clear();
        for (CaseDefinition def : defs) {
            byId.put(def.caseId, def);
            byName.put(def.caseName.toLowerCase(), def);
        }
        CasesMod.LOGGER.info("[CasesMod] CaseRegistry synced from server: {} case(s).", byId.size());

        // Trigger texture reloading on client only.
        // Wrapped in unsafeRunWhenOn so client classes are not loaded on a dedicated server.
        final Set<Integer> loadedIds = Collections.unmodifiableSet(new HashSet<>(byId.keySet()));
        // The texture task uses loadedIds, a copy of the IDs taken right after the maps were
        // filled, so the set it loads stays fixed even if the registry changes again before the
        // task runs. If m_91087_ returns null, nothing is scheduled.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null) {
                mc.execute(() -> {
                    // Unloading first drops textures for cases from the previous set; loading is
                    // skipped when the server sent no cases.
                    CaseTextureManager.unloadAll();
                    if (!loadedIds.isEmpty()) {
                        CaseTextureManager.loadAll(loadedIds);
                    }
                });
            }
        });
    }

    /** Clears all loaded definitions and, on the client, unloads case textures. */
    public void clearAll() {
        byId.clear();
        byName.clear();
        // Runs unloadAll directly on the calling thread, unlike setFromServer, which schedules its
        // texture work through execute.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CaseTextureManager.unloadAll());
        CasesMod.LOGGER.info("[CasesMod] CaseRegistry cleared.");
    }

    // ────────────────────────────────────────────────────────────────────────
    // JSONC support – strip // comments before parsing
    // ────────────────────────────────────────────────────────────────────────

    /**
     * Removes {@code //} line comments from {@code content} while preserving
     * everything inside JSON string literals (so URLs like {@code https://...}
     * are not stripped). All other JSON is passed through unchanged.
     */
    private static String stripLineComments(String content) {
        // A single forward scan with two flags: inString tracks whether the scan is between
        // unescaped double quotes, and escaped marks that the previous character was a backslash
        // inside a string.
        StringBuilder out = new StringBuilder(content.length());
        boolean inString = false;
        boolean escaped  = false;
        int len = content.length();
        for (int i = 0; i < len; i++) {
            char c = content.charAt(i);
            // The character after a backslash is copied without inspection, so an escaped quote
            // such as \" does not end the string.
            if (escaped) {
                out.append(c);
                escaped = false;
            } else if (c == '\\' && inString) {
                out.append(c);
                escaped = true;
            } else if (c == '"') {
                inString = !inString;
                out.append(c);
            } else if (!inString && c == '/' && i + 1 < len && content.charAt(i + 1) == '/') {
                // Skip to the end of the current line
                while (i < len && content.charAt(i) != '\n') i++;
                if (i < len) out.append('\n'); // re-emit the newline
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    // ────────────────────────────────────────────────────────────────────────
    // JSON parsing
    // ────────────────────────────────────────────────────────────────────────

    /** Parses a single case JSON file. */
    private CaseDefinition parseFile(File f) throws IOException {
        // Decoded as UTF-8 regardless of the platform default.
        String raw = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        String stripped = stripLineComments(raw);
        try (Reader r = new StringReader(stripped)) {
            // Gson returns null for input that holds no JSON value, for example an empty file or
            // one containing only comments, and the file is then skipped without a warning.
            JsonObject root = GSON.fromJson(r, JsonObject.class);
            if (root == null) return null;

            // Falls back to the file name with ".json" removed, so gold.json without a caseName
            // field becomes case "gold".
            String caseName = root.has("caseName") ? root.get("caseName").getAsString().trim()
                                                   : f.getName().replace(".json", "");

            if (!root.has("caseId")) {
                CasesMod.LOGGER.warn("[CasesMod] {} missing 'caseId' — skipped", f.getName());
                return null;
            }
            int caseId = root.get("caseId").getAsInt();
            // IDs must be 1 or more; 0 and negatives are rejected.
            if (caseId < 1) {
                CasesMod.LOGGER.warn("[CasesMod] {} invalid caseId {} — skipped", f.getName(), caseId);
                return null;
            }

            // ── Pricing ──────────────────────────────────────────────────────
            boolean xpPrice      = root.has("XP_price")      && root.get("XP_price").getAsBoolean();
            // XP cost is clamped to at least 0 and the item count to at least 1; absent text
            // fields become empty strings and absent flags become false.
            int     xpCost       = root.has("XP")            ? Math.max(0, root.get("XP").getAsInt()) : 0;
            boolean itemPrice    = root.has("Item_price")     && root.get("Item_price").getAsBoolean();
            String  priceItemStr = root.has("Item")           ? root.get("Item").getAsString().trim() : "";
            int     itemCount    = root.has("Item_count")     ? Math.max(1, root.get("Item_count").getAsInt()) : 1;
            boolean commandPrice = root.has("Command_price")  && root.get("Command_price").getAsBoolean();
            String  commandStr   = root.has("Command")        ? root.get("Command").getAsString().trim() : "";

            // ── Loot list ────────────────────────────────────────────────────
            List<CaseDefinition.LootEntry> loot        = new ArrayList<>();
            // Kept parallel to loot: index i in both lists always refers to the same entry, which
            // the normalisation steps below rely on.
            List<Double>                   rawChances  = new ArrayList<>();

            if (root.has("loot") && root.get("loot").isJsonArray()) {
                for (JsonElement el : root.getAsJsonArray("loot")) {
                    if (!el.isJsonObject()) continue;
                    JsonObject obj = el.getAsJsonObject();

                    String item = obj.has("item") ? obj.get("item").getAsString().trim() : null;
                    // Entries without a non-blank item ID are dropped silently, as are array
                    // elements that are not objects.
                    if (item == null || item.isEmpty()) { continue; }

                    int    min             = obj.has("min")             ? obj.get("min").getAsInt() : 1;
                    // max defaults to min, so an entry with only "min": 3 always yields 3; no
                    // ordering between min and max is enforced here.
                    int    max             = obj.has("max")             ? obj.get("max").getAsInt() : min;
                    String rarity          = obj.has("rarity")          ? obj.get("rarity").getAsString().trim() : "common";
                    String displayName     = obj.has("displayName")     ? obj.get("displayName").getAsString() : null;
                    int    customModelData = obj.has("customModelData") ? obj.get("customModelData").getAsInt() : 0;

                    // "chance" takes priority over "weight"
                    double rawChance = 1.0;
                    // "chance" is floored at 0.001 so it can never be zero or negative; "weight"
                    // is taken as given and may be zero or negative. An entry with neither counts
                    // as 1.0.
                    if (obj.has("chance")) {
                        rawChance = Math.max(0.001, obj.get("chance").getAsDouble());
                    } else if (obj.has("weight")) {
                        rawChance = obj.get("weight").getAsDouble();
                    }

                    // Attributes and enchantments are stored as raw strings/values.
                    List<CaseDefinition.AttributeEntry>   attrs    = new ArrayList<>();
                    List<CaseDefinition.EnchantmentEntry> enchants = new ArrayList<>();

                    if (obj.has("attributes") && obj.get("attributes").isJsonArray()) {
                        for (JsonElement ae : obj.getAsJsonArray("attributes")) {
                            if (!ae.isJsonObject()) continue;
                            JsonObject ao = ae.getAsJsonObject();
                            String aName = ao.has("name") ? ao.get("name").getAsString().trim() : null;
                            double aValue = ao.has("value") ? ao.get("value").getAsDouble() : 0.0;
                            String aSlot = ao.has("slot") ? ao.get("slot").getAsString().trim() : "mainhand";
                            // Attributes without a name are dropped; a missing value becomes 0.0
                            // and a missing slot becomes "mainhand". Enchantments without an id
                            // are dropped the same way, with level defaulting to 1.
                            if (aName == null || aName.isEmpty()) continue;
                            attrs.add(new CaseDefinition.AttributeEntry(aName, aValue, aSlot));
                        }
                    }
                    if (obj.has("enchantments") && obj.get("enchantments").isJsonArray()) {
                        for (JsonElement ee : obj.getAsJsonArray("enchantments")) {
                            if (!ee.isJsonObject()) continue;
                            JsonObject eo = ee.getAsJsonObject();
                            String eId = eo.has("id") ? eo.get("id").getAsString().trim() : null;
                            int eLevel = eo.has("level") ? eo.get("level").getAsInt() : 1;
                            if (eId == null || eId.isEmpty()) continue;
                            enchants.add(new CaseDefinition.EnchantmentEntry(eId, eLevel));
                        }
                    }

                    // The upper-case "NBT" key wins when both spellings are present, and its value
                    // is kept as a raw string.
                    String nbt = null;
                    if (obj.has("NBT"))      nbt = obj.get("NBT").getAsString();
                    else if (obj.has("nbt")) nbt = obj.get("nbt").getAsString();

                    rawChances.add(rawChance);
                    loot.add(new CaseDefinition.LootEntry(item, min, max, rawChance,
                            rarity, displayName, customModelData, attrs, enchants, nbt));
                }
            }

            // A case with no usable loot entries is rejected as a whole.
            if (loot.isEmpty()) {
                CasesMod.LOGGER.warn("[CasesMod] {} has no valid loot entries — skipped", f.getName());
                return null;
            }

            // ── Normalise to exactly 100% ─────────────────────────────────────
            double total = rawChances.stream().mapToDouble(Double::doubleValue).sum();
            // The total can only reach zero or below through "weight" values, for example when
            // every weight is 0; all entries are then reset to 1.0 and the total to the entry
            // count, giving equal shares.
            if (total <= 0) {
                total = loot.size();
                for (int i = 0; i < loot.size(); i++) rawChances.set(i, 1.0);
            }
            // This only logs; the rescaling below runs whether or not the total already equals
            // 100.
            if (Math.abs(total - 100.0) > 0.001) {
                CasesMod.LOGGER.info("[CasesMod] {} — total {}% → normalizing to 100%",
                        f.getName(), String.format("%.3f", total));
            }
            List<Double> normChances = new ArrayList<>(loot.size());
            for (int i = 0; i < loot.size(); i++) {
                // Each share is raw / total * 100, floored at 0.001. Example: the generated
                // default.json has chances summing to 156, so 60.76 becomes about 38.95 and 3.57
                // becomes about 2.29. A negative weight within a positive total is lifted to 0.001
                // by the floor.
                normChances.add(Math.max(0.001, rawChances.get(i) / total * 100.0));
            }
            double normSum = normChances.stream().mapToDouble(Double::doubleValue).sum();
            // The floor and floating-point rounding can leave the sum slightly off 100; weights 1,
            // 1, 1 give 33.333... each, and their sum may differ from 100 in the last bits.
            if (Math.abs(normSum - 100.0) > 1e-9) {
                // Put the rounding remainder onto the largest chance
                int idx = 0;
                // Strict greater-than means a tie goes to the first of the largest entries.
                for (int i = 1; i < normChances.size(); i++)
                    if (normChances.get(i) > normChances.get(idx)) idx = i;
                // The difference is added to that single entry so the normalised chances sum to
                // 100 within floating-point error, unless the 0.001 floor here lifts it again.
                normChances.set(idx, Math.max(0.001, normChances.get(idx) + (100.0 - normSum)));
            }

            // New LootEntry objects carry the normalised chance; every other field, including the
            // attribute and enchantment lists, is passed through from the parsed entry.
            List<CaseDefinition.LootEntry> normalized = new ArrayList<>(loot.size());
            for (int i = 0; i < loot.size(); i++) {
                CaseDefinition.LootEntry e = loot.get(i);
                normalized.add(new CaseDefinition.LootEntry(e.item, e.min, e.max,
                        normChances.get(i), e.rarity,
                        e.displayName, e.customModelData, e.attributes, e.enchantments, e.nbt));
            }

            return new CaseDefinition(caseId, caseName, normalized,
                    xpPrice, xpCost, itemPrice, priceItemStr, itemCount,
                    commandPrice, commandStr);
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Default JSON
    // ────────────────────────────────────────────────────────────────────────

    private void writeDefaultJson() {
        // FileOutputStream overwrites any existing file, but load() only calls this when the
        // folder has no .json files, so an existing default.json is never replaced.
        Path out = casesDir.resolve("default.json");
        // The // comments after values are removed by stripLineComments before parsing, and the
        // loot chances sum to 156 rather than 100, so loading this file logs the normalisation
        // message.
        String json = """
                {
                  "caseName": "Default Case",
                  "caseId": 1,
                  "XP_price": false,        // If true, the player must have enough XP levels to open the case. Set "XP" to the required level cost.
                  "XP": 1,
                  "Item_price": false,        // If true, the player must have the specified item to open the case. Set "Item" and "Item_count" accordingly.
                  "Item": "minecraft:chest{BlockEntityTag:{Items:[{Slot:0,id:acacia_fence,Count:1},{Slot:15,id:acacia_slab,Count:1}]},Enchantments:[{lvl:1,id:depth_strider}]}",
                  "Item_count": 1,
                  "Command_price": false,        // If true, the command must execute successfully (return value > 0) to allow the case to be opened.
                  "Command": "/give %player% minecraft:chest",        // Use %player% as a placeholder for the name of the player opening the case.
                  "loot": [
                    {
                      "item": "minecraft:chest",
                      "min": 1,
                      "max": 2,
                      "chance": 60.76,
                      "rarity": "epic",
                      "NBT": "BlockEntityTag:{Items:[{Slot:0,id:acacia_fence,Count:1},{Slot:15,id:acacia_slab,Count:1}]},Enchantments:[{lvl:1,id:depth_strider}]"
                    },
                    {
                      "item": "minecraft:netherite_scrap",
                      "min": 1,
                      "max": 1,
                      "chance": 3.57,
                      "rarity": "legendary"
                    },
                    {
                      "item": "minecraft:gold_ingot",
                      "min": 3,
                      "max": 6,
                      "chance": 19.05,
                      "rarity": "common"
                    },
                    {
                      "item": "minecraft:iron_ingot",
                      "min": 4,
                      "max": 8,
                      "chance": 38.10,
                      "rarity": "common"
                    },
                    {
                      "item": "minecraft:emerald",
                      "min": 1,
                      "max": 3,
                      "chance": 8.33,
                      "rarity": "rare"
                    },
                    {
                      "item": "minecraft:enchanted_golden_apple",
                      "min": 1,
                      "max": 1,
                      "chance": 5.95,
                      "rarity": "legendary"
                    },
                    {
                      "item": "minecraft:diamond_sword",
                      "min": 1,
                      "max": 1,
                      "chance": 4.76,
                      "rarity": "epic",
                      "displayName": "§6★ Diamond Sword ★",
                      "customModelData": 1,
                      "attributes": [
                        { "name": "minecraft:generic.attack_damage", "value": 10.0, "slot": "mainhand" },
                        { "name": "minecraft:generic.armor",         "value": 5.0,  "slot": "chest"    }
                      ],
                      "enchantments": [
                        { "id": "minecraft:sharpness",  "level": 5 },
                        { "id": "minecraft:unbreaking", "level": 3 },
                        { "id": "minecraft:looting",    "level": 3 }
                      ]
                    },
                    {
                      "item": "minecraft:bow",
                      "min": 1,
                      "max": 1,
                      "chance": 5.95,
                      "rarity": "uncommon",
                      "enchantments": [
                        { "id": "minecraft:power",      "level": 5 },
                        { "id": "minecraft:infinity",   "level": 1 }
                      ]
                    },
                    {
                      "item": "minecraft:enchanted_book",
                      "min": 1,
                      "max": 1,
                      "chance": 9.53,
                      "rarity": "rare",
                      "displayName": "§bProtection IV Book",
                      "enchantments": [
                        { "id": "minecraft:protection", "level": 4 }
                      ]
                    }
                  ]
                }
                """;
        try (Writer w = new OutputStreamWriter(new FileOutputStream(out.toFile()), StandardCharsets.UTF_8)) {
            // trim removes the text block's trailing newline before the file is written.
            w.write(json.trim());
            CasesMod.LOGGER.info("[CasesMod] Created default.json in {}", casesDir);
        } catch (IOException e) {
            CasesMod.LOGGER.error("[CasesMod] Failed to write default.json: {}", e.getMessage());
        }
    }
}
