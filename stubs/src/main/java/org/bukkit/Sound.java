// Stand-in for Bukkit's Sound.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BELL, BLOCK_NOTE_SNARE
}
