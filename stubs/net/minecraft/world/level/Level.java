// Stand-in for Minecraft 1.20.1's Level: only what this mod calls, on the server side.
package net.minecraft.world.level;

public class Level {
    private long gameTime;

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return false;
    }

    /** Used by the host part, which advances game time. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
