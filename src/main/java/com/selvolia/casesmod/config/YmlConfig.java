package com.selvolia.casesmod.config;

import com.selvolia.casesmod.CasesMod;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Configuration loaded from {@code /config/CasesMod/CasesMod.yml}.
 *
 * <p>Uses a simple indentation-aware line parser — no external YAML library required.
 * Sections and scalar values are both supported. Keys are flattened to dot notation:</p>
 * <pre>
 *   spin:
 *     duration_ticks: 100    →  "spin.duration_ticks" → "100"
 *     multi_open_enabled: true  →  "spin.multi_open_enabled" → "true"
 * </pre>
 *
 * <p>On first launch (file absent) a default config is written with inline documentation.</p>
 *
 * <p>Loaded on the logical server. Multiplayer clients receive these values via
 * {@code PacketSyncConfig} on login and never read the file directly.</p>
 */
public class YmlConfig {

    // ── Singleton ────────────────────────────────────────────────────────────

    private static final YmlConfig INSTANCE = new YmlConfig();

    // ── Fields ───────────────────────────────────────────────────────────────

    /** Ticks for the roulette spin. Default 100 (5 s). Range [20, 600]. */
    public volatile int     spinDurationTicks      = 100;
    /** Whether the "Open x5" multi-open button is shown. */
    public volatile boolean multiOpenEnabled        = true;
    /**
     * Broadcast message template sent to all players when a legendary item is won.
     *
     * <p>Supported placeholders: {@code {player}} and {@code {item}}.</p>
     *
     * <p>Colour codes:<br>
     * &nbsp;&nbsp;{@code §r} reset &nbsp; {@code §6} gold &nbsp; {@code §c} red &nbsp;
     * {@code §a} green &nbsp; {@code §b} aqua &nbsp; {@code §5} purple</p>
     *
     * <p>Leave empty to disable the message entirely.</p>
     */
    public volatile String  legendaryMessage        = "§6[CasesMod] §r{player} §6obtained §r{item} §6(Legendary)!";
    /** Whether to play a sound when a legendary item is won. */
    public volatile boolean legendarySoundEnabled   = true;
    /** true = broadcast to all players; false = winner only. */
    public volatile boolean legendarySoundBroadcast = true;
    /** Sound event played when a legendary item is won. */
    public volatile String  legendarySoundId        = "minecraft:entity.wither.spawn";

    // ── Particles per rarity ──────────────────────────────────────────────
    // Each rarity has enabled (bool), type (ResourceLocation string), count (int).
    // type is a SimpleParticleType ResourceLocation.
    // enabled=false disables particles for that rarity.

    public volatile boolean particlesCommonEnabled   = false;
    public volatile String  particlesCommonType      = "minecraft:cloud";
    public volatile int     particlesCommonCount     = 8;

    public volatile boolean particlesUncommonEnabled = false;
    public volatile String  particlesUncommonType    = "minecraft:happy_villager";
    public volatile int     particlesUncommonCount   = 12;

    public volatile boolean particlesRareEnabled     = true;
    public volatile String  particlesRareType        = "minecraft:enchant";
    public volatile int     particlesRareCount       = 15;

    public volatile boolean particlesEpicEnabled     = true;
    public volatile String  particlesEpicType        = "minecraft:heart";
    public volatile int     particlesEpicCount       = 20;

    public volatile boolean particlesLegendaryEnabled = true;
    public volatile String  particlesLegendaryType   = "minecraft:totem_of_undying";
    public volatile int     particlesLegendaryCount  = 50;

    /**
     * Assigned by load() only after the directory exists. writeDefault() and parse() rely on it
     * being set first.
     */
    private Path configFile;

    private YmlConfig() {}

    public static YmlConfig getInstance() { return INSTANCE; }

    // ── Loading ───────────────────────────────────────────────────────────────

