package gk.mokerlib.paid.util;

import java.util.HashMap;

/**
 * Solution lists by their title ("Correct", "Incorrect", ...), shared between the solution screens.
 */
public class AdvSolutionDataHolderMap {

    private static AdvSolutionDataHolderMap instance;
    private final HashMap<String, AdvSolutionDataHolder> dataHolderHashMap = new HashMap<>();

    public static AdvSolutionDataHolderMap getInstance() {
        if (instance == null) {
            instance = new AdvSolutionDataHolderMap();
        }
        return instance;
    }

    public HashMap<String, AdvSolutionDataHolder> getDataHolderHashMap() {
        return dataHolderHashMap;
    }
}
