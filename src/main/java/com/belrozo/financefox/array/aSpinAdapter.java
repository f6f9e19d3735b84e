/*
 * Holds one label name and value pair; toString returns the name, so ArrayAdapter-backed widgets
 * show the name while callers read the value.
 */
package com.belrozo.financefox.array;

public class aSpinAdapter {

    private String LabelName, LabelValue;

    public aSpinAdapter(String LabelName, String LabelValue){
        this.LabelName = LabelName;
        this.LabelValue = LabelValue;
    }

    public String getLabelName(){
        return LabelName;
    }
    public String getLabelValue(){
        return LabelValue;
    }

    public String toString(){
        return LabelName;
    }
}
