/*
 * Answers an OPTIONS request with an empty 200 response that lists the allowed methods, either as
 * a plain Allow header or, for a CORS preflight, as Access-Control headers.
 */
package app.web;

import arc.http.HttpRequest;

public class OptionsResponse extends EmptyResponse {

    public OptionsResponse(HttpRequest request, String[] options) {
        super(HttpResponse.OK);
        // The options are joined with ", ", so {"GET", "POST"} gives "GET, POST" and an empty
        // array gives "".
        StringBuffer strOptions = new StringBuffer();
        for (String option : options) {
            if (strOptions.length() > 0) {
                strOptions.append(", ");
            }
            strOptions.append(option);
        }

        String allowOpts = strOptions.toString();

        String methods = request.getHeader("Access-Control-Request-Method");
        // An Access-Control-Request-Method header is what marks the request as a CORS preflight.
        if (methods == null) {
            // standard response
            setHeader("Allow", allowOpts);
        } else {
            // CORS
            String origin = request.getHeader("Origin");
            String headers = request
                    .getHeader("Access-Control-Request-Headers");

            // The request's own Origin is sent back as the allowed origin, and any requested
            // headers are echoed as allowed headers.
            setHeader("Access-Control-Allow-Origin", origin);
            setHeader("Access-Control-Allow-Methods", allowOpts);
            if (headers != null) {
                setHeader("Access-Control-Allow-Headers", headers);
            }

            // cache for 20 days
            setHeader("Access-Control-Max-Age", "1728000");

            setHeader("Content-Type", "text/xml");
        }
    }
}
