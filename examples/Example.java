// Reads one HTTP request from standard input and writes the answer to standard output.
// Build first (mvn -B package), then: java -cp target/classes examples/Example.java
import app.web.ContentResponse;
import app.web.ErrorResponse;
import app.web.HttpMessageParser;
import app.web.HttpResponse;
import app.web.LineReader;
import app.web.OptionsResponse;
import app.web.ResponseWriter;
import arc.http.HttpRequest;

public class Example {

    public static void main(String[] args) throws Exception {
        ResponseWriter out = new ResponseWriter(System.out);
        HttpRequest request;
        try {
            request = HttpMessageParser.parseRequest(0, 0, new LineReader(System.in));
        } catch (Exception e) {
            new ErrorResponse(HttpResponse.BAD_REQUEST, null, e).writeTo(out);
            return;
        }
        if (request == null) {
            return;
        }
        if (request.getMethod().equals("OPTIONS")) {
            new OptionsResponse(request, new String[] { "GET", "OPTIONS" }).writeTo(out);
        } else {
            new ContentResponse(request.getMethod() + " " + request.getUri() + "\n", "text/plain").writeTo(out);
        }
    }
}
