/*
 * Drives the console server end to end: each test types command lines as text with the named
 * players online, then compares the lines the server printed, each prefixed by whoever received
 * it. The run helper builds a fresh server, with its own dispatcher and output buffer, on every
 * call. Some tests compare raw output to check the colour codes, and others pass it through plain
 * to check only the wording.
 */
package net.zenrilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class FakeChatModTest {

    /** Starts the console with these players online, types the input and returns what it printed. */
    private static List<String> run(String input, String... players) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        new MinecraftServer(new PrintStream(output, true, StandardCharsets.UTF_8), players)
            .run(new BufferedReader(new StringReader(input)));
        // Decoding with the same UTF-8 charset the PrintStream encodes with keeps the Cyrillic
        // text and section signs intact, and lines() leaves no empty entry after the final
        // newline.
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** The printed lines without their format codes. */
    private static List<String> plain(List<String> lines) {
        // The pattern removes each section sign together with the one character after it, so
        // "§7§oName§r" becomes "Name".
        return lines.stream().map(line -> line.replaceAll("§.", "")).toList();
    }

    @Test
    void playerBroadcastsOneLinePerSenderToEveryone() throws Exception {
        // The first input line has a leading slash and the second has none, so both forms must
        // run. @a expands to Alex and then Steve, and each sender's line reaches both players in
        // turn.
        assertEquals(List.of("[Alex] <Alex> Hello world", "[Steve] <Alex> Hello world",
                "[Alex] <Alex> hi", "[Steve] <Alex> hi", "[Alex] <Steve> hi", "[Steve] <Steve> hi"),
            run("/fc player Alex Hello world\nfc player @a hi\n", "Alex", "Steve"));
    }

    @Test
    void playertoReachesOnlyRecipientsAndCountsPlayers() throws Exception {
        // Steve never receives anything, and the console's count is the two recipients, not the
        // four messages delivered.
        assertEquals(List.of("[Alex] <Alex> hi", "[Notch] <Alex> hi", "[Alex] <Steve> hi", "[Notch] <Steve> hi",
                "[Server] ✓ Сообщение отправлено 2 игрокам"),
            plain(run("fc playerto Alex,Steve Alex,Notch hi\n", "Alex", "Steve", "Notch")));
    }

    @Test
    void unknownBroadcastsGrayItalicNameAndPlainMessage() throws Exception {
        assertEquals(List.of("[Alex] <§7§oНеизвестный игрок§r> hi", "[Steve] <§7§oНеизвестный игрок§r> hi"),
            run("fc unknown hi\n", "Alex", "Steve"));
    }

    @Test
    void unknowntoReachesOnlyRecipients() throws Exception {
        assertEquals(List.of("[Steve] <Неизвестный игрок> hi", "[Server] ✓ Сообщение отправлено 1 игрокам"),
            plain(run("fc unknownto Steve hi\n", "Alex", "Steve")));
    }

    @Test
    void rawBroadcastsMessageAlone() throws Exception {
        assertEquals(List.of("[Alex] hi there", "[Steve] hi there"), run("fc raw hi there\n", "Alex", "Steve"));
    }

    @Test
    void rawtoReachesOnlyRecipients() throws Exception {
        assertEquals(List.of("[Alex] hi", "[Server] ✓ Сообщение отправлено 1 игрокам"),
            plain(run("fc rawto Alex hi\n", "Alex", "Steve")));
    }

    @Test
    void bareFcAndFakechatHelpShowTheSameHelp() throws Exception {
        List<String> lines = run("fc\nfakechat help\n");
        // Each help block is 17 lines, so the two commands print 34, and the second half must
        // repeat the first exactly.
        assertEquals(34, lines.size());
        assertEquals(lines.subList(0, 17), lines.subList(17, 34));
        assertEquals("[Server] === FakeChat Помощь ===", plain(lines).get(0));
        assertEquals("[Server] /fc rawto Alex &aТы получил награду!", plain(lines).get(16));
    }

    @Test
    void fakechatRunsTheSameSubcommandsAsFc() throws Exception {
        for (String subcommand : List.of("player Alex hi", "playerto Alex Steve hi", "unknown hi",
                "unknownto Steve hi", "raw hi", "rawto Steve hi")) {
            List<String> viaFc = run("fc " + subcommand + "\n", "Alex", "Steve");
            // The output must contain at least one line ending in the message, so two identical
            // failures cannot pass the comparison.
            assertTrue(viaFc.stream().anyMatch(line -> line.endsWith("hi")), subcommand);
            assertEquals(viaFc, run("fakechat " + subcommand + "\n", "Alex", "Steve"), subcommand);
        }
    }

    @Test
    void colourCodesFormatTheRunsAfterThem() throws Exception {
        // &C in upper case still gives red, and a typed § acts like &. &z is no code and stays
        // literal, and so does a trailing & with nothing after it. After &l, the bold run keeps
        // the green from &a, which renders as §a§lyou.
        assertEquals(List.of("[Alex] §aHi §r§a§lyou§r", "[Alex] §cHi§r", "[Alex] §aHi§r", "[Alex] §a§lHi §rthere",
                "[Alex] a&zb", "[Alex] 50&"),
            run("fc raw &aHi &lyou\nfc raw &CHi\nfc raw §aHi\nfc raw &a&lHi &rthere\nfc raw a&zb\nfc raw 50&\n",
                "Alex"));
    }

    @Test
    void nonOperatorIsRefusedAndNothingIsSent() throws Exception {
        // The "Steve: " prefix runs the command as that player at level 0, so the one red refusal
        // goes to Steve and Alex gets nothing.
        List<String> lines = run("Steve: /fc raw hi\n", "Alex", "Steve");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("[Steve] §c"), lines.get(0));
    }

    @Test
    void selectorMatchingNobodyReportsErrorInRedAndSendsNothing() throws Exception {
        List<String> lines = run("fc rawto Nobody hi\nfc player Nobody hi\n", "Alex");
        assertEquals(List.of("[Server] Ошибка: No player was found", "[Server] Ошибка: No player was found"),
            plain(lines));
        // Each error is red and printed on the console only, so no player line appears.
        assertTrue(lines.stream().allMatch(line -> line.startsWith("[Server] §c")), lines.toString());
    }
}
