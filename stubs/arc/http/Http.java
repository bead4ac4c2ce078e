// Stand-in for the framework's arc.http.Http: it holds the two checked
// exceptions that HttpMessageParser.parseResponse throws.
package arc.http;

public class Http {

    public static class ExProxyAuthenticationRequired extends Exception {

        public ExProxyAuthenticationRequired(String status) {
            super(status);
        }
    }

    public static class ExError extends Exception {

        private int _code;

        private String _status;

        private String _body;

        public ExError(int code, String status, String body) {
            super(code + " " + status);
            _code = code;
            _status = status;
            _body = body;
        }

        public int getCode() {
            return _code;
        }

        public String getStatus() {
            return _status;
        }

        public String getBody() {
            return _body;
        }
    }
}
