package unnamed;

import java.util.ArrayList;

public class ListUtils {
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
