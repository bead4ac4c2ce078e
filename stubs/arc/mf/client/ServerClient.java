// Stand-in for the framework's arc.mf.client.ServerClient: it holds only the checked
// exception that this library's throws clauses name.
package arc.mf.client;

public class ServerClient {

    public static class ExNotConnected extends Exception {
    }
}
