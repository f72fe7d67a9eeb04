// Example: plays the game's part with the stand-in in stubs/, so the mod can be started and used from a console.

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.ClientOfferState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads console lines: "tick N", "xp N", "gamemode creative|survival", "inventory", or a command
 * that the player runs. After each line it prints the chat messages the player received.
 */
public class ExampleServer {
    /**
     * Mirrors ModTest.start: the mod is constructed and ClientOfferState registered before any
     * event is posted, so the handlers subscribed by then receive the command registration and the
     * login. Commands are in the dispatcher before the loop dispatches any line, and chat from the
     * login is printed first.
     */
    public static void main(String[] args) throws Exception {
        new ExampleMod(new FMLJavaModLoadingContext());
        MinecraftForge.EVENT_BUS.register(ClientOfferState.class);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        Level level = new Level();
        ServerPlayer player = new ServerPlayer(level);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        printChat(player);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            // Splits on runs of spaces, so "tick   5" gives ["tick", "5"]; a blank line gives one
            // empty word and falls through to the dispatcher.
            String[] words = line.trim().split(" +");
            if (words[0].equals("tick") && words.length == 2) {
                // Each of the N steps raises the game time by one, then posts an END player tick
                // and an END client tick, as ModTest.tick does; a count of 0 or less runs no step.
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    level.setGameTime(level.m_46467_() + 1);
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                }
                System.out.println("game time " + level.m_46467_());
            } else if (words[0].equals("xp") && words.length == 2) {
                player.f_36078_ = Integer.parseInt(words[1]);
                System.out.println("levels " + player.f_36078_);
            } else if (words[0].equals("gamemode") && words.length == 2) {
                // Only the exact word "creative" turns it on; any other word turns it off.
                player.setCreative(words[1].equals("creative"));
                System.out.println("creative " + player.m_7500_());
            } else if (line.trim().equals("inventory")) {
                Inventory inventory = player.m_150109_();
                for (int slot = 0; slot < inventory.m_6643_(); slot++) {
                    if (!inventory.m_8020_(slot).m_41619_()) {
                        System.out.println("inventory " + slot + ": " + describe(inventory.m_8020_(slot)));
                    }
                }
                player.dropped.forEach(stack -> System.out.println("on the ground: " + describe(stack)));
            } else {
                try {
                    // One leading slash is removed, so "/useallitems" and "useallitems" run alike.
                    // A syntax error prints its message and the loop goes on to the next line.
                    dispatcher.execute(line.trim().replaceFirst("^/", ""), player.m_20203_());
                } catch (CommandSyntaxException exception) {
                    System.out.println(exception.getMessage());
                }
            }
            printChat(player);
        }
    }

    /**
     * Registry id of the item, plus the stack's tag text when it has one, so the marks
     * TimedItemData writes on a claimed item show up.
     */
    private static String describe(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_())
                + (stack.m_41783_() == null ? "" : " " + stack.m_41783_().m_7916_());
    }

    /**
     * Cleared after printing so each message prints once.
     */
    private static void printChat(ServerPlayer player) {
        player.chat.stream().map(Component::getString).forEach(System.out::println);
        player.chat.clear();
    }
}
