// Stand-in for net.minecraft.server's IChatBaseComponent: a piece of chat text.
package net.minecraft.server.v1_12_R1;

public interface IChatBaseComponent {

    String getText();
}
