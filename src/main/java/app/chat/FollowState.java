/*
 * Holds follow data shared across the chat code: the ids of followed users and a per-user followed
 * flag.
 */
package app.chat;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * FollowCallback updates both together. followStates also records false for unfollowed users.
 */
public final class FollowState {
    public static Set<Long> followedIds = new LinkedHashSet<>();

    public static Map<Long, Boolean> followStates = new LinkedHashMap<>();
}
