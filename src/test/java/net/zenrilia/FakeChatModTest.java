package net.zenrilia;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void playerBroadcastsOneLinePerSenderToEveryone() throws Exception {
        assertEquals(List.of("[Alex] <Alex> Hello world", "[Steve] <Alex> Hello world"),
            run("/fc player Alex Hello world\n", "Alex", "Steve"));
    }
}
