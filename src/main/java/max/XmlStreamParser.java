/*
 * A Writer that scans the characters given to write one at a time through a state machine over XML
 * markup. It collects tag names, attribute pairs and text, reports start tags and text through
 * overridable hooks, and hands the raw markup of each completed top-level element to a listener.
 * Processing instructions go to the declaration handler when they begin with "<?xml " and to the
 * other callback otherwise. With an indent sink, each character is also echoed with line breaks
 * and spaces by depth, delivered once per write call. All parsing state lives in fields, so markup
 * split across write calls carries over.
 */
package max;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class XmlStreamParser extends Writer {
    /**
     * Accumulates the current name, attribute value or element text. takeText returns its contents
     * and empties it.
     */
    public final StringBuilder textBuffer = new StringBuilder(256);
    /**
     * Holds every raw character since the last completed top-level element or instruction.
     */
    public final StringBuilder elementBuffer;
    public final Map<String, String> attributes = new HashMap<>();
    public final ElementCompletionListener completeListener;
    public final DeclarationHandler declarationHandler;
    public final StringCallback otherHandler;
    public final TextSink indentWriter;
    /**
     * Starts at 1. The switch dispatches on indexForState of this value, not on the value itself.
     */
    public int state = 1;
    public String currentTag;
    public String attributeName;

    /**
     * 2 marks a double quote and 1 a single quote. quoteCharForType maps the code back to the
     * character to match.
     */
    public int quoteChar;
    /**
     * Incremented by each reported start tag and decremented by each finished element. It is reset
     * to 0 after an instruction.
     */
    public int depth;

    public XmlStreamParser(int bufferSize,
                           ElementCompletionListener completeListener,
                           DeclarationHandler declarationHandler,
                           StringCallback otherHandler,
                           TextSink indentWriter) {
        // A negative size falls back to 128. Zero is kept as given.
        if (bufferSize < 0) bufferSize = 128;
        this.elementBuffer = new StringBuilder(bufferSize);
        this.completeListener = completeListener;
        this.declarationHandler = declarationHandler;
        this.otherHandler = otherHandler;
        this.indentWriter = indentWriter;
    }

    /**
     * Called before each character is processed. The default does nothing.
     */
    public void beforeChar() throws IOException {}

    public void onStartElement(String namespace, String localName, Map<String, String> attributes) {}

    public void onText(String text) {}

    public final String takeText() {
        String s = this.textBuffer.toString();
        this.textBuffer.setLength(0);
        return s;
    }

    /**
     * Splits the tag at its first colon. For "soap:Body" the namespace is "soap" and the local
     * name is "Body". With no colon, both are the whole name. The attribute map is cleared right
     * after the hook returns, so a hook that keeps attributes must copy them.
     */
    public final void handleStartTag() {
        depth++;
        String ns = this.currentTag;
        int colon = ns.indexOf(':');
        if (colon > -1) ns = ns.substring(0, colon);
        String elem = this.currentTag;
        colon = elem.indexOf(':');
        if (colon > -1) elem = elem.substring(colon + 1);
        onStartElement(ns, elem, this.attributes);
        this.attributes.clear();
    }

    @Override
    public void write(char[] buf, int off, int len) throws IOException {
        // The sink is cast to TextBuilder, so any other TextSink type throws ClassCastException. A
        // fresh 1024-character output buffer is made per call, but only when a callback is set.
        TextSink ind = this.indentWriter;
        if (ind != null) {
            TextBuilder builder = (TextBuilder) ind;
            if (builder.callback != null) {
                builder.output = new StringBuilder(1024);
            }
        }

        int end = off + len;
        for (int i = off; i < end; ++i) {
            char ch = buf[i];
            this.beforeChar();
            // Every character, including the one that ends an element, goes into the raw buffer
            // before it is handled.
            this.elementBuffer.append(ch);
            int prevState = this.state;
            // Set only where a '>' closes an element. It triggers the finishing block after the
            // echo.
            boolean valid = false;

            switch (ZeroBasedEnumEntryIndex0.indexForState(prevState)) {
                case 0:
                    // Outside markup, only '<' changes state. Other characters are dropped, apart
                    // from the raw buffer.
                    if (ch == '<') {
                        this.state = 2;
                    }
                    break;
                case 1:
                    // After '<', the next character picks the branch. '!', '/' and '?' each get
                    // their own state. Anything else starts the buffered name and moves to state
                    // 5.
                    if (ch == '!') {
                        this.state = 12;
                    } else if (ch == '/') {
                        this.state = 4;
                    } else if (ch == '?') {
                        this.state = 18;
                    } else {
                        this.textBuffer.append(ch);
                        this.state = 5;
                    }
                    break;
                // Any character returns to state 1, except another '<', which stays in state 2.
                case 2:
                    this.state = 1;
                    if (ch == '<') {
                        this.state = 2;
                    }
                    break;
                case 3:
                    this.state = 6;
                    this.textBuffer.append(ch);
                    break;
                case 4:
                    // Whitespace ends the name and waits for '>'. '>' or '/' ends the name and
                    // reports the start tag at once. For "<item>", "item" is reported with an
                    // empty attribute map.
                    if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                        this.currentTag = this.takeText();
                        this.state = 7;
                    } else if (ch == '>') {
                        this.currentTag = this.takeText();
                        this.handleStartTag();
                        this.state = 3;
                    } else if (ch == '/') {
                        this.currentTag = this.takeText();
                        this.handleStartTag();
                        this.state = 8;
                    } else {
                        this.textBuffer.append(ch);
                    }
                    break;
                case 5:
                    // The characters before '>' become the element's text, and the '>' finishes
                    // the element.
                    if (ch == '>') {
                        this.state = 3;
                        valid = true;
                    } else {
                        this.textBuffer.append(ch);
                    }
                    break;
                case 6:
                    // Whitespace between attributes is skipped. '>' or '/' reports the start tag
                    // with the attributes collected so far. Any other character begins an
                    // attribute name.
                    if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                        // whitespace between attributes is skipped
                    } else if (ch == '>') {
                        this.handleStartTag();
                        this.state = 3;
                    } else if (ch == '/') {
                        this.handleStartTag();
                        this.state = 8;
                    } else {
                        this.textBuffer.append(ch);
                        this.state = 9;
                    }
                    break;
                case 7:
                    // Only '>' may follow here. Any other character aborts the write with an
                    // IOException that has no message.
                    if (ch != '>') {
                        throw new IOException();
                    }
                    this.state = 3;
                    valid = true;
                    break;
                case 8:
                    // '=' ends the attribute name. Every other character is added to it.
                    if (ch == '=') {
                        attributeName = this.takeText();
                        this.state = 10;
                        break;
                    }
                    textBuffer.append(ch);
                    break;
                case 9:
                    // The value must open with a quote, whose kind is remembered so that only the
                    // same kind closes it. Anything else throws IOException.
                    if (ch == '"') {
                        quoteChar = 2;
                    } else if (ch == '\'') {
                        quoteChar = 1;
                    } else {
                        throw new IOException();
                    }
                    this.state = 11;
                    break;
                case 10:
                    // A quote of the other kind is kept as value text. Repeating an attribute name
                    // overwrites the earlier value in the map.
                    if (ch == ZeroBasedEnumEntryIndex0.quoteCharForType(quoteChar)) {
                        this.attributes.put(this.attributeName, this.takeText());
                        this.state = 7;
                        break;
                    }
                    this.textBuffer.append(ch);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    // Reaching any of these indexes aborts the whole write call.
                    throw new UnsupportedOperationException();
                case 17:
                    // A quote opens a quoted part, so a '?' inside quotes does not end the
                    // instruction. An unquoted '?' moves on to look for '>'.
                    if (ch == '"') {
                        quoteChar = 2;
                        this.state = 19;
                    } else if (ch == '\'') {
                        quoteChar = 1;
                        this.state = 19;
                    } else if (ch == '?') {
                        this.state = 20;
                    }
                    break;
                case 18:
                    // Only the matching quote changes state here. Other characters leave it
                    // unchanged.
                    if (ch == ZeroBasedEnumEntryIndex0.quoteCharForType(quoteChar)) {
                        this.state = 18;
                    }
                    break;
                case 19:
                    // The whole buffered instruction is tested with the trailing space included,
                    // so "<?xml-stylesheet ...?>" goes to the other callback, not the declaration
                    // handler.
                    if (ch == '>') {
                        String declaration = this.elementBuffer.toString();
                        if (declaration.startsWith("<?xml ")) {
                            if (declarationHandler != null) {
                                declarationHandler.onDeclaration(declaration);
                            }
                        } else if (otherHandler != null) {
                            otherHandler.consume(declaration);
                        }
                        this.depth = 0;
                        this.elementBuffer.setLength(0);
                        this.state = 1;
                        break;
                    } else {
                        this.state = 18;
                        break;
                    }
                default:
                    break;
            }
            /*
             * Echo the character to the pretty-printer, starting an indented line on a state change
             */
            indent:
            if (ind != null) {
                // Formatting is added only when the state changes. Otherwise the character is
                // echoed alone.
                int level = this.depth;
                int newState = this.state;
                TextBuilder builder = (TextBuilder) ind;
                boolean changed = prevState != newState;
                StringBuilder piece = new StringBuilder(changed ? 16 : 1);
                if (changed) {
                    int index = ZeroBasedEnumEntryIndex0.indexForState(newState);
                    int spaces;
                    boolean openBracket;
                    // At depth 2 with indentWidth 4, index 0 gives a line break and 8 spaces, and
                    // index 3 gives a line break, 4 spaces and '<'. Index 1 leaves the block, so
                    // that character is not echoed.
                    if (index == 0) {
                        spaces = level * builder.indentWidth;
                        openBracket = false;
                    } else if (index == 1) {
                        break indent;
                    } else if (index == 3) {
                        level--;
                        spaces = level * builder.indentWidth;
                        openBracket = true;
                    } else if (index == 4) {
                        spaces = level * builder.indentWidth;
                        openBracket = true;
                    } else if (index == 17 && ZeroBasedEnumEntryIndex0.indexForState(prevState) == 1) {
                        // Entering a processing instruction re-emits the '<' that was already consumed.
                        spaces = level * builder.indentWidth;
                        openBracket = true;
                    } else {
                        spaces = 0;
                        openBracket = false;
                    }
                    // A line break is added only with indentation or a re-emitted '<', so index 0
                    // at depth 0 continues the same line.
                    if (spaces > 0 || openBracket) {
                        piece.append('\n');
                    }
                    for (int j = 0; j < spaces; j++) {
                        piece.append(' ');
                    }
                    if (openBracket) {
                        piece.append('<');
                    }
                }
                piece.append(ch);
                if (builder.callback != null) {
                    builder.output.append(piece);
                }
            }
            /*
             * Finish the element whose closing '>' was just read
             */
            if (valid) {
                String text = this.takeText();
                // An element with empty text reports its tag name as the text.
                if (text.length() == 0) text = this.currentTag;
                --this.depth;
                // Nested elements stay in the raw buffer until the outermost one closes. The
                // listener then gets the whole markup before onText runs.
                if (this.depth == 0) {
                    String markup = this.elementBuffer.toString();
                    this.elementBuffer.setLength(0);
                    if (this.completeListener != null) {
                        this.completeListener.onCompleteElement(markup);
                    }
                }
                this.onText(text);
                this.state = 1;
            }
        }
        // The callback receives only this call's echo. An exception inside the loop skips this, so
        // that output is never delivered.
        if (ind != null) {
            TextBuilder builder = (TextBuilder) ind;
            TextBuilder.Callback callback = builder.callback;
            if (callback != null) {
                callback.onOutput(builder.output);
                builder.output = null;
            }
        }
    }

    /**
     * Nothing is buffered for a later flush. Parsed text reaches its handlers during write.
     */
    @Override
    public void flush() {
    }

    /**
     * Closing releases nothing and keeps all parser state in place.
     */
    @Override
    public void close() {
    }
}
