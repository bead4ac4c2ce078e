// Stand-in for the framework's arc.file.matching.FileSystemCompiler: it holds only the checked
// exception that this library's throws clauses name.
package arc.file.matching;

public class FileSystemCompiler {

    public static class ExTerminated extends Exception {
    }
}
