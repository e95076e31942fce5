// Stand-in for Bukkit's Objective: a titled list of scored lines.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {

    private final Scoreboard board;
    /**
     * Starts null here; Bukkit's objectives start with their name as display name.
     */
    private String displayName;
    private final Map<String, Integer> scores = new HashMap<>();

    Objective(Scoreboard board) {
        this.board = board;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        board.slots.put(slot, this);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Map<String, Integer> getScores() {
        return scores;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }
}
