/*
 * Lists three constants and turns a string back into one of them by its exact name.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

public enum SegmentDataReturnFragmentEnum {
    ACTION,
    CHANGE_STATUS,
    STACK;

    /**
     * Matches exact, case-sensitive constant names; null or any other text gives null rather than
     * an exception.
     */
    public static SegmentDataReturnFragmentEnum getValue(String val) {

        if(val == null) return null;

        if(val.equals(ACTION.toString())) return SegmentDataReturnFragmentEnum.ACTION;

        if(val.equals(CHANGE_STATUS.toString()))  return SegmentDataReturnFragmentEnum.CHANGE_STATUS;

        if(val.equals(STACK.toString())) return SegmentDataReturnFragmentEnum.STACK;

        return null;
    }
}
