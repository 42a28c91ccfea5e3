// Stand-in for OkHttp's Call (only the shrunk fragment classes call it).
package okhttp3;

public interface Call {
}
