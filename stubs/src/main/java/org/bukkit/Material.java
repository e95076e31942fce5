// Stand-in for Bukkit's Material: the blocks and items that ManaPools names.
package org.bukkit;

public enum Material {
    AIR, RED_ROSE, CAULDRON, DEAD_BUSH, COMMAND, LAVA_BUCKET, ENDER_PEARL, NETHER_STAR, BLAZE_ROD, BLAZE_POWDER,
    GOLDEN_CARROT, GHAST_TEAR, PACKED_ICE, BARRIER
}
