// Stand-in for the 1.16 DimensionManager: the overworld dimension.
package net.minecraft.server.v1_16_R3;

public class DimensionManager {
    public static final DimensionManager OVERWORLD = new DimensionManager(0);

    private final int id;

    private DimensionManager(int id) {
        this.id = id;
    }

    public int getDimensionID() {
        return id;
    }
}
