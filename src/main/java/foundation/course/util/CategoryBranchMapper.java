package foundation.course.util;

import java.util.Map;

/**
 * Engineering branches by category id: a drawable for each and a short name. AppApplication
 * fills both maps once per process.
 */
public final class CategoryBranchMapper {

    public static CategoryBranchMapper instance;

    public Map<Integer, Integer> iconMap;
    public Map<Integer, String> titleMap;
}
