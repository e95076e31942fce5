// Stand-in for net.minecraft.server's ChatMessageType: GAME_INFO is the action bar.
package net.minecraft.server.v1_12_R1;

public enum ChatMessageType {
    /**
     * Minecraft also has CHAT and SYSTEM; only GAME_INFO exists here.
     */
    GAME_INFO
}
