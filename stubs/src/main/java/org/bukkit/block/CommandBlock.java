// Stand-in for Bukkit's CommandBlock: the state of a COMMAND block.
package org.bukkit.block;

public class CommandBlock extends BlockState {

    private final Block block;
    private String command;

    CommandBlock(Block block) {
        this.block = block;
        command = block.command;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public boolean update() {
        block.command = command;
        return true;
    }
}
