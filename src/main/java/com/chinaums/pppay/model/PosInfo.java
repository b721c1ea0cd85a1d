/*
 * Public string fields that PreferenceStore.parsePosInfo fills from JSON keys of the same names.
 */
package com.chinaums.pppay.model;

public class PosInfo {

    public String payAmount;

    public String posCurrentTime;

    public String securityModuleNum;

    public String posVersionNum;
}
