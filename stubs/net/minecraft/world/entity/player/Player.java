// Stand-in for Minecraft 1.20.1's Player (with Forge's persistent data): only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    /** experienceLevel */
    public int f_36078_;
    /** What the player's chat shows and what lies on the ground beside the player, for the host part. */
    public final List<Component> chat = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private final Inventory inventory = new Inventory();
    private final RandomSource random = new RandomSource();
    private boolean creative;

    public Player(Level level) {
        this.level = level;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** giveExperienceLevels: never below 0 */
    public void m_6749_(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        chat.add(message);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** drop */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this);
    }
}
