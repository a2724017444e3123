/*
 * Carries one pen sample from the pad and converts its position to another area by proportion.
 * Instances come only from obtain, which copies the five values once; nothing changes them
 * afterwards, and the window getters compute from x, y and the stored pad size on every call.
 */
package cn.renrador.model;

/**
 * One point the pen reports: its position on the pad, the pad's size and the pen state
 * (0 leave, 16 hover, 17 pressed). getWindowX/Y scale the position onto an area of another size.
 */
public class DevicePoint {
    private int x;
    private int y;
    private float width;
    private float height;
    private byte state;

    private DevicePoint() {
    }

    public static DevicePoint obtain(int x, int y, int width, int height, byte state) {
        DevicePoint point = new DevicePoint();
        point.x = x;
        point.y = y;
        point.width = width;
        point.height = height;
        point.state = state;
        return point;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** x on an area windowWidth wide: x=100 on a 200-wide pad gives 500 on a 1000-wide area. */
    public float getWindowX(float windowWidth) {
        // Pad width is a float, so the division is floating-point; a zero pad width gives
        // Infinity, or NaN when x is also 0.
        return x * windowWidth / width;
    }

    public float getWindowY(float windowHeight) {
        return y * windowHeight / height;
    }
}
