/*
 * Keeps one lazily created DeviceState that the whole process shares, with a public battery level
 * field that anyone can change.
 */
package com.taltarex.unity.model;

public class DeviceState
{
    private static DeviceState currentState;

    public int batteryLevel;

    private DeviceState()
    {

    }

    public static DeviceState GetCurrentState()
    {
        if(currentState == null)
        {
            currentState = new DeviceState();
        }
        return currentState;
    }
}
