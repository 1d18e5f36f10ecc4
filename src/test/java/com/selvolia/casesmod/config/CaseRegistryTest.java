/*
 * Checks how CaseRegistry loads case JSON from the config folder. casesDir writes files into a
 * fresh temporary game folder and points the config path there, and REG.load reads them. restore
 * points the path back and reloads the registry and yml after each test, so other tests see the
 * host's config again. chances also asserts that each case's loot sums to 100.
 */
package com.selvolia.casesmod.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selvolia.casesmod.GameHost;

import net.minecraftforge.fml.loading.FMLPaths;

class CaseRegistryTest {

    /**
     * The registry is one shared instance, so whatever a test loads stays visible until restore
     * reloads the host's cases.
     */
    private static final CaseRegistry REG = CaseRegistry.getInstance();

    @BeforeAll
    static void boot() {
        GameHost.get();
    }

    @AfterEach
    void restore() {
        GameHost.get().restoreGameDir();
        REG.load();
        YmlConfig.getInstance().load();
    }

    /** Files as name, content pairs ('…' in content stands for "…"); returns the cases folder. */
    static Path casesDir(String... files) throws IOException {
        Path game = Files.createTempDirectory("casesmod-reg");
        Path dir = Files.createDirectories(game.resolve("config/CasesMod/cases"));
        for (int i = 0; i < files.length; i += 2) {
            // Single quotes become double quotes, so a literal single quote cannot be written
            // through this helper.
            Files.writeString(dir.resolve(files[i]), files[i + 1].replace('\'', '"'));
        }
        // Redirects the config folder away from the host's; restore undoes this.
        FMLPaths.setGameDir(game);
        return dir;
    }

    private static double[] chances(int id) {
        double[] c = REG.getById(id).orElseThrow().loot.stream().mapToDouble(e -> e.chance).toArray();
        // The chances of every checked case must total 100 within 1e-9.
        assertEquals(100.0, Arrays.stream(c).sum(), 1e-9, "case " + id);
        return c;
    }

    @Test
    void chancesNormalisedToHundred() throws IOException {
        // Per case: a given chance wins over weight, and entries with no item or a blank item are
        // dropped; weights alone are normalised. A zero chance or a negative weight is held at
        // 0.001 while the others shrink to make room, and all-zero weights split evenly.
        casesDir(
            "a.json", "{'caseId':1,'caseName':'  Alpha  ','loot':[{'item':'minecraft:diamond','chance':30},"
                + "{'item':'minecraft:emerald','chance':10,'weight':90},{'chance':50},{'item':'  ','chance':50}]}",
            "b.json", "{'caseId':2,'loot':[{'item':'minecraft:diamond','weight':1},{'item':'minecraft:bow','weight':3}]}",
            "c.json", "{'caseId':3,'loot':[{'item':'minecraft:diamond','chance':0},{'item':'minecraft:bow','chance':50},"
                + "{'item':'minecraft:emerald','chance':50}]}",
            "d.json", "{'caseId':4,'loot':[{'item':'minecraft:diamond','weight':0},{'item':'minecraft:bow','weight':0}]}",
            "e.json", "{'caseId':5,'loot':[{'item':'minecraft:diamond','weight':-1},{'item':'minecraft:bow','weight':3}]}",
            "f.json", "{'caseId':6,'loot':[{'item':'minecraft:gold_ingot','min':3,'rarity':' Epic ','NBT':'A:1','nbt':'B:2'}]}");
        REG.load();
        assertEquals(6, REG.count());
        assertEquals("Alpha", REG.getById(1).orElseThrow().caseName);
        // 30 and 10 out of 40 give 75 and 25; the emerald's weight of 90 plays no part.
        assertArrayEquals(new double[] {75, 25}, chances(1), 1e-9);
        assertArrayEquals(new double[] {25, 75}, chances(2), 1e-9);
        // 0, 50 and 50 become 0.001, 49.9995 and 49.9995; likewise -1 and 3 below become 0.001 and
        // 99.999.
        assertArrayEquals(new double[] {0.001, 49.9995, 49.9995}, chances(3), 1e-6);
        assertArrayEquals(new double[] {50, 50}, chances(4), 1e-9);
        assertArrayEquals(new double[] {0.001, 99.999}, chances(5), 1e-9);
        // With no caseName, the name comes from the file name. A lone entry with no chance gets
        // 100, min 3 with no max sets max to 3, the rarity is trimmed and lower-cased, and the
        // 'NBT' key is kept over 'nbt'.
        CaseDefinition f = REG.getById(6).orElseThrow();
        CaseDefinition.LootEntry gold = f.loot.get(0);
        assertEquals("f", f.caseName);
        assertEquals(100.0, gold.chance);
        assertEquals(3, gold.min);
        assertEquals(3, gold.max);
        assertEquals("epic", gold.rarity);
        assertEquals("A:1", gold.nbt);
    }