    public void load() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("CasesMod");
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            CasesMod.LOGGER.error("[CasesMod] Cannot create config dir: {}", e.getMessage());
            // configFile stays unassigned and nothing is parsed, so all fields keep their
            // defaults.
            return;
        }
        configFile = configDir.resolve("CasesMod.yml");
        // An existing file is never rewritten, so keys added later are not inserted into it. Their
        // fields keep the defaults.
        if (!Files.exists(configFile)) writeDefault();
        parse();
    }

    private void parse() {
        Map<String, String> values  = new LinkedHashMap<>();
        // TreeMap gives natural ordering by indent level (0, 2, 4 …)
        TreeMap<Integer, String> sections = new TreeMap<>();

        try (BufferedReader r = new BufferedReader(
                new InputStreamReader(new FileInputStream(configFile.toFile()), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                // Blank lines and whole-line comments at any indentation are skipped before the
                // indent is measured.
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                int indent = 0;
                while (indent < line.length() && line.charAt(indent) == ' ') indent++;
                String trimmed = line.trim();
                // The first colon splits key from value, so unquoted values like minecraft:cloud
                // keep their later colons. Keys cannot contain a colon.
                int colon = trimmed.indexOf(':');
                // Lines without a colon are ignored.
                if (colon < 0) continue;
                String key = trimmed.substring(0, colon).trim();
                String val = trimmed.substring(colon + 1).trim();
                // Strip surrounding double quotes (YAML string values).
                boolean quoted = val.startsWith("\"") && val.endsWith("\"") && val.length() >= 2;
                if (quoted)
                    val = val.substring(1, val.length() - 1);
                // An empty unquoted value is a section header; "" is an empty string value.
                if (val.isEmpty() && !quoted) {
                    // Section header — register at this indent level, drop deeper keys
                    sections.tailMap(indent).clear();
                    sections.put(indent, key);
                } else {
                    // Leaf value — build parent prefix from all ancestor sections
                    String prefix = String.join(".", sections.headMap(indent).values());
                    String fullKey = prefix.isEmpty() ? key : prefix + "." + key;
                    // If a key appears twice, the later line wins.
                    values.put(fullKey, val);
                }
            }
        } catch (IOException e) {
            CasesMod.LOGGER.error("[CasesMod] Cannot read CasesMod.yml: {}", e.getMessage());
            // On a read failure nothing is applied, so every field keeps its current value.
            return;
        }
        applyValues(values);
    }

    /**
     * A key missing from the file leaves its field unchanged, either the default or the value from
     * an earlier load. Each field is assigned separately, so another thread may see a mix of old
     * and new values while this runs.
     */
    private void applyValues(Map<String, String> v) {
        if (v.containsKey("spin.duration_ticks"))
            spinDurationTicks = clamp(parseInt(v.get("spin.duration_ticks"), 100), 20, 600);
        if (v.containsKey("spin.multi_open_enabled"))
            multiOpenEnabled = parseBool(v.get("spin.multi_open_enabled"), true);
        // An empty message is accepted here. This differs from sound_id and type, where an empty
        // value keeps the current setting.
        if (v.containsKey("legendary.message"))
            legendaryMessage = v.get("legendary.message");
        if (v.containsKey("legendary.sound_enabled"))
            legendarySoundEnabled = parseBool(v.get("legendary.sound_enabled"), true);
        if (v.containsKey("legendary.sound_broadcast"))
            legendarySoundBroadcast = parseBool(v.get("legendary.sound_broadcast"), true);
        if (v.containsKey("legendary.sound_id") && !v.get("legendary.sound_id").isEmpty())
            legendarySoundId = v.get("legendary.sound_id");

        if (v.containsKey("particles.common.enabled"))
            particlesCommonEnabled = parseBool(v.get("particles.common.enabled"), false);
        if (v.containsKey("particles.common.type") && !v.get("particles.common.type").isEmpty())
            particlesCommonType = v.get("particles.common.type");
        // Counts are limited to [0, 500]. "abc" becomes 8, and "-3" becomes 0.
        if (v.containsKey("particles.common.count"))
            particlesCommonCount = clamp(parseInt(v.get("particles.common.count"), 8), 0, 500);

        if (v.containsKey("particles.uncommon.enabled"))
            particlesUncommonEnabled = parseBool(v.get("particles.uncommon.enabled"), false);
        if (v.containsKey("particles.uncommon.type") && !v.get("particles.uncommon.type").isEmpty())
            particlesUncommonType = v.get("particles.uncommon.type");
        if (v.containsKey("particles.uncommon.count"))
            particlesUncommonCount = clamp(parseInt(v.get("particles.uncommon.count"), 12), 0, 500);

        if (v.containsKey("particles.rare.enabled"))
            particlesRareEnabled = parseBool(v.get("particles.rare.enabled"), true);
        if (v.containsKey("particles.rare.type") && !v.get("particles.rare.type").isEmpty())
            particlesRareType = v.get("particles.rare.type");
        if (v.containsKey("particles.rare.count"))
            particlesRareCount = clamp(parseInt(v.get("particles.rare.count"), 15), 0, 500);

        if (v.containsKey("particles.epic.enabled"))
            particlesEpicEnabled = parseBool(v.get("particles.epic.enabled"), true);
        if (v.containsKey("particles.epic.type") && !v.get("particles.epic.type").isEmpty())
            particlesEpicType = v.get("particles.epic.type");
        if (v.containsKey("particles.epic.count"))
            particlesEpicCount = clamp(parseInt(v.get("particles.epic.count"), 20), 0, 500);

        if (v.containsKey("particles.legendary.enabled"))
            particlesLegendaryEnabled = parseBool(v.get("particles.legendary.enabled"), true);
        if (v.containsKey("particles.legendary.type") && !v.get("particles.legendary.type").isEmpty())
            particlesLegendaryType = v.get("particles.legendary.type");
        if (v.containsKey("particles.legendary.count"))
            particlesLegendaryCount = clamp(parseInt(v.get("particles.legendary.count"), 50), 0, 500);

        // This logs the values after clamping and defaults have been applied.
        CasesMod.LOGGER.info("[CasesMod] CasesMod.yml loaded — spin={}t multiOpen={} message='{}' sound={} broadcast={}",
                spinDurationTicks, multiOpenEnabled, legendaryMessage,
                legendarySoundEnabled ? legendarySoundId : "disabled",
                legendarySoundBroadcast ? "all players" : "winner only");
    }

    /** Writes the default config file including English documentation comments. */
    private void writeDefault() {
        // The parser reads this text too. Two-space indentation and bare "name:" headers are what
        // build keys like "particles.rare.count".
        String c =
                "# CasesMod — Server configuration\n" +
                "# Path: /config/CasesMod/CasesMod.yml\n" +
                "#\n" +
                "# Loaded on the logical server (integrated single-player or dedicated).\n" +
                "# In multiplayer the client receives these values via PacketSyncConfig\n" +
                "# on login and never reads this file directly.\n" +
                "\n" +
                "spin:\n" +
                "\n" +
                "  # Duration of the roulette spin animation in ticks.\n" +
                "  # 20 ticks = 1 second. Default: 100 (5 s). Range: [20, 600].\n" +
                "  duration_ticks: 100\n" +
                "\n" +
                "  # Show the \"Open x5\" button when the player holds ≥5 cases.\n" +
                "  # true = enabled, false = disabled\n" +
                "  multi_open_enabled: true\n" +
                "\n" +
                "legendary:\n" +
                "\n" +
                "  # Message broadcast to ALL players in chat when a legendary item is won.\n" +
                "  # Variables: {player} = player name, {item} = item name\n" +
                "  # Colour codes: §6=gold §c=red §a=green §b=aqua §5=purple §r=reset\n" +
                "  # Leave empty to disable: message: \"\"\n" +
                "  message: \"§6[CasesMod] §r{player} §6obtained §r{item} §6(Legendary)!\"\n" +
                "\n" +
                "  # Enable or disable the legendary sound effect.\n" +
                "  # true = enabled, false = disabled\n" +
                "  sound_enabled: true\n" +
                "\n" +
                "  # true  = every connected player hears the sound\n" +
                "  # false = only the player who won the legendary item hears it\n" +
                "  sound_broadcast: true\n" +
                "\n" +
                "  # Sound event identifier (ResourceLocation format: namespace:path)\n" +
                "  # Examples:\n" +
                "  #   minecraft:entity.wither.spawn\n" +
                "  #   minecraft:ui.toast.challenge_complete\n" +
                "  #   minecraft:entity.ender_dragon.death\n" +
                "  sound_id: \"minecraft:entity.wither.spawn\"\n" +
                "\n" +
                "particles:\n" +
                "\n" +
                "  # Particles spawned around the player when they claim a reward.\n" +
                "  # type: SimpleParticleType ResourceLocation (e.g. minecraft:heart)\n" +
                "  # count: number of particles to spawn. Range: [0, 500].\n" +
                "\n" +
                "  common:\n" +
                "    enabled: false\n" +
                "    type: \"minecraft:cloud\"\n" +
                "    count: 8\n" +
                "\n" +
                "  uncommon:\n" +
                "    enabled: false\n" +
                "    type: \"minecraft:happy_villager\"\n" +
                "    count: 12\n" +
                "\n" +
                "  rare:\n" +
                "    enabled: true\n" +
                "    type: \"minecraft:enchant\"\n" +
                "    count: 15\n" +
                "\n" +
                "  epic:\n" +
                "    enabled: true\n" +
                "    type: \"minecraft:heart\"\n" +
                "    count: 20\n" +
                "\n" +
                "  legendary:\n" +
                "    enabled: true\n" +
                "    type: \"minecraft:totem_of_undying\"\n" +
                "    count: 50\n";
        // If this write fails, parse() then fails to open the file and the defaults stay in
        // effect.
        try (Writer w = new OutputStreamWriter(
                new FileOutputStream(configFile.toFile()), StandardCharsets.UTF_8)) {
            w.write(c);
            CasesMod.LOGGER.info("[CasesMod] Created default CasesMod.yml");
        } catch (IOException e) {
            CasesMod.LOGGER.error("[CasesMod] Cannot write CasesMod.yml: {}", e.getMessage());
        }
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    /**
     * Formats the configured legendary message by replacing {@code {player}} and
     * {@code {item}} placeholders.
     *
     * @return the formatted string, or {@code null} if the message is empty (= disabled)
     */
    public String buildLegendaryMessage(String playerName, String itemName) {
        String msg = legendaryMessage;
        // A message that is only whitespace also counts as disabled.
        if (msg == null || msg.trim().isEmpty()) return null;
        return msg.replace("{player}", playerName).replace("{item}", itemName);
    }

    /**
     * Whether the legendary sound is enabled and a valid sound ID is set.
     */
    public boolean isSoundActive() {
        // A blank ID makes the sound inactive even when legendarySoundEnabled is true.
        return legendarySoundEnabled
                && legendarySoundId != null
                && !legendarySoundId.trim().isEmpty();
    }

    /**
     * Snapshot of particle config for a single rarity tier.
     */
    public record ParticleConfig(String type, int count) {}

    /**
     * Returns the particle config for the given rarity, or {@code null} if disabled.
     *
     * @param rarity rarity name: "common", "uncommon", "rare", "epic", "legendary"
     */
    public ParticleConfig getParticleConfig(String rarity) {
        // A null rarity is treated as "common". Unknown names return null, just like a disabled
        // tier.
        return switch (rarity == null ? "common" : rarity.toLowerCase()) {
            case "common"     -> particlesCommonEnabled     ? new ParticleConfig(particlesCommonType,     particlesCommonCount)     : null;
            case "uncommon"   -> particlesUncommonEnabled   ? new ParticleConfig(particlesUncommonType,   particlesUncommonCount)   : null;
            case "rare"       -> particlesRareEnabled       ? new ParticleConfig(particlesRareType,       particlesRareCount)       : null;
            case "epic"       -> particlesEpicEnabled       ? new ParticleConfig(particlesEpicType,       particlesEpicCount)       : null;
            case "legendary"  -> particlesLegendaryEnabled  ? new ParticleConfig(particlesLegendaryType,  particlesLegendaryCount)  : null;
            default           -> null;
        };
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static int parseInt(String s, int def) {
        // Catching Exception also covers null input and out-of-range numbers like "99999999999",
        // which return def.
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    /** Any value except the exact string "false" (case-insensitive) is truthy. */
    private static boolean parseBool(String s, boolean def) {
        // def is used only for null. Any other text is decided by the "false" comparison alone.
        if (s == null) return def;
        return !"false".equalsIgnoreCase(s.trim());
    }

    private static int clamp(int v, int min, int max) {
        // min must not exceed max. For example, clamp(700, 20, 600) is 600 and clamp(5, 20, 600)
        // is 20.
        return Math.max(min, Math.min(max, v));
    }
}
