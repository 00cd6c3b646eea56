package com.obravio.vridge.nolo;

/**
 * Ring buffer of the last window.length samples. It starts zero-filled, so a nonzero value reads
 * as stable only after it fills every slot.
 */
public class SampleWindow {
    private int[] window;
    private int writeIndex=0;
    private int stableValue=0;

    public SampleWindow(int size) {
        if(size<2)
            throw new IllegalArgumentException("Window size must be greater than 1");
        window = new int[size];
    }

    // Stores the sample in a ring buffer; the stable value is only set while all samples are equal, otherwise 0.
    public void addSample(int value) {
        window[writeIndex] = value;
        writeIndex = (writeIndex + 1) % window.length;
        // Example with size 3: adding 5 and 5 leaves [5,5,0], so the stable value is 0. A third 5
        // makes it 5.
        int v0 = window[0];
        for (int v : window) {
            if (v != v0) {
                stableValue = 0;
                return;
            }
        }
        stableValue = v0;
    }

    public int getStableValue() {
        return stableValue;
    }

}
