/*
 * Holds what the service knows of the connected pen. The presenter creates one for every connected
 * state with only the address and fills the note count from memorySizeCallBack; the other values
 * arrive later through the setters.
 */
package cn.renrador.pen.model;

/**
 * The connected pen: its Bluetooth address and the values its device-state packet (0x8E) reports.
 */
public class RobotDevice {
    /**
     * Final: a new connection makes a new object rather than changing this one.
     */
    private final String address;
    private int offlineRatio;
    private int originalX;
    private int originalY;
    private int lpi;
    private int pageDigit;
    /**
     * Stays zero until a memory-size report arrives.
     */
    private int offlineNoteNum;

    public RobotDevice(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setOfflineRatio(int offlineRatio) {
        this.offlineRatio = offlineRatio;
    }

    public void setOriginalX(int originalX) {
        this.originalX = originalX;
    }

    public void setOriginalY(int originalY) {
        this.originalY = originalY;
    }

    public void setLpi(int lpi) {
        this.lpi = lpi;
    }

    public void setPageDigit(int pageDigit) {
        this.pageDigit = pageDigit;
    }

    public int getOfflineNoteNum() {
        return offlineNoteNum;
    }

    public void setOfflineNoteNum(int offlineNoteNum) {
        this.offlineNoteNum = offlineNoteNum;
    }
}
