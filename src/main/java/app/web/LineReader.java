package app.web;

import java.io.IOException;
import java.io.InputStream;

/**
 * reads the head of a message line by line, one byte at a time so that
 * the stream stops at the first byte of the body, and hands out the
 * current line as whitespace separated tokens
 */
public class LineReader {

    private InputStream _in;

    private String _line; // the current line, null at the end of the stream

    private int _pos; // how far the current line has been read

    private boolean _used = true; // the current line has been read from (no line yet at the start)

    private boolean _eof;

    public LineReader(InputStream in) {
        _in = in;
    }

    public InputStream getStream() {
        return _in;
    }

    public void skipBlankLines() throws IOException {
        if (_used) {
            nextLine();
        }
        while ("".equals(_line)) {
            nextLine();
        }
    }

    // true while a non-empty line is pending; never reads past the blank line
    public boolean hasMoreLines() throws IOException {
        if (_used && !"".equals(_line)) {
            nextLine();
        }
        return _line != null && _line.length() > 0;
    }

    // the next token of the current line, null when none is left
    public String readToken() {
        _used = true;
        if (_line == null) {
            return null;
        }
        while (_pos < _line.length() && Character.isWhitespace(_line.charAt(_pos))) {
            _pos++;
        }
        int start = _pos;
        while (_pos < _line.length() && !Character.isWhitespace(_line.charAt(_pos))) {
            _pos++;
        }
        return start == _pos ? null : _line.substring(start, _pos);
    }

    // the rest of the current line, trimmed, null when nothing is left
    public String readValue() {
        _used = true;
        if (_line == null) {
            return null;
        }
        String value = _line.substring(_pos).trim();
        _pos = _line.length();
        return value.length() == 0 ? null : value;
    }

    private void nextLine() throws IOException {
        _pos = 0;
        _used = false;
        if (_eof) {
            _line = null;
            return;
        }
        StringBuilder buff = new StringBuilder();
        int c;
        while ((c = _in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                buff.append((char) c); // ISO-8859-1
            }
        }
        _eof = c == -1;
        _line = _eof && buff.length() == 0 ? null : buff.toString();
    }
}
