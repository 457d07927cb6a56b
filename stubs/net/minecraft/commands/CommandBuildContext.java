// Stand-in for the game's command build context: a type the registration event hands on.
package net.minecraft.commands;

public final class CommandBuildContext {
}
