/*
 * Declares a fixed set of five action constants with no fields or behaviour.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

public enum StScanActionType {STATUS, STACK, VIEW_SEGMENT, VIEW_STATUS_CHANGES, UNDO_STATUS}
