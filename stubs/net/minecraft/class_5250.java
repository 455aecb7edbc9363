// Stand-in for Minecraft's mutable chat text: its own text and formats, then its children,
// which inherit those formats.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_124> formats = new ArrayList<>();
    private final List<class_5250> children = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 child) {
        children.add((class_5250) child);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_27692(class_124 format) {
        formats.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    /**
     * Run by run: a run with formats is the codes of the formats in force for it (inherited ones
     * first), its text, then the reset code; a run without formats is its bare text.
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        render(List.of(), out);
        return out.toString();
    }

    private void render(List<class_124> inherited, StringBuilder out) {
        List<class_124> inForce = new ArrayList<>(inherited);
        inForce.addAll(formats);
        if (!text.isEmpty()) {
            inForce.forEach(out::append);
            out.append(text).append(inForce.isEmpty() ? "" : class_124.field_1070);
        }
        children.forEach(child -> child.render(inForce, out));
    }
}
