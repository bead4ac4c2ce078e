// Stand-in for the framework's arc.message.DimeRecord: it holds only the checked
// exception that this library's throws clauses name.
package arc.message;

public class DimeRecord {

    public static class ExInvalidDIMEFormat extends Exception {
    }
}
