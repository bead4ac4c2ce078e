package app.web;

public class EmptyResponse extends HttpResponse {

    public EmptyResponse(HttpStatus status) {
        super(status);
    }

    protected void writeContentHeaders() {
        setHeader("Content-Length", "0");
    }

    protected void writeBody(ResponseWriter out) {
        // does nothing, nothing to write of course.
        return;
    }
}
