/*
 * Registers two command roots, fakechat and fc, that post chat lines under a player's name, under
 * a fixed placeholder name, or with no name at all, either to everyone or to selected players.
 * Each executor reads its arguments from the Brigadier context and passes the message through
 * parseColorCodes, which turns & or § codes into styled component segments. It then wraps the
 * result in an angle-bracket name prefix when the variant needs one. Broadcast variants hand the
 * component to method_43514, while targeted variants call method_7353 on each recipient and report
 * a count back to the command source. Every executor returns 1 on success, or 0 after catching an
 * exception and sending its message to the source.
 */
package net.zenrilia;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Entry point run through ModInitializer; its only state is the static COLOR_CODES table, which
 * only parseColorCodes reads.
 */
public class FakeChatMod implements ModInitializer {
    
    /**
     * Maps a code character to the class_124 value it selects; it is filled once in the static
     * block and only read afterwards. All keys are lowercase, so lookups lower-case the character
     * first. A character without an entry, such as 'g' or 'x', yields null and is then kept as
     * literal text.
     */
    private static final Map<Character, class_124> COLOR_CODES = new HashMap<>();
    
    static {
        // Twenty-two entries: the sixteen characters 0-9 and a-f, then k, l, m, n, o and r.
        COLOR_CODES.put('0', class_124.field_1074);
        COLOR_CODES.put('1', class_124.field_1058);
        COLOR_CODES.put('2', class_124.field_1077);
        COLOR_CODES.put('3', class_124.field_1062);
        COLOR_CODES.put('4', class_124.field_1079);
        COLOR_CODES.put('5', class_124.field_1064);
        COLOR_CODES.put('6', class_124.field_1065);
        COLOR_CODES.put('7', class_124.field_1080);
        COLOR_CODES.put('8', class_124.field_1063);
        COLOR_CODES.put('9', class_124.field_1078);
        COLOR_CODES.put('a', class_124.field_1060);
        COLOR_CODES.put('b', class_124.field_1075);
        COLOR_CODES.put('c', class_124.field_1061);
        COLOR_CODES.put('d', class_124.field_1076);
        COLOR_CODES.put('e', class_124.field_1054);
        COLOR_CODES.put('f', class_124.field_1068);
        COLOR_CODES.put('k', class_124.field_1051);
        COLOR_CODES.put('l', class_124.field_1067);
        COLOR_CODES.put('m', class_124.field_1055);
        COLOR_CODES.put('n', class_124.field_1073);
        COLOR_CODES.put('o', class_124.field_1056);
        // parseColorCodes special-cases the value stored under 'r': it empties the accumulated
        // codes instead of being added to them.
        COLOR_CODES.put('r', class_124.field_1070);
    }
    
