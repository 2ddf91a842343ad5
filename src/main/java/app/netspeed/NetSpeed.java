/*
 * Two network-speed levels, each pairing a display label with a numeric value; getNetSpeed maps an
 * int back to a level.
 */
package app.netspeed;

public enum NetSpeed {

    /**
     * 较慢的网络
     */
    Slow("弱网络", 1),

    /**
     * 高速网络
     */
    Fast("强网络", 5);

    private final String id;
    private final int value;

    private NetSpeed(String id, int value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 1 yields Slow; every other input, such as 0 or 5, yields Fast.
     */
    public static NetSpeed getNetSpeed(int netSpeed) {
        return netSpeed == 1 ? Slow : Fast;
    }

}
