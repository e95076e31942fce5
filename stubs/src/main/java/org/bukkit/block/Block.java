// Stand-in for Bukkit's Block: one block of the world, with its type, data and command.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private Material type = Material.AIR;
    private byte data;
    String command = "";

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public BlockState getState() {
        return type == Material.COMMAND ? new CommandBlock(this) : new BlockState();
    }
}
