package com.baidu.location;

/**
 * Stand-in for the Baidu LocSDK's LocationClientOption: the settings a location wrapper passes to
 * LocationClient.setLocOption. The stand-in client answers the same way whatever they are, so
 * the setters keep nothing.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    /** "gcj02", "bd09" or "bd09ll". */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; 0 asks for one fix. */
    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
