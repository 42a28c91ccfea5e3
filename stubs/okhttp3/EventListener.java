// Stand-in for OkHttp's EventListener (only the shrunk fragment classes call it).
package okhttp3;

public class EventListener {
    public interface Factory {
        EventListener create(Call call);
    }
}
