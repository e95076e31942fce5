// Stand-in for net.minecraft.server's Packet: what the server sends to a client.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
