/*
 * Names the two compression encodings, deflate and gzip.
 */
package app.web;

public enum ContentEncoding {
    DEFLATE, GZIP
}
