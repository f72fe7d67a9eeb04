// Stand-in for Forge 47's NetworkEvent: only what this mod calls.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        /** The stand-in has one thread, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** Nothing waits on the answer in the stand-in. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
