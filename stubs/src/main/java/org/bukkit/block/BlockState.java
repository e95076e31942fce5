// Stand-in for Bukkit's BlockState: a copy of a block that update() writes back.
package org.bukkit.block;

public class BlockState {

    public boolean update() {
        return true;
    }
}
