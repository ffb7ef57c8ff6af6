package an.melvirio.appoaframework.net;

/**
 * Turns the raw response text into the JSON array text of the beans, or null when the answer is
 * not a success (NetRequest then calls onFilterError).
 */
public interface ResultFilter {
    String handle(String result);
}
