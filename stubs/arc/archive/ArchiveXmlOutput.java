// Stand-in for the framework's arc.archive.ArchiveXmlOutput: it holds only the checked
// exception that this library's throws clauses name.
package arc.archive;

public class ArchiveXmlOutput {

    public static class ExInvalidType extends Exception {
    }
}
