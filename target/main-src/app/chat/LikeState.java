package app.chat;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * LikeCallback updates both together. likeStates also records false for unliked posts.
 */
public final class LikeState {
    public static Set<Long> likedIds = new LinkedHashSet<>();

    public static Map<Long, Boolean> likeStates = new LinkedHashMap<>();
}
