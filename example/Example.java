import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An application to weave the aspects into: it creates a few objects, then fills a List and a Map
 * up to the shipped sizeLimitation.
 */
public class Example {
    public static void main(String[] args) {
        List<String> names = new ArrayList<>();
        Map<Integer, String> byNumber = new HashMap<>();

        // Both collections end with 1000 entries: each name is distinct and each key from 1 to
        // 1000 is put once.
        for (int i = 1; i <= 1000; i++) {
            names.add("name " + i);
            byNumber.put(i, "name " + i);
        }

        System.out.println(new StringBuilder().append(names.size()).append(" names, ").append(byNumber.size()).append(" numbers"));
    }
}
