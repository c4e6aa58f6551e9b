package com.zenlalio.android.app.update.model;

/**
 * The parts of a file URL: the file name, the name without its extension, and the extension.
 */
public class UpdateParams {

    private String firstValue;

    private String secondValue;

    private String thirdValue;

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }
}
