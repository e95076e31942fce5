// Stand-in for net.minecraft.server's PlayerConnection: prints the chat packets a player gets.
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {

    private final String name;

    PlayerConnection(String name) {
        this.name = name;
    }

    public void sendPacket(Packet packet) {
        // Any packet other than chat throws ClassCastException here.
        PacketPlayOutChat chat = (PacketPlayOutChat) packet;
        System.out.println(name + (chat.type == ChatMessageType.GAME_INFO ? " action bar: " : " chat: ") + chat.text.getText());
    }
}
