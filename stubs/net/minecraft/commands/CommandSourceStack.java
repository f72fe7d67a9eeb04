// Stand-in for Minecraft 1.20.1's CommandSourceStack: only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    /** null when the console runs the command */
    private final Player player;

    public CommandSourceStack(Player player) {
        this.player = player;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player instanceof ServerPlayer serverPlayer) {
            return serverPlayer;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }
}
