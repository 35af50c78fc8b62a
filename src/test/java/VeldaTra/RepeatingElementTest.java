/*
 * Exercises RepeatingElement both without a schema, where components grow as values are set, and
 * initialized from the three-component ComplexSchemaElement of schema(). The tests cover indexed
 * values, repetitions with one current repetition, validation, XML output and cloning. Validation
 * reports reach the reports list through the reporter lambda, so assertions compare them in
 * arrival order.
 */
package VeldaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RepeatingElementTest {
    private final List<String> reports = new ArrayList<>();
    // Records "code/subKey@componentIndex:line" of each report.
    private final ErrorReporter reporter = (code, message, document, path, reference, segment, subKey, index, line,
            column) -> reports.add(code + "/" + subKey + "@" + index + ":" + line);
    private final ValidationContext vc = new ValidationContext("doc", "/S");

    /**
     * A maxLength of 0, given to B and C, does not reject B's one-character "b": once A is fixed,
     * the second validation in validate() reports nothing.
     */
    private static SimpleSchemaType simple(String name, boolean required, int maxLength) {
        SimpleSchemaType type = new SimpleSchemaType(name, maxLength);
        type.setOptional(!required);
        return type;
    }

    /** Components A (required, at most 3 characters), B (required) and C (optional). */
    private static ComplexSchemaElement schema() {
        return new ComplexSchemaElement("ns:S", simple("ns:A", true, 3), simple("B", true, 0), simple("C", false, 0));
    }

    @Test
    void valuesByComponentIndex() {
        RepeatingElement plain = new RepeatingElement();
        // Setting index 2 on a plain element creates components 0 to 2, and those never set read
        // as empty strings.
        plain.setValue(2, "c");
        assertEquals(3, plain.getComponentCount());
        assertEquals("", plain.getValue(0));
        assertEquals("c", plain.getValue(2));
        assertEquals(1021, assertThrows(ValidationException.class, () -> plain.getValue(3)).getCode());
        assertThrows(ValidationException.class, () -> plain.setValue(-1, "x"));

        RepeatingElement typed = new RepeatingElement();
        typed.initializeWithSchema(schema());
        typed.setValue(1, "b");
        assertEquals("B", typed.getComponent(1).getName());
        // The component is named "B", yet "x:b" is found, so hasComponent does not compare whole
        // names exactly.
        assertTrue(typed.hasComponent("x:b"));
        assertThrows(ValidationException.class, () -> typed.setValue(3, "d"));
        typed.setAttributeValue(0, 2, "v");
        assertEquals("v", typed.getComponent(0).getAttribute(2));
    }

    @Test
    void repeats() {
        RepeatingElement e = new RepeatingElement();
        e.setCurrentValue("a");
        assertEquals(0, e.getExplicitRepeatCount());
        e.addRepeat();
        e.addRepeat();
        // Two addRepeat calls take the count from 0 to 3, so the first repetition is counted only
        // once repeats exist.
        assertEquals(3, e.getExplicitRepeatCount());
        e.setRepeatIndex(0);
        e.addRepeat(); // the new repetition becomes the current one
        assertEquals(3, e.getRepeatIndex());
        e.setCurrentValue("d");
        // Only index 3 holding "d" makes all four repetitions count, since 1 and 2 hold nothing;
        // once it is cleared, the answer falls to 1, the repetition holding "a".
        assertEquals(4, e.trimTrailingRepeats());
        e.setCurrentValue("");
        assertEquals(1, e.trimTrailingRepeats());
        // trimTrailingRepeats only answers a count: the index stays 3, index 4 is refused with
        // 1022, and removeLastRepeat later goes from four repetitions to three.
        assertEquals(3, e.getRepeatIndex());
        assertEquals(1022, assertThrows(ValidationException.class, () -> e.setRepeatIndex(4)).getCode());
        e.setRepeatIndex(0);
        e.removeLastRepeat();
        assertEquals(3, e.getExplicitRepeatCount());
        assertEquals("a", e.getCurrentValue());
    }

    @Test
    void validate() {
        RepeatingElement e = new RepeatingElement(4, 7);
        e.initializeWithSchema(schema());
        e.setValue(0, "abcd");
        e.setValue(1, "b");
        // A="abcd" is one character over A's limit of 3; the second repetition will hold only
        // A="x", leaving its required B empty.
        e.addRepeat();
        e.setValue(0, "x");
        vc.setPosition(5, 9, 2);
        e.validate(vc, 5, reporter);
        assertEquals(List.of("32/12@5:9", "5/5@1:0", "13/1@5:4"), reports);

        reports.clear();
        e.removeLastRepeat();
        // A at exactly 3 characters passes, and with the second repetition gone nothing is
        // reported.
        e.setValue(0, "abc");
        e.validate(vc, 5, reporter);
        assertEquals(List.of(), reports);

        // reports is not cleared here because the previous validation left it empty.
        e.setValue(2, "c");
        e.addComponent(new ElementNode()); // beyond the schema
        e.validate(vc, 5, reporter);
        assertEquals(List.of("0/13@5:9"), reports);

        reports.clear();
        RepeatingElement plain = new RepeatingElement();
        plain.setCurrentValue("abcd");
        plain.validateAgainst(schema(), 5, vc, reporter);
        plain.setCurrentValue("");
        plain.validateAgainst(simple("T", true, 0), 5, vc, reporter);
        assertEquals(List.of("5/5@1:0", "13/1@5:9", "1/1@5:9"), reports);
    }

    @Test
    void writeXml() {
        ComplexSchemaElement schema = schema();
        RepeatingElement e = new RepeatingElement();
        e.initializeWithSchema(schema);
        e.setValue(0, "a<b");
        e.setValue(1, "\"x\" & 'y'");
        e.setValue(2, "");
        e.getComponent(2).setNilled(true);
        // Components are joined by the "|" of WriterOptions; the empty nil C is written, after a
        // trailing separator, only when includeEmptyFields is true.
        assertEquals("a&lt;b|&quot;x&quot; &amp; &apos;y&apos;", write(e, false));
        assertEquals("a&lt;b|&quot;x&quot; &amp; &apos;y&apos;|", write(e, true));

        e.getComponent(1).setNilled(true);
        assertEquals("a&lt;b", write(e, false));
        schema.setOptional(false); // a nil required component of a required element stays
        // Nil B now stays as an empty field, while nil C is still left out.
        assertEquals("a&lt;b|", write(e, false));

        RepeatingElement plain = new RepeatingElement();
        plain.setCurrentValue("1>0");
        assertEquals("1&gt;0", write(plain, false));
    }

    private static String write(RepeatingElement e, boolean includeEmptyFields) {
        StringBuilder xml = new StringBuilder();
        e.writeXml(new WriterOptions("|"), includeEmptyFields, xml);
        return xml.toString();
    }

    @Test
    void cloneTakesCurrentRepetition() {
        ComplexSchemaElement schema = schema();
        RepeatingElement e = new RepeatingElement();
        e.initializeWithSchema(schema);
        e.setValue(0, "a");
        e.addRepeat();
        e.setValue(0, "b");
        e.setValue(1, "c");
        // The clone keeps only the current, second repetition: count 0, the same schema object,
        // and just the two components set there, A="b" and B="c".
        RepeatingElement copy = (RepeatingElement) e.clone();
        assertEquals(0, copy.getExplicitRepeatCount());
        assertSame(schema, copy.getSchema());
        assertEquals(2, copy.getComponentCount());
        assertEquals("b", copy.getValue(0));
        assertEquals("c", copy.getValue(1));

        RepeatingElement plain = new RepeatingElement();
        plain.setCurrentValue("x");
        plain.addRepeat();
        plain.setCurrentValue("y");
        RepeatingElement plainCopy = (RepeatingElement) plain.clone();
        assertEquals(0, plainCopy.getExplicitRepeatCount());
        assertEquals("y", plainCopy.getCurrentValue());
    }
}
