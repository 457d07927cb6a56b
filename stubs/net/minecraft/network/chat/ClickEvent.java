// Stand-in for the game's chat click event: running a command when clicked.
package net.minecraft.network.chat;

public interface ClickEvent {
    record RunCommand(String command) implements ClickEvent {
    }
}