    @Test
    void skipsDuplicateMissingAndInvalidCases() throws IOException {
        String loot = ",'loot':[{'item':'minecraft:diamond'}]}";
        // Two files share id 5. Missing id, id 0, loot with no item, broken JSON, a text id and a
        // comment-only file are all skipped, which leaves ids 5 and 7.
        Path dir = casesDir(
            "one.json", "{'caseId':5,'caseName':'First'" + loot,
            "two.json", "{'caseId':5,'caseName':'Second'" + loot,
            "noid.json", "{'caseName':'NoId'" + loot,
            "zero.json", "{'caseId':0" + loot,
            "noloot.json", "{'caseId':6,'loot':[{'min':2}]}",
            "broken.json", "{ 'caseId': 8, ",
            "text.json", "{'caseId':'abc'" + loot,
            "onlycomment.json", "// nothing here\n",
            "ok.json", "{'caseId':7" + loot);
        // Of the duplicates, the file first in the folder listing wins, so the expected name
        // follows the listing order.
        String first = Arrays.stream(dir.toFile().list()).filter(n -> n.equals("one.json") || n.equals("two.json"))
            .findFirst().orElseThrow();
        REG.load();
        assertEquals(2, REG.count());
        assertEquals(first.equals("one.json") ? "First" : "Second", REG.getById(5).orElseThrow().caseName);
        assertEquals("ok", REG.getById(7).orElseThrow().caseName);
        assertTrue(REG.getById(0).isEmpty());
        assertTrue(REG.getById(6).isEmpty());
    }

    @Test
    void lineCommentsStrippedOutsideStringsOnly() throws IOException {
        // Text after // is removed only outside strings: the URL in caseName and the // after an
        // escaped quote in Command survive, and the last line ends without a newline.
        casesDir("c.json", "{ // header\n"
            + "  'caseId': 8, // the id\n"
            + "  // a whole line with a 'quote\n"
            + "  'caseName': 'http://x.y//z',\n"
            + "  'Command': '/say \\' // kept',\n"
            + "  'loot': [{'item': 'minecraft:diamond'}] // trailing\n"
            + "} // last line without newline");
        REG.load();
        CaseDefinition def = REG.getById(8).orElseThrow();
        assertEquals("http://x.y//z", def.caseName);
        assertEquals("/say \" // kept", def.commandStr);
        assertEquals(1, def.loot.size());
    }

    @Test
    void defaultJsonWrittenOnlyIntoEmptyFolder() throws IOException {
        // A folder holding only a non-JSON file has no cases, so default.json is written and then
        // loaded.
        Path dir = casesDir("notes.txt", "not a case");
        REG.load();
        Path file = dir.resolve("default.json");
        assertTrue(Files.exists(file));
        CaseDefinition def = REG.getById(1).orElseThrow();
        assertEquals("Default Case", def.caseName);
        assertEquals(9, def.loot.size());
        // The default loot weights total 156, so the first entry's 60.76 becomes 60.76/156*100,
        // about 38.95.
        assertEquals(60.76 / 156.0 * 100.0, def.loot.get(0).chance, 1e-9);
        assertEquals(3.57 / 156.0 * 100.0, def.loot.get(1).chance, 1e-9);
        assertEquals("/give %player% minecraft:chest", def.commandStr);
        assertFalse(def.itemPrice || def.xpPrice || def.commandPrice);

        // Once default.json exists it is read back instead of being rewritten: the edited name
        // loads and stays in the file.
        Files.writeString(file, Files.readString(file).replace("Default Case", "Mine"));
        REG.load();
        assertEquals("Mine", REG.getById(1).orElseThrow().caseName);
        assertTrue(Files.readString(file).contains("\"Mine\""));
    }
}
