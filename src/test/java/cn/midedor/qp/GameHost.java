/*
 * Reads the commands file and, for each non-blank line, plays it and prints the reply. It then
 * grants every pending permission request until none is left. Finally it prints, and removes, the
 * messages sent to the game, oldest first.
 */
package cn.midedor.qp;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: hosts UnityPlayerActivity under Robolectric and plays the game's part. It reads bridge
 * calls, one a line, from the file that -Dcommands names, hands each to the reactor, grants the
 * permissions asked for as a user would, and prints each reply and each message to the game.
 * Run it with: mvn test -Dtest=GameHost -Dcommands=FILE
 */
public class GameHost extends BridgeHarness {

    @Test
    public void run() throws Exception {
        // Falls back to commands.txt in the working directory when -Dcommands is not set.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "commands.txt")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("game  > " + line);
            System.out.println("reply < " + play(line));
            while (answerPermissions(activity, true)) {
                System.out.println("user  : granted the permissions asked for");
            }
            while (!UnityPlayer.sentMessages.isEmpty()) {
                // Removing from the front prints the messages in order and leaves the list empty
                // for the next line.
                String[] message = UnityPlayer.sentMessages.remove(0);
                System.out.println("game  < " + message[0] + "." + message[1] + " " + message[2]);
            }
        }
    }
}
