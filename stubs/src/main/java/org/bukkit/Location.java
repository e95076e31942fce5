// Stand-in for Bukkit's Location: a point in the server's one world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {

    private double x, y, z;

    /**
     * Unlike Bukkit's, takes no world: the server has just one.
     */
    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    public Block getBlock() {
        return Bukkit.getServer().getBlock((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public Location clone() {
        return new Location(x, y, z);
    }
}