    @Override
    public void onInitialize() {
        // Commands are added whenever the registration event fires, each time into the dispatcher
        // that event supplies.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerCommands(dispatcher);
        });
    }
    
    private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // The message argument is a greedyString, so it consumes the rest of the input, which is
        // why it sits last in every branch. Sender and recipients are built with
        // class_2186.method_9308 and read back with method_9312 as collections, so one selector
        // can match several players. The method_9259(2) check sits on the root and therefore
        // covers every subcommand below it.
        dispatcher.register(class_2170.method_9247("fakechat")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("player")
                .then(class_2170.method_9244("sender", class_2186.method_9308())
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(this::executeFakePlayerMessage)
                    )
                )
            )
            .then(class_2170.method_9247("playerto")
                .then(class_2170.method_9244("sender", class_2186.method_9308())
                    .then(class_2170.method_9244("recipients", class_2186.method_9308())
                        .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                            .executes(this::executeFakePlayerToMessage)
                        )
                    )
                )
            )
            .then(class_2170.method_9247("unknown")
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                    .executes(this::executeUnknownMessage)
                )
            )
            .then(class_2170.method_9247("unknownto")
                .then(class_2170.method_9244("recipients", class_2186.method_9308())
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(this::executeUnknownToMessage)
                    )
                )
            )
            .then(class_2170.method_9247("raw")
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                    .executes(this::executeRawMessage)
                )
            )
            .then(class_2170.method_9247("rawto")
                .then(class_2170.method_9244("recipients", class_2186.method_9308())
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(this::executeRawToMessage)
                    )
                )
            )
            .then(class_2170.method_9247("help")
                .executes(this::showHelp)
            )
        );
        
        // Same tree as fakechat with the same executors, except that it has no help literal; the
        // root itself runs showHelp, so a bare /fc prints help, while fakechat shows help only
        // through its help word.
        dispatcher.register(class_2170.method_9247("fc")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("player")
                .then(class_2170.method_9244("sender", class_2186.method_9308())
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(this::executeFakePlayerMessage)
                    )
                )
            )
            .then(class_2170.method_9247("playerto")
                .then(class_2170.method_9244("sender", class_2186.method_9308())
                    .then(class_2170.method_9244("recipients", class_2186.method_9308())
                        .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                            .executes(this::executeFakePlayerToMessage)
                        )
                    )
                )
            )
            .then(class_2170.method_9247("unknown")
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                    .executes(this::executeUnknownMessage)
                )
            )
            .then(class_2170.method_9247("unknownto")
                .then(class_2170.method_9244("recipients", class_2186.method_9308())
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(this::executeUnknownToMessage)
                    )
                )
            )
            .then(class_2170.method_9247("raw")
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                    .executes(this::executeRawMessage)
                )
            )
            .then(class_2170.method_9247("rawto")
                .then(class_2170.method_9244("recipients", class_2186.method_9308())
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(this::executeRawToMessage)
                    )
                )
            )
            .executes(this::showHelp)
        );
    }
    
    /**
     * Parses the message once, then broadcasts one line per matched sender, all sharing the same
     * formattedMessage component; a selector matching three players sends three separate lines.
     */
    private int executeFakePlayerMessage(CommandContext<class_2168> context) {
        try {
            Collection<class_3222> senders = class_2186.method_9312(context, "sender");
            String rawMessage = StringArgumentType.getString(context, "message");
            class_5250 formattedMessage = parseColorCodes(rawMessage);
            
            for (class_3222 sender : senders) {
                // The prefix is the literal "<", the component returned by sender.method_5476, ">
                // " and then the parsed text; a sender shown as Wizard with input "&aHi" gives
                // <Wizard> followed by Hi styled with the 'a' value.
                class_5250 chatMessage = class_2561.method_43470("<")
                    .method_10852(sender.method_5476())
                    .method_27693("> ")
                    .method_10852(formattedMessage);
                
                // The broadcast goes through the object reached via the source's method_9211 and
                // method_3760; the unknown and raw broadcasts use the same call, also with false.
                context.getSource().method_9211().method_3760().method_43514(chatMessage, false);
            }
            
            return 1;
        } catch (Exception e) {
            // Any exception from the try block lands here; its message is appended to the prefix
            // and sent to the command source only, styled with the 'c' value, and the method
            // returns 0 instead of 1.
            context.getSource().method_9213(class_2561.method_43470("Ошибка: " + e.getMessage())
                .method_27692(class_124.field_1061));
            return 0;
        }
    }
    
    /**
     * Resolves recipients once before the loops, so every recipient receives every sender's line.
     */
    private int executeFakePlayerToMessage(CommandContext<class_2168> context) {
        try {
            Collection<class_3222> senders = class_2186.method_9312(context, "sender");
            Collection<class_3222> recipients = class_2186.method_9312(context, "recipients");
            String rawMessage = StringArgumentType.getString(context, "message");
            class_5250 formattedMessage = parseColorCodes(rawMessage);
            
            // The outer loop runs over senders and the inner loop over recipients, so 2 senders
            // and 3 recipients give 6 method_7353 calls, and each recipient sees both lines in
            // sender order.
            for (class_3222 sender : senders) {
                class_5250 chatMessage = class_2561.method_43470("<")
                    .method_10852(sender.method_5476())
                    .method_27693("> ")
                    .method_10852(formattedMessage);
                
                for (class_3222 recipient : recipients) {
                    recipient.method_7353(chatMessage, false);
                }
            }
            
            // The count is the players reached, however many senders match.
            context.getSource().method_9226(() -> 
                class_2561.method_43470("✓ Сообщение отправлено ")
                    .method_10852(class_2561.method_43470(String.valueOf(recipients.size()))
                        .method_27692(class_124.field_1060))
                    .method_27693(" игрокам")
                    .method_27692(class_124.field_1080), 
                false
            );
            // Returns 1 however many deliveries were made, including none.
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Ошибка: " + e.getMessage())
                .method_27692(class_124.field_1061));
            return 0;
        }
    }
    
    /**
     * Same as the player broadcast, but with a fixed placeholder name, so no selector is resolved
     * and exactly one line is broadcast.
     */
    private int executeUnknownMessage(CommandContext<class_2168> context) {
        try {
            String rawMessage = StringArgumentType.getString(context, "message");
            class_5250 formattedMessage = parseColorCodes(rawMessage);
            
            // method_27695 applies several values at once to the name; here they are the ones
            // mapped from '7' and 'o'.
            class_5250 chatMessage = class_2561.method_43470("<")
                .method_10852(class_2561.method_43470("Неизвестный игрок")
                    .method_27695(class_124.field_1080, class_124.field_1056))
                .method_27693("> ")
                .method_10852(formattedMessage);
            
            context.getSource().method_9211().method_3760().method_43514(chatMessage, false);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Ошибка: " + e.getMessage())
                .method_27692(class_124.field_1061));
            return 0;
        }
    }
    
    /**
     * Targeted form of the placeholder-name message: one component is built once and sent to each
     * recipient in turn.
     */
    private int executeUnknownToMessage(CommandContext<class_2168> context) {
        try {
            Collection<class_3222> recipients = class_2186.method_9312(context, "recipients");
            String rawMessage = StringArgumentType.getString(context, "message");
            class_5250 formattedMessage = parseColorCodes(rawMessage);
            
            class_5250 chatMessage = class_2561.method_43470("<")
                .method_10852(class_2561.method_43470("Неизвестный игрок")
                    .method_27695(class_124.field_1080, class_124.field_1056))
                .method_27693("> ")
                .method_10852(formattedMessage);
            
            // Every pass increments sentCount once, so it ends equal to the number of recipients
            // iterated.
            int sentCount = 0;
            for (class_3222 recipient : recipients) {
                recipient.method_7353(chatMessage, false);
                sentCount++;
            }
            
            // The feedback lambda may only capture an effectively final local, and sentCount
            // changes inside the loop, so its final value is copied here.
            final int finalSentCount = sentCount;
            // Feedback is built lazily through a supplier: the count, such as "3", is styled with
            // the 'a' value between two plain pieces, and the trailing method_27692 styles the
            // outer component with the '7' value.
            context.getSource().method_9226(() -> 
                class_2561.method_43470("✓ Сообщение отправлено ")
                    .method_10852(class_2561.method_43470(String.valueOf(finalSentCount))
                        .method_27692(class_124.field_1060))
                    .method_27693(" игрокам")
                    .method_27692(class_124.field_1080), 
                false
            );
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Ошибка: " + e.getMessage())
                .method_27692(class_124.field_1061));
            return 0;
        }
    }
    
    /**
     * Uses no name prefix: only the parsed text is broadcast, so the line shows just what the
     * codes and text produce.
     */
    private int executeRawMessage(CommandContext<class_2168> context) {
        try {
            String rawMessage = StringArgumentType.getString(context, "message");
            class_5250 formattedMessage = parseColorCodes(rawMessage);
            
            context.getSource().method_9211().method_3760().method_43514(formattedMessage, false);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Ошибка: " + e.getMessage())
                .method_27692(class_124.field_1061));
            return 0;
        }
    }
    
    /**
     * Like unknownto, but each recipient gets the bare parsed component with no prefix.
     */
    private int executeRawToMessage(CommandContext<class_2168> context) {
        try {
            Collection<class_3222> recipients = class_2186.method_9312(context, "recipients");
            String rawMessage = StringArgumentType.getString(context, "message");
            class_5250 formattedMessage = parseColorCodes(rawMessage);
            
            int sentCount = 0;
            for (class_3222 recipient : recipients) {
                recipient.method_7353(formattedMessage, false);
                sentCount++;
            }
            
            // Same effectively-final copy as in executeUnknownToMessage, required by the lambda
            // below.
            final int finalSentCount = sentCount;
            context.getSource().method_9226(() -> 
                class_2561.method_43470("✓ Сообщение отправлено ")
                    .method_10852(class_2561.method_43470(String.valueOf(finalSentCount))
                        .method_27692(class_124.field_1060))
                    .method_27693(" игрокам")
                    .method_27692(class_124.field_1080), 
                false
            );
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Ошибка: " + e.getMessage())
                .method_27692(class_124.field_1061));
            return 0;
        }
    }
    
    /**
     * Sends a fixed sequence of lines, each through its own method_9226 supplier with false, in
     * the order written. Section headers pair a colour value with the 'l' value, and each entry
     * pairs a command string with a description styled with the '7' value. Always returns 1.
     */
    private int showHelp(CommandContext<class_2168> context) {
        context.getSource().method_9226(() -> 
            class_2561.method_43470("=== FakeChat Помощь ===")
                .method_27695(class_124.field_1065, class_124.field_1067), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc player <отправитель> <сообщение>")
                .method_10852(class_2561.method_43470(" - Всем от имени игрока")
                    .method_27692(class_124.field_1080)), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc playerto <отправитель> <получатели> <сообщение>")
                .method_10852(class_2561.method_43470(" - Конкретным игрокам")
                    .method_27692(class_124.field_1080)), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc unknown <сообщение>")
                .method_10852(class_2561.method_43470(" - Всем от неизвестного игрока")
                    .method_27692(class_124.field_1080)), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc unknownto <получатели> <сообщение>")
                .method_10852(class_2561.method_43470(" - Конкретным игрокам от неизвестного")
                    .method_27692(class_124.field_1080)), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc raw <сообщение>")
                .method_10852(class_2561.method_43470(" - Всем без имени")
                    .method_27692(class_124.field_1080)), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc rawto <получатели> <сообщение>")
                .method_10852(class_2561.method_43470(" - Конкретным игрокам без имени")
                    .method_27692(class_124.field_1080)), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("=== Селекторы ===")
                .method_27695(class_124.field_1054, class_124.field_1067), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("@a - все игроки, @p - ближайший, @r - случайный, @s - вы")
                .method_27692(class_124.field_1080), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("Notch - конкретный игрок, Alex,Steve - несколько игроков")
                .method_27692(class_124.field_1080), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("=== Цвета ===")
                .method_27695(class_124.field_1075, class_124.field_1067), 
            false
        );
        
        // Only & is mentioned here, though parseColorCodes also accepts §.
        context.getSource().method_9226(() -> 
            class_2561.method_43470("Используйте & перед кодом: &cкрасный &aзелёный &eжёлтый &9синий")
                .method_27692(class_124.field_1080), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("=== Примеры ===")
                .method_27695(class_124.field_1060, class_124.field_1067), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc player Wizard Привет!")
                .method_27692(class_124.field_1068), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc playerto Wizard @p Добро пожаловать в башню")
                .method_27692(class_124.field_1068), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc unknownto @r Тайное послание...")
                .method_27692(class_124.field_1068), 
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43470("/fc rawto Alex &aТы получил награду!")
                .method_27692(class_124.field_1068), 
            false
        );
        
        return 1;
    }
    
    /**
     * Splits the input at each recognised code and gives each text segment the codes active when
     * it was collected. Tracing "&cHi &lthere": at i=0 'c' is added and skipped, "Hi " is
     * collected, the next & flushes "Hi " with [c], 'l' is added, and "there" is flushed after the
     * loop with [c, l]. Codes accumulate rather than replace, so "&c&9x" gives x both values; only
     * the 'r' value empties the list.
     */
    private class_5250 parseColorCodes(String input) {
        // Null or empty input yields an empty literal component, so callers never receive null.
        if (input == null || input.isEmpty()) {
            return class_2561.method_43470("");
        }
        
        // result is an unstyled empty root, and every segment is attached to it as a child through
        // method_10852.
        class_5250 result = class_2561.method_43470("");
        StringBuilder currentText = new StringBuilder();
        // Formatting codes seen so far; applied to each following text segment
        List<class_124> activeFormats = new ArrayList<>();
        
        for (int i = 0; i < input.length(); i++) {
            char currentChar = input.charAt(i);
            
            // Either marker flushes pending text first, even when the next character turns out not
            // to be a code; the flushed segment keeps the current codes, so the split does not
            // change how it looks.
            if (currentChar == '&' || currentChar == '§') {
                if (currentText.length() > 0) {
                    result.method_10852(class_2561.method_43470(currentText.toString())
                        .method_27695(activeFormats.toArray(new class_124[0])));
                    currentText.setLength(0);
                }
                
                // A marker in the last position, or one followed by an unmapped character, falls
                // through and is appended literally. So "a&x" stays "a&x", and "&&c" keeps the
                // first & and applies c to what follows.
                if (i + 1 < input.length()) {
                    char colorCode = input.charAt(i + 1);
                    // Lower-casing makes "&C" and "&c" select the same entry, since every
                    // COLOR_CODES key is lowercase.
                    class_124 formatting = COLOR_CODES.get(Character.toLowerCase(colorCode));
                    
                    if (formatting != null) {
                        if (formatting == class_124.field_1070) {
                            activeFormats.clear();
                        } else {
                            activeFormats.add(formatting);
                        }
                        // Skips the code character so it never reaches currentText, and continue
                        // bypasses the append below.
                        i++;
                        continue;
                    }
                }
            }
            
            currentText.append(currentChar);
        }
        
        // Flushes text after the last code; without it, everything past the final marker would be
        // dropped. An input made only of codes, such as "&c", leaves result with no children.
        if (currentText.length() > 0) {
            result.method_10852(class_2561.method_43470(currentText.toString())
                .method_27695(activeFormats.toArray(new class_124[0])));
        }
        
        return result;
    }
}
